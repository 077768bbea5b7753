/*
 * Holds one process-wide config object, created eagerly, through which the SDK reaches a pluggable
 * H5DomainManager. The interface groups the host's hooks for URL routing, domain allow and
 * https-exclusion lists, page lifecycle callbacks, a custom user agent and common parameters.
 */
package com.synerel.sdk.cordova3.config;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Map;

public class VCSPCordovaWebViewConfig {

    public static VCSPCordovaWebViewConfig getInstance() {
        return config;
    }

    public interface H5DomainManager {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        ArrayList<String> getWhiteDomainList();

        ArrayList<String> getExcludeHttpsDomainList();

        boolean checkDomainInWhitelistAndSendLogIfNess(String url);

        void sendCordovaApiCp(String api, String param);

        boolean isSysWebView();

        void onPageFinished(WebView view, String url);

        void onPageLoadTimeout();

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        String getCustomUA();

        Map<String, String> getCommonParam();
    }

    /**
     * Returns null until setH5DomainManager is called. VCSPH5DomainWhiteListIntercept dereferences
     * this result directly, so a manager must be set before it runs.
     */
    public H5DomainManager getH5DomainManager() {
        return h5DomainManager;
    }

    public void setH5DomainManager(H5DomainManager h5DomainManager) {
        this.h5DomainManager = h5DomainManager;
    }

    private void CordovaWebViewConfig() {

    }

    private static VCSPCordovaWebViewConfig config = new VCSPCordovaWebViewConfig();

    private H5DomainManager h5DomainManager;
}
