/*
 * Shows a page in a CordovaWebView with a title bar, progress bar and pull-to-refresh layout.
 * newInstance packs url, title, route and refresh flag into arguments; onCreate unpacks them and
 * initView binds the views. initListener installs chrome and view clients that drive the progress
 * bar, title and close button, and initData starts the first load through refreshPage. loadUrl
 * waits for session cookies before loading pages in CookieConfig.range while the user is logged
 * in. Page messages arrive in jsCall, and lifecycle events are passed to the web view and
 * announced to the page through callJs.
 */
package com.synerel.sdk.cordova.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.R;
import com.synerel.sdk.cordova.cookie.CookieConfig;
import com.synerel.sdk.cordova.cookie.CookieDataAccesser;
import com.synerel.sdk.cordova.cookie.ICookiesAccessCallback;
import com.synerel.sdk.cordova.net.SessionResult;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * WebView Fragment
 */
public class CommonWebFragment extends BaseFragment implements RouterWebChromeClient.RouterCallBack
        , SwipeRefreshLayout.OnRefreshListener {
    public static final String PARM_TITLE = "title";
    public static final String PARM_URL = "url";
    public static final String PARM_ROUTERURL = "router_url";
    public static String HTML_CONTENT = "HTML_CONTENT";
    public static String HTML_CAN_REFRESH = "HTML_CAN_REFRESH";
    protected String title;
    protected String url;
    protected CordovaWebView cordovaWebView;
    protected SwipeRefreshLayout mRefreshView;
    protected ImageButton rightBtn;
    protected ProgressBar web_progress;
    protected TextView mTitleView;
    protected ImageButton mBackBtn;
    protected ImageButton mCloseBtn;
    protected RouterWebChromeClient mJsCallBack;
    /**
     * When non-empty, refreshPage loads this inline HTML instead of any URL; newInstance never
     * sets it.
     */
    private String mHtmlContent;
    /**
     * Optional outside handler for page messages; jsCall consults it before doing its own
     * handling.
     */
    private RouterWebChromeClient.RouterCallBack mCallBack;
    protected View titleBar;
    /**
     * When true, pull-to-refresh asks the page to refresh itself through "web:refresh" instead of
     * reloading it.
     */
    private boolean mJsRefresh;
    private boolean mCanRefresh = true;

    public static CommonWebFragment newInstance(String url, String title, String routerUrl, boolean refresh) {
        CommonWebFragment fragment = new CommonWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARM_URL, url);
        bundle.putString(PARM_TITLE, title);
        bundle.putString(PARM_ROUTERURL, routerUrl);
        bundle.putBoolean(HTML_CAN_REFRESH, refresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are filled before super.onCreate runs, so they are already set whatever the base
        // class does there.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(PARM_URL);
            title = bundle.getString(PARM_TITLE);
            mHtmlContent = getArguments().getString(HTML_CONTENT);
            String routerUrl = bundle.getString(PARM_ROUTERURL);
            // A missing flag means pull-to-refresh is allowed.
            mCanRefresh = getArguments().getBoolean(HTML_CAN_REFRESH, true);
            // Uses the same encoding as the activity: routerUrl "a/b" becomes "route=a/b", which
            // is encoded and appended as "#route%3Da%2Fb".
            if (routerUrl != null) {
                String values = "route=" + routerUrl;
                try {
                    url += "#" + URLEncoder.encode(String.valueOf(values), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.webview;
    }

    @Override
    protected void initView(View root) {
        cordovaWebView = (CordovaWebView) root.findViewById(R.id.webview);
        mTitleView = (TextView) root.findViewById(R.id.textview_title);
        if (title == null) {
            mTitleView.setText("");
        } else {
            mTitleView.setText(title);
        }
        rightBtn = (ImageButton) root.findViewById(R.id.title_imgbtn_right);
        mBackBtn = (ImageButton) root.findViewById(R.id.title_back_btn);
        mCloseBtn = (ImageButton) root.findViewById(R.id.title_close_btn);
        // The back button steps through page history and closes the activity only when that
        // history is empty.
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBackHandler();
            }
        });
        mCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mRefreshView = root.findViewById(R.id.refresh_root);
        mRefreshView.setOnRefreshListener(this);
        web_progress = (ProgressBar) root.findViewById(R.id.web_progress);
        // A disabled swipe layout ignores pull gestures; setRefreshAble can enable it again later.
        if (!mCanRefresh) {
            mRefreshView.setEnabled(false);
        }
    }

    /**
     * Does nothing until initView has bound mRefreshView.
     */
    public void setRefreshAble(boolean refresh) {
        if (mRefreshView != null) {
            mRefreshView.setEnabled(refresh);
        }
    }

    public void setJsRefresh(boolean refresh) {
        mJsRefresh = refresh;
    }

    @Override
    protected void initListener() {//设置Callback
        // This fragment is passed as the RouterCallBack, the interface that jsCall implements.
        mJsCallBack = new RouterWebChromeClient(cordovaWebView, this, getActivity()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 shows and advances the bar. Reaching 100 hides the bar and
                // ends any pull-to-refresh spinner, which is how a reload-based refresh completes.
                if (newProgress < 100) {
                    web_progress.setVisibility(View.VISIBLE);
                    web_progress.setProgress(newProgress);
                } else {
                    web_progress.setVisibility(View.GONE);
                    mRefreshView.setRefreshing(false);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title given at launch wins, and without one the first page title is adopted
                // and later ones are ignored. If the launch title equals the app name, any
                // non-empty page title replaces it: app name then page "Orders" shows "Orders".
                // super is called only in the first branch.
                if (TextUtils.isEmpty(CommonWebFragment.this.title)) {
                    CommonWebFragment.this.title = title;
                    if (title == null) {
                        mTitleView.setText("");
                    } else {
                        mTitleView.setText(title);
                    }
                    super.onReceivedTitle(view, title);
                } else if (!TextUtils.isEmpty(title) &&
                        getString(R.string.app_name).equals(CommonWebFragment.this.title)) {
                    CommonWebFragment.this.title = title;
                    mTitleView.setText(title);
                }
            }
        };
        cordovaWebView.setWebChromeClient(mJsCallBack);
        RouterWebViewClient routerWebViewClient = new RouterWebViewClient(getActivity()) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button appears only once there is history to go back through, so back
                // steps back while close exits.
                if (view.canGoBack()) {
                    mCloseBtn.setEnabled(true);
                    mCloseBtn.setVisibility(View.VISIBLE);
                } else {
                    mCloseBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Ends the spinner on a load error so a failed load does not leave it turning.
                mRefreshView.setRefreshing(false);
            }
        };

        routerWebViewClient.setPageFinishedListener(new RouterWebViewClient.PageFinishedListener() {
            @Override
            public void onPageFinish(WebView view, String url) {

            }

        });
        cordovaWebView.setWebViewClient(routerWebViewClient);
        // The client is given the launch url; the actual load starts later in initData.
        routerWebViewClient.setTargetUrl(url);

        try {
            // If found, tapping the title bar sends "web:webtoTop" to the page. Failures of the
            // lookup or of the call are only logged.
            this.titleBar = getRootView().findViewById(com.synerel.sdk.cordova.R.id.titlebar);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (titleBar != null) {
            titleBar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        mJsCallBack.callJs("web:webtoTop");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {
        initWeb();
    }

    private void initWeb() {
        refreshPage();
    }

    /**
     * clearView blanks the current content first. Inline HTML, when present, always wins.
     * Otherwise the view's current URL is reloaded, so a refresh stays on the page the user
     * navigated to, and the launch url is used only when the view has no URL yet, as on first
     * load.
     */
    protected void refreshPage() {
        cordovaWebView.clearView();
        if (!TextUtils.isEmpty(mHtmlContent)) {
            cordovaWebView.loadDataWithBaseURL(null,
                    mHtmlContent, "text/html", "utf-8", null);
        } else {
            String urlTmp = getCordovaWebView().getUrl();
            if (TextUtils.isEmpty(urlTmp)) {
                urlTmp = url;
            }
            loadUrl(cordovaWebView, urlTmp);
        }
    }

    protected void loadUrl(CordovaWebView webview, final String url) {
        // Only a logged-in session on a URL in CookieConfig.range waits for cookies; every other
        // URL loads at once. The progress dialog stays up until the callback answers.
        if (Session.isLogin() && CookieConfig.range(url)) {
            SimpleProgressDialog.show(getActivity());
            CookieDataAccesser.instance().accessCookies(getActivity(), new ICookiesAccessCallback() {

                @Override
                public void access(SessionResult result) {
                    // The answer is posted to the main handler and checked against isAdded,
                    // because the fragment may have been removed while the request ran, and
                    // getActivity then returns null.
                    BaseApplication.getHandler().post(() -> {
                        if (isAdded()) {
                            SimpleProgressDialog.dismiss();
                            // Cookies are set on a fixed account host and on the target URL before
                            // loading. With a null result or no cookies, the page still loads,
                            // just without them.
                            if (result != null && result.cookies != null) {
                                CookieConfig.setCookieToWebView(result.cookies, getActivity(), "https://account-portal.example");
                                CookieConfig.setCookieToWebView(result.cookies, getActivity(), url);
                            }
                            webview.loadUrl(url);
                        }
                    });
                }

                @Override
                public void fail() {
                    // On failure the page is not loaded at all; the user sees only a network error
                    // toast.
                    BaseApplication.getHandler()
                            .post(() -> {
                            if (isAdded()) {
                                SimpleProgressDialog.dismiss();
                                ToastUtils.showToast(getString(R.string.net_erro));
                            }
                        });
                }
            });

        } else {
            webview.loadUrl(url);
        }
    }

    @Override
    public void onRefresh() {
        // In JS refresh mode the page is asked to refresh itself, and the spinner is cleared after
        // 2000 ms whether or not the page answers. Otherwise refreshPage reloads the page, and its
        // spinner ends when progress reaches 100.
        if (mJsRefresh) {
            mJsCallBack.callJs("web:refresh");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshView.setRefreshing(false);
                }
            }, 2000);// 2秒之后还没回调自动恢复
        } else {
            refreshPage();
        }
    }

    public void setRouterCallBack(RouterWebChromeClient.RouterCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public BaseJsResponse<?> jsCall(WebView webView,
                                    String url, String message, JsCallMessage js) {
        BaseJsResponse<?> result = null;
        if (mCallBack != null) {
            // The outside handler runs first, but for "web:config" its result is replaced below.
            result = mCallBack.jsCall(webView, url, message, js);
        }
        // The "web:config" message is JSON parsed into WebConfig, and only its title is applied.
        // The response code is 1 even when parsing yields null.
        if (js.eventName.equals("web:config")) {
            result = new BaseJsResponse<>();
            result.setCode(1);
            CordovaWebView.WebConfig config = (JsonUtils.parseJson2Obj(js.message, CordovaWebView.WebConfig.class));
            if (config != null) {
                if (config.title != null) {
                    title = config.title;
                    mTitleView.setText(title);
                }
            }
        } else if (!js.eventName.equals("web:popToRoot") && js.eventName.equals("web:goBack")) {
            goBackHandler();
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the web view while the fragment is paused; onResume resumes it.
        cordovaWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume announces "app:active" and then "view:appear" to the page before the web
        // view itself resumes.
        if (mJsCallBack != null) {
            mJsCallBack.callJs("app:active");
        }
        if (mJsCallBack != null) {
            mJsCallBack.callJs("view:appear");
        }
        cordovaWebView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the web view must not be used after this
        // point.
        if (cordovaWebView != null) {
            cordovaWebView.removeAllViews();
            cordovaWebView.destroy();
        }
    }

    /**
     * Shared by the back button and the page's "web:goBack": steps back in history, or finishes
     * the activity when there is no history.
     */
    protected void goBackHandler() {
        if (cordovaWebView.canGoBack()) {
            cordovaWebView.goBack();
        } else {
            getActivity().finish();
        }
    }

    public CordovaWebView getCordovaWebView() {
        return cordovaWebView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dropped if the web view has not been bound yet.
        if (cordovaWebView != null) {
            cordovaWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the share click event to the page, passing type as the first argument of callJs.
     */
    public void sendClickType(String type) {
        if (mJsCallBack != null) {
            mJsCallBack.callJs(type, "share:share:click", null);
        }
    }
}
