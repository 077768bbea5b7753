/*
 * Default H5DomainManager that resolves each URL through HHCSchemeCompat.detachUrl and returns
 * true for every navigation. Its list, whitelist, lifecycle and user agent hooks return null or
 * false, or do nothing. Its common parameters come from VCSPCommonParamUtil.
 */
package com.synerel.sdk.cordova3.config;

import android.content.Intent;
import android.webkit.WebView;

import com.synerel.sdk.HHCSchemeCompat;
import com.synerel.sdk.base.utils.URLUtils;
import com.synerel.sdk.cordova3.utils.VCSPCommonParamUtil;

import java.util.ArrayList;
import java.util.Map;

public class VCSPCustomh5DomainManager implements VCSPCordovaWebViewConfig.H5DomainManager {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println("webvie shouldOverrideUrlLoading 调试 url = " + url);
        Intent intent = HHCSchemeCompat.detachUrl(view, url, view.getContext());
        // An intent with an action is treated as a redirect: the action string replaces url. It is
        // loaded into the same view only if it is a network URL; otherwise nothing is loaded.
        if (intent != null && intent.getAction() != null) {
            try {
                url = intent.getAction();
            } catch (Exception e) {

            }

            if (URLUtils.isNetworkUrl(url)) {
                view.loadUrl(url);
                view.loadUrl(url);
            }

            return true;
        } else {
            // An intent without an action is launched as an activity. A null intent does nothing,
            // but true is still returned.
            if (intent != null) {
                view.getContext().startActivity(intent);
            }


            return true;
        }
    }

    @Override
    public ArrayList<String> getWhiteDomainList() {
        // Both list getters return null rather than an empty list.
        return null;
    }

    @Override
    public ArrayList<String> getExcludeHttpsDomainList() {
        return null;
    }

    @Override
    public boolean checkDomainInWhitelistAndSendLogIfNess(String url) {
        // Returning false marks every URL as untrusted, so VCSPH5DomainWhiteListIntercept replaces
        // each checked page with untrusted-page.html.
        return false;
    }

    @Override
    public void sendCordovaApiCp(String api, String param) {

    }

    @Override
    public boolean isSysWebView() {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onPageLoadTimeout() {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public String getCustomUA() {
        return null;
    }

    @Override
    public Map<String, String> getCommonParam() {
        return VCSPCommonParamUtil.getSdkCommonPairs();
    }
}
