/*
 * Builds a Cordova web page screen: a vertical layout with an optional header from the subclass,
 * then a relative layout that stacks the web view, any extra views, an optional progress bar and a
 * hidden error page. onCreate runs in a fixed order. It builds the layout so the web view exists,
 * registers the subclass's domain manager with the shared config and adds its white-list domains,
 * wires the web view client and settings, then loads the page from the intent unless
 * needLoadUrlAuto was cleared. The client passes navigation, page-finish, offline-error and
 * load-timeout events to the manager held by the config singleton. Lifecycle callbacks forward
 * pause, resume, back and destroy to the web view.
 */
package com.synerel.sdk.cordova3.ui;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.base.VCSPWebViewCountHelper;
import com.synerel.sdk.cordova3.base.VCSPWebViewUtils;
import com.synerel.sdk.cordova3.config.VCSPCordovaWebViewConfig;
import com.synerel.sdk.cordova3.config.VCSPH5DomainWhiteListIntercept;
import com.synerel.sdk.cordova3.tencent.Config;
import com.synerel.sdk.cordova3.tencent.CordovaWebViewClient;
import com.synerel.sdk.cordova3.utils.VCSPSDKUtils;
import com.synerel.sdk.cordova3.webview.CordovaBaseWebView;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Subclasses supply the header, error page, progress bar, web view and domain manager through the
 * abstract methods. The header, error page and progress bar may be null, but getBaseWebView must
 * return a view, because addWebView uses it at once.
 */
public abstract class VCSPVipCordovaActivity extends VCSPCordovaBaseActivity {

    /**
     * Created in initWebView; gets the first chance to answer every resource request before the
     * base client does.
     */
    private VCSPH5DomainWhiteListIntercept intercept = null;

    /**
     * 浏览器容器
     */
    protected CordovaBaseWebView cordovaBaseWebView = null;

    /**
     * 是否自动执行loadUrl
     */
    protected boolean needLoadUrlAuto = true;
    /**
     * Parent of the web view, extra views, progress bar and error page; children added later draw
     * above earlier ones.
     */
    protected RelativeLayout webview_rl;
    /**
     * 标记当前启动的webview是否由schema产生
     */
    public static final String IS_CREATE_BY_SCHEMA = "IS_CREATE_BY_SCHEMA";
    /**
     * Root of the content view, built in createContentView and handed to addBottomView after the
     * web view is configured.
     */
    LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initWebView, which configures the cordovaBaseWebView created inside this
        // call.
        createContentView();

        // Has to come before initWebView, which reads the custom user agent from the manager
        // stored here.
        setCordovaWebViewConfig();
        initWebView();

        if (ll != null) {
            addBottomView(ll);
        }

