/*
 * Screens web requests against the domain whitelist. It remembers the latest main-frame URL, and
 * when a request matches that URL it asks the domain manager whether the page is trusted. An
 * untrusted page is answered with the bundled untrusted-page.html asset, and its URL is kept for
 * getBlockUrl.
 */
package com.synerel.sdk.cordova3.config;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

public class VCSPH5DomainWhiteListIntercept {
    private Context context;
    private String blockUrl = null;
    private String lastParentUrl = null;

    public VCSPH5DomainWhiteListIntercept(Context context) {
        this.context = context;
    }


    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request != null) {
            if (request.isForMainFrame()) {
                // Only a request whose URL equals this remembered page URL reaches the check.
                // Other resources on the page pass through.
                lastParentUrl = request.getUrl().toString();
            }
            String blockUrl = request.getUrl().toString();
            WebResourceResponse resourceResponse = blockNotInDomainWhitelistUrl(lastParentUrl, blockUrl);
            if (resourceResponse != null) {
                return resourceResponse;
            }
        }
        return null;
    }

    public String getBlockUrl() {
        return blockUrl;
    }

    private WebResourceResponse blockNotInDomainWhitelistUrl(String pageUrl, String blockUrl) {
        if (pageUrl != null && pageUrl.equals(blockUrl)) {
            // Cleared first, so that a trusted page erases an earlier block and getBlockUrl
            // reports only the latest untrusted page.
            this.blockUrl = null;
            boolean isTrusted = VCSPCordovaWebViewConfig.getInstance().getH5DomainManager().checkDomainInWhitelistAndSendLogIfNess(blockUrl);
            if (!isTrusted) {
                this.blockUrl = blockUrl;
                try {
                    InputStream inputStream = context.getAssets().open("untrusted-page.html");
                    return new WebResourceResponse("text/html", "UTF-8", 200, "ok", null, inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
