package com.jalsalia.vchat2.app.cordova.plugin;

import android.net.Uri;
import android.text.TextUtils;

import com.jalsalia.vchat2.app.cordova.CordovaPlugin;
import com.jalsalia.vchat2.utils.BaseConfig2;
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
     * Only the chat's own pages can use the Cordova plugins: those navigation allows, and those on
     * the chat front as the app addresses it (BaseConfig2)
     */
    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        return shouldAllowNavigation(url) || isChatFrontUrl(url);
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
        return super.shouldOpenExternalUrl(url);
    }

    private boolean isChatFrontUrl(String url) {
        Uri page = Uri.parse(url);
        Uri front = Uri.parse(BaseConfig2.getNewChatUrl());
        return TextUtils.equals(page.getScheme(), front.getScheme()) && TextUtils.equals(page.getHost(), front.getHost())
                && page.getPort() == front.getPort();
    }

    private boolean isProtocolUrl(String url) {
        String tempUrl = url.toLowerCase();
        return tempUrl.startsWith("tel:") || tempUrl.startsWith("sms:") || tempUrl.startsWith("mailto:");
    }
}
