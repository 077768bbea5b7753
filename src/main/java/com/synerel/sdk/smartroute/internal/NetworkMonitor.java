/*
 * Listens for connectivity broadcasts and passes the current network class to native code.
 * DnsResolver.init starts it with the app context, and start registers the receiver only on its
 * first call. Each connectivity broadcast gets its class from AppEnvUtil and calls networkChanged
 * only when the native library has loaded, printing link errors instead of throwing them.
 */
package com.synerel.sdk.smartroute.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.synerel.sdk.smartroute.DnsResolver;

public class NetworkMonitor extends BroadcastReceiver {
    private static volatile NetworkMonitor instance;
    private boolean isStarted = false;

    private NetworkMonitor(){}

    public static NetworkMonitor getInstance(){
        if(instance == null){
            // Locks on DnsResolver.class rather than this class; the lock only guards creation of
            // the singleton.
            synchronized (DnsResolver.class){
                if(instance == null){
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    public void start(Context context){
        if(isStarted){
            return;
        }
        isStarted = true;
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }

        int networkClass = AppEnvUtil.getNetworkClass(context.getApplicationContext());
        if (DnsResolver.getInstance().currentCpuSupport()) {
            try {
                networkChanged(networkClass);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    public native void networkChanged(int networkClass);
}
