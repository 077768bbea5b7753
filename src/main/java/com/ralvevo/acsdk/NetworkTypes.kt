/*
 * Names the active network's transport, using NetworkCapabilities.
 */
package com.ralvevo.acsdk

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

internal object NetworkTypes {
    /** "wifi", "cellular", "ethernet", "vpn", "other", or "none" without a network or the permission. */
    fun getNetworkType(): String {
        val context = SdkCore.getContext() ?: return "none"
        // Without this permission the connectivity calls below would throw, so it answers "none"
        // first.
        if (!context.isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE)) return "none"
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "none"
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
        return when {
            // VPN is tested first, so a VPN running over Wi-Fi is reported as "vpn".
            caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }
}
