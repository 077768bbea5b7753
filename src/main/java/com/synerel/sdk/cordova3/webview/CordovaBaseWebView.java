/*
 * Configures a Cordova-based WebView for embedded pages. It sets the WebSettings and user agent,
 * keeps link navigation inside the view, and builds a chrome client that forwards page titles to
 * the hosting context, drives an optional progress bar, hands file choosing to a pluggable
 * callback and answers camera permission requests. Each constructor runs init after the superclass
 * is built. In this class the chrome client is created up front but installed only by
 * bindProgressBar, and destroy drops the bar so that later progress events skip it.
 */
package com.synerel.sdk.cordova3.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova3.tencent.Config;
import com.synerel.sdk.cordova3.tencent.CordovaChromeClient;
import com.synerel.sdk.cordova3.tencent.CordovaInterface;
import com.jalsalia.permission.PermissionGetter;
import com.jalsalia.permission.PermissionModel;

public class CordovaBaseWebView extends VipCordovaWebView {

    private boolean     isDestory  = false;
    CordovaChromeClient webChromeClient;

    /**
     * When this is null, file chooser requests fall back to the base chrome client's handling.
     */
    OnWebviewPhotoCallback onWebviewPhotoCallback;

    public CordovaBaseWebView(Context context) {
        super(context);
        init(context);
    }

    public CordovaBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CordovaBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        // The hosting Context must implement CordovaInterface, or this cast throws while the view
        // is being constructed.
        webChromeClient = new CordovaChromeClient((CordovaInterface) context, this) {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                ((CordovaInterface) context).onReceiveTitle(view, title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows the bar at that value, so 40 shows a bar at 40. A
                // value of 100 hides it. With no bar bound, or after destroy, progress is ignored.
                if (progress_horizontal != null) {
                    if (newProgress < 100) {
                        progress_horizontal.setVisibility(View.VISIBLE);
                        progress_horizontal.setProgress(newProgress);
                    } else {
                        progress_horizontal.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // If the callback is set, its return value tells the WebView whether the chooser
                // was handled and whether filePathCallback will be answered.
                if (onWebviewPhotoCallback != null) {
                    return onWebviewPhotoCallback.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }

            PermissionRequest request;

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // A request with no resource list is dropped without a grant or a deny.
                if (request == null || request.getResources() == null) return;
                String[] resources = request.getResources();
                boolean hasCamara = false;
                for (String resource : resources) {
                    if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                        hasCamara = true;
                    }
                }
                // Only a video-capture resource leads to an answer. A request for other resources
                // alone gets no grant or deny from this method.
                if (hasCamara) {
                    // The runtime camera permission is checked against the view's context before
                    // anything is decided for the page, so both the user and the origin check must
                    // pass.
                    PermissionModel.CAMERA.requestPermission(CordovaBaseWebView.this.getContext(), new PermissionGetter.OnGrantCallback() {
                        @Override
                        public void onGrant(boolean granted) {
                            // only a page the app's url whitelist (Config) trusts gets the camera
                            if (granted && Config.isUrlWhiteListed(request.getOrigin().toString())) {
                                // Only video capture is granted, so a request for both video and
                                // audio capture receives video alone.
                                request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                                String origin = request.getOrigin().toString();
                            } else {
                                request.deny();
                            }
                        }
                    });
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
            }

            @Override
            public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        };
        // The default agent string is read before any change, so the suffix below is appended
        // exactly once to the platform value.
        String defaultUserAgent = getSettings().getUserAgentString();
        getSettings().setUseWideViewPort(true);

        // A default agent "UA" becomes "UA;kyc/h5face;kyc/2.0". If app info is set, a name and
        // version such as "App/1.2" are then appended after a space.
        getSettings().setUserAgentString(defaultUserAgent + ";kyc/h5face;kyc/2.0");
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        // With this setting, an https page cannot load http subresources.
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        getSettings().setAllowContentAccess(true);            //是否允许在WebView中访问内容URL（Content Url），默认允许。
        getSettings().setAllowFileAccessFromFileURLs(true);    //是否允许通过file url加载的Javascript读取其他的本地文件,Android 4.1前默认允许,Android 4.1+默认禁止
        getSettings().setAllowUniversalAccessFromFileURLs(false);    //是否允许通过file url加载的Javascript读取全部资源
        getSettings().setAllowFileAccess(true);
        getSettings().setDomStorageEnabled(true);
        //UA修改
        if (CordovaWebConfig.jsAppInfo != null)
            getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + CordovaWebConfig.jsAppInfo.getApp_name() + "/" + CordovaWebConfig.jsAppInfo.getApp_version());
        getSettings().setLoadWithOverviewMode(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each URL passed to the string overload is loaded in this same view, and
                // returning true stops the system from handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload defers to the base WebViewClient.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        isDestory = false;
    }

    @Override
    public void destroy() {
        isDestory = true;
        // Clearing the bar before super.destroy means any progress callback that arrives later
        // finds it null and skips it.
        progress_horizontal = null;
        super.destroy();

    }

    @Override
    public CordovaChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    private ProgressBar progress_horizontal;

    public void bindProgressBar(ProgressBar progress_horizontal) {
        // A null bar is ignored. The previous bar stays bound, and the chrome client is not
        // installed by this call.
        if (progress_horizontal != null) {
            this.progress_horizontal = progress_horizontal;
            setWebChromeClient(webChromeClient);
        }
    }

    /**
     * 选择本地图片的时候使用
     *
     * @param onWebviewPhotoCallback
     */
    public void setOnWebviewPhotoCallback(OnWebviewPhotoCallback onWebviewPhotoCallback) {
        // Passing null brings back the default file chooser handling.
        this.onWebviewPhotoCallback = onWebviewPhotoCallback;
    }

    /**
     * Implementations that return true take over the file chooser and must deliver the chosen Uris
     * through filePathCallback.
     */
    public interface OnWebviewPhotoCallback {
        /**
         * 选择本地图片
         */
        boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }
}
