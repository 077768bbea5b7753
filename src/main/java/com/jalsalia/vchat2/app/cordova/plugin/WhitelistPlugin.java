/*
 * Sets the whitelist policy for the web view: every resource request and bridge access is allowed,
 * while navigation and external opening depend on whether a URL is empty, a tel:, sms: or mailto:
 * link, or anything else. Both URL checks share isProtocolUrl, so those links are refused as
 * navigation and opened externally instead.
 */
package com.jalsalia.vchat2.app.cordova.plugin;

import com.jalsalia.vchat2.app.cordova.CordovaPlugin;
import com.jalsalia.vchat2.utils.StringUtil;
import com.jalsalia.vchat2.utils.WebViewUtils;

public class WhitelistPlugin extends CordovaPlugin {

    /**
     * Allows all requests
     */
    @Override
    public Boolean shouldAllowRequest(String url) {
        return true;
    }

    /**
     * Any page can use the Cordova plugins
     */
    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        return true;
    }

    /**
     * Deny navigation on empty, protocol and invalid urls
     */
    @Override
    public Boolean shouldAllowNavigation(String url) {
        if (StringUtil.isEmptyStr(url)) {
            return false;
        }
        if (isProtocolUrl(url)) {
            return false;
        }
        return WebViewUtils.isValidUrl(url);
    }

    @Override
    public Boolean shouldOpenExternalUrl(String url) {
        if (StringUtil.isEmptyStr(url)) {
            return false;
        }
        if (isProtocolUrl(url)) {
            return true;
        }
        // Any other non-empty URL gets the base class decision.
        return super.shouldOpenExternalUrl(url);
    }

    private boolean isProtocolUrl(String url) {
        // Lowercasing makes the prefix match case-insensitive, so "TEL:123" counts as a protocol
        // link.
        String tempUrl = url.toLowerCase();
        return tempUrl.startsWith("tel:") || tempUrl.startsWith("sms:") || tempUrl.startsWith("mailto:");
    }
}
