/*
 * Shows one web page in a WebView. startMe packs a URL, an optional title and further URLs into
 * the Intent, and initData reads them back. It loads the offline URL when no network is available
 * and the main URL otherwise. initView must run before initListener and initData, since both use
 * mWebView. The WebViewClient keeps link navigation inside this view, and both client callbacks
 * copy the page title into the activity title. The lifecycle methods forward pause, resume and
 * destroy to the WebView.
 */
package com.jalsalia.hhcws.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.NetworkUtils;
import com.jalsalia.hhcws.R;

public class NormalWebActivity extends BaseActivity {
    private final int MENU_DOWNURL = 65552;
    static private final String URL = "url";
    static private final String OFFLINE_URL = "offline_url";
    static private final String DOWNLOAD_URL = "download_url";
    static private final String OFFLINE_DOWNLOAD_URL = "offline_download_Url";
    static private final String TITLE = "title";

    private WebView mWebView;
    private String mTitle;

    public static void startMe(Context context, String url) {
        Intent intent = new Intent(context, NormalWebActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    public static void startMe(Context context, String url, String mTitle) {
        Intent intent = new Intent(context, NormalWebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, mTitle);
        context.startActivity(intent);
    }

    /**
     * Here the title comes before the url, the opposite order to the three-argument overload.
     */
    public static void startMe(Context context, String mTitle, String url, String downloadUrl, String offlineUrl, String offlineDownLoadUrl) {
        Intent intent = new Intent(context, NormalWebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, mTitle);
        intent.putExtra(DOWNLOAD_URL, downloadUrl);
        intent.putExtra(OFFLINE_URL, offlineUrl);
        intent.putExtra(OFFLINE_DOWNLOAD_URL, offlineDownLoadUrl);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_normal_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setSupportZoom(true);
        // File access, database and DOM storage stay off, so pages that need localStorage or
        // sessionStorage will not have them.
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setDatabaseEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(false);
        // Wide viewport plus overview mode make a page wider than the screen open zoomed out to
        // fit its width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setSavePassword(false);
    }

    @Override
    protected void initListener() {
        // On a back key press, the WebView first steps back through its history. Only when there
        // is no history is false returned, leaving the event for the activity.
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                    && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            return false;
        });

        mWebView.setWebViewClient(client);
        mWebView.setWebChromeClient(chromeClient);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra(URL);
        mTitle = getIntent().getStringExtra(TITLE);
        // A non-empty extra title shows at once; onPageFinished and onReceivedTitle may later
        // replace it with the page's own title.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }

        final boolean isAvailable = NetworkUtils.isNetworkAvailable(this);
        // Only the online branch checks for an empty url; offline, whatever OFFLINE_URL holds is
        // passed to loadUrl.
        if (!isAvailable) {  //无网络,加载离线 url
            String offlineUrl = getIntent().getStringExtra(OFFLINE_URL);
            mWebView.loadUrl(offlineUrl);
        } else {  //有网络,加载原  url
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            }
        }
    }

    @Override
    public void onPause() {
        // super runs first and then the WebView pauses. onResume does the reverse, so the WebView
        // only runs while the activity is resumed.
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Nulling the field after destroy() makes the null guards in the other lifecycle
            // methods skip the released view.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }


    private final WebViewClient client = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The title is set here as well as in onReceivedTitle. An empty page title leaves the
            // current activity title unchanged.
            if (!TextUtils.isEmpty(view.getTitle())) {
                setTitle(view.getTitle());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link navigation is reloaded in this same WebView and reported as handled, so
            // it does not leave for another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Falls through to the default handling, which cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }

    };

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The check is on the callback's title, but view.getTitle() is what gets used, so both
            // must be non-empty for the activity title to change.
            if (title != null && title.length() > 0 && !TextUtils.isEmpty(view.getTitle())) {
                setTitle(view.getTitle());
            }

        }
    };
}