        // A subclass that sets needLoadUrlAuto to false before this point must call loadUrl
        // itself.
        if (needLoadUrlAuto) {
            loadUrl();
        }
    }

    /**
     * Stores the subclass's manager in the config singleton, then adds each of its white-list
     * domains to Config with false as the second argument; a null list adds nothing.
     */
    private void setCordovaWebViewConfig() {
        VCSPCordovaWebViewConfig.getInstance().setH5DomainManager(getH5DomainWhitelistManager());
        List<String> list = getH5DomainWhitelistManager().getWhiteDomainList();
        if (list != null) {
            for (String entry : list) {
                Config.addWhiteListEntry(entry, false);
            }
        }
    }

    public abstract VCSPCordovaWebViewConfig.H5DomainManager getH5DomainWhitelistManager();

    protected void createContentView() {
        ll = new LinearLayout(this);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(mainParams);
        ll.setBackgroundResource(android.R.color.holo_orange_dark);
        ll.setOrientation(LinearLayout.VERTICAL);

        // A null header is left out, so the web view area starts at the top.
        ViewGroup header = getHeaderBar(this);

        if (header != null) {
            header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // FOCUS_BLOCK_DESCENDANTS keeps the header's children from taking focus.
            header.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            ll.addView(header);
        }
        webview_rl = new RelativeLayout(this);//自定义布局
        webview_rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ll.addView(webview_rl);
        // addWebView has to run before the progress bar block, which dereferences
        // cordovaBaseWebView to bind the bar.
        addWebView(webview_rl);
        addOtherView(webview_rl);
        ProgressBar progressBar = getProgressBar(this);
        if (progressBar != null) {
            // The bar spans the full width and is 3 dp high; dip2px turns that into pixels, about
            // 9 px at density 3, and progress runs from 0 to a maximum of 100.
            progressBar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtils
                    .dip2px(this, 3.0F)));
            progressBar.setProgress(0);
            progressBar.setMax(100);
            webview_rl.addView(progressBar);
            this.cordovaBaseWebView.bindProgressBar(progressBar);
        }

        ViewGroup errorView = getErrorPage(this);
        if (errorView != null) {
            errorView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The error page starts hidden and, added last, covers the web view when it is shown.
            errorView.setVisibility(View.GONE);
            webview_rl.addView(errorView);
        }


        setContentView(ll);

    }

    /**
     * Hook for subclasses to add views over the web view in the same relative layout; it runs
     * before the progress bar and error page are added.
     */
    protected void addOtherView(RelativeLayout mainView) {
    }

    public abstract ViewGroup getHeaderBar(Context context);

    public abstract ViewGroup getErrorPage(Context context);

    public abstract ProgressBar getProgressBar(Context context);

    public abstract CordovaBaseWebView getBaseWebView(Context context);

    protected void addWebView(RelativeLayout mainView) {
        this.cordovaBaseWebView = getBaseWebView(this);
        cordovaBaseWebView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT));
        mainView.addView(cordovaBaseWebView);
    }

    /**
     * Hook called from onCreate with the root layout once the web view is configured; empty by
     * default.
     */
    protected void addBottomView(LinearLayout ll) {

    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        intercept = new VCSPH5DomainWhiteListIntercept(getApplicationContext());
        // Passed to setLoadError; when run it calls onPageLoadTimeout on whatever manager the
        // config holds at that moment.
        Runnable runable = new Runnable() {
            @Override
            public void run() {
                VCSPCordovaWebViewConfig.getInstance().getH5DomainManager().onPageLoadTimeout();
            }
        };

        CordovaWebViewClient webViewClient = new CordovaWebViewClient(this, cordovaBaseWebView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation decisions are left entirely to the manager; the base client's
                // handling is not called.
                return VCSPCordovaWebViewConfig.getInstance().getH5DomainManager().shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                VCSPCordovaWebViewConfig.getInstance().getH5DomainManager().onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The manager only hears about load errors while the device reports no network;
                // other errors get only the base handling.
                if (!VCSPSDKUtils.isNetworkAvailable(VCSPVipCordovaActivity.this))
                    VCSPCordovaWebViewConfig.getInstance().getH5DomainManager().onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler sslErrorHandler,
                                           SslError error) {
                // Every SSL error cancels the load; the handler never proceeds.
                sslErrorHandler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A non-null response from the interceptor is served directly; null falls back to
                // the base client.
                WebResourceResponse response = intercept.shouldInterceptRequest(view, request);
                if (response != null) {
                    return response;
                }
                return super.shouldInterceptRequest(view, request);
            }
        };

        if (cordovaBaseWebView != null) {
            cordovaBaseWebView.setLoadError(runable);
            cordovaBaseWebView.setWebViewClient(webViewClient);

            WebSettings ws = cordovaBaseWebView.getSettings();

            // 将字体设为系统默认大小
            ws.setTextSize(WebSettings.TextSize.NORMAL);
            // File URL access and password saving are switched off before any page loads.
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
            ws.setSavePassword(false);
            ws.setAllowFileAccess(false);
            VCSPWebViewUtils.setVipUserAgentString(cordovaBaseWebView, VCSPCordovaWebViewConfig.getInstance().getH5DomainManager().getCustomUA());//User-Agent
        }
    }

    public void loadUrl() {
        // Screens opened from a schema skip init of the shared counter; all others call init
        // before loading.
        if (!getIntent().getBooleanExtra(IS_CREATE_BY_SCHEMA, false)) {
            VCSPWebViewCountHelper.getInstance().init();
        }
        // makeUrl is tried first; only when it is null or empty is the html extra loaded as data,
        // and if both are empty nothing loads.
        String url = makeUrl();
        if (!TextUtils.isEmpty(url)) {
            cordovaBaseWebView.loadUrl(url);
        } else {
            String data = getIntent().getStringExtra("html");
            if (!TextUtils.isEmpty(data)) {
                cordovaBaseWebView.loadData(data);
            }
        }
    }

    /**
     * Overridable URL source; the default reads the url extra.
     */
    protected String makeUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history while it can; on the first page it falls through to the
        // activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && cordovaBaseWebView.canGoBack()) {
            cordovaBaseWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Decreases the counter for every destroyed screen, including schema-opened ones that did
        // not call init.
        VCSPWebViewCountHelper.getInstance().decrease();

        if (cordovaBaseWebView != null) {
            // destroy runs first, then handleDestroy; an exception from handleDestroy is logged
            // rather than thrown.
            cordovaBaseWebView.destroy();
        }

        if (cordovaBaseWebView != null) {
            try {
                cordovaBaseWebView.handleDestroy();
            } catch (Exception e) {
                VSLog.error(VCSPVipCordovaActivity.class, e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (cordovaBaseWebView != null) {
            try {
                // WebView.onResume is looked up by reflection on each call; any lookup or invoke
                // failure is logged and ignored.
                Method mtd = WebView.class.getMethod("onResume");
                mtd.invoke(cordovaBaseWebView);
            } catch (Exception e) {
                VSLog.error(VCSPVipCordovaActivity.class, e);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (cordovaBaseWebView != null) {
            try {
                // Same reflective pattern as onResume, for WebView.onPause.
                Method mtd = WebView.class.getMethod("onPause");
                mtd.invoke(cordovaBaseWebView);
            } catch (Exception e) {
                VSLog.error(VCSPVipCordovaActivity.class, e);
            }
        }

    }
}
