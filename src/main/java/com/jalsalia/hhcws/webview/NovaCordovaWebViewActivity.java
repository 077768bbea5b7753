/*
 * Hosts a remote H5 page in a Cordova web view, wrapping its URL with an https scheme and, for
 * logged-in users, an encrypted token parameter. When the launching intent asks for cookies, login
 * cookies are fetched and set on the web view before the page loads. The base activity calls the
 * factory hooks here for header, progress, error and web views; the header views captured there
 * are used later by addUI and onReceiveTitle. File-chooser requests from the page pass through
 * filePathCallback to a gallery/camera dialog and come back through onActivityResult. Page
 * statistics are pushed under a timestamp key in onCreate and popped with the same key in
 * onDestroy.
 */
package com.jalsalia.hhcws.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.RSAUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.cookie.CookieConfig;
import com.synerel.sdk.cordova.cookie.CookieDataAccesser;
import com.synerel.sdk.cordova.cookie.ICookiesAccessCallback;
import com.synerel.sdk.cordova.net.SessionResult;
import com.synerel.sdk.cordova3.config.VCSPCordovaWebViewConfig;
import com.synerel.sdk.cordova3.config.VCSPCustomh5DomainManager;
import com.synerel.sdk.cordova3.ui.VCSPVipCordovaActivity;
import com.synerel.sdk.cordova3.webview.CordovaBaseWebView;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.utils.DensityUtil;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.cart.view.CartFloatView;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.usercenter.helper.GalleryHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@StatisticsPage(CpPageV2.nova)
public class NovaCordovaWebViewActivity extends VCSPVipCordovaActivity implements AppCompatCallback {

    /**
     * Intent extra keys; startMe writes them and onCreate, uploadPageCpPage and loadUrl read them
     * back.
     */
    public static final String ISNOVA = "isNova";
    public static final String SETCOOKIES = "setCookies";
    public static final String URL = "url";
    public static final String AD = "ad";
    /**
     * Timestamp used as the statistics stack key; zero means nothing was pushed, so onDestroy
     * skips the pop.
     */
    protected long put2StackTime = 0;
    private View mBackView;
    private TextView mTitleTv;
    private boolean isNova;
    private int mThemeId = 0;
    /**
     * Pending web file-chooser callback, shared by the dialog cancel listener, the
     * permission-cancel hook and onActivityResult; each path answers it at most once and then
     * nulls it.
     */
    ValueCallback<Uri[]> filePathCallback;
    GalleryHelper mGalleryHelper;
    RelativeLayout rl;
    CartFloatView cartFloatView;
    /**
     * Copied from the SETCOOKIES extra; when false, loadUrl skips the cookie fetch entirely.
     */
    protected boolean accessCookies = false;
    /**
     * One-shot flag: the first reload() re-runs loadUrl, and every later one only shows a toast.
     */
    boolean hasReload;

    /**
     * Defaults setCookies to false and takes the origin page from the statistics state of the
     * calling context.
     */
    public static void startMe(Context context, String url, boolean isNova, AdvertModel ad) {
        startMe(context, url, false, isNova, StatisticsV2.getInstance().getCpPageV2(context), ad);
    }

    public static void startMe(Context context, String url, boolean setCookies, boolean isNova, CpPageV2 originPage, AdvertModel ad) {
        Intent intent = new Intent();
        intent.setClass(context, NovaCordovaWebViewActivity.class);
        // This key string must match the one read back in uploadPageCpPage, or the origin page
        // arrives as null.
        intent.putExtra("intent_origin_page_key_v2", originPage);
        intent.putExtra(URL, url);
        intent.putExtra(SETCOOKIES, setCookies);
        intent.putExtra(ISNOVA, isNova);
        intent.putExtra(AD, ad);
        context.startActivity(intent);
    }

    public static void startMe(Context context, String url, boolean isNova, CpPageV2 originPage, AdvertModel ad) {
        startMe(context, url, false, isNova, originPage, ad);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // h5与native方法交互配置
        if (CordovaWebConfig.jsAppInfo == null) {
            WebViewConfig.initWebViewConfig();
        }
        // Read before super.onCreate so the flag is already set if the base setup triggers
        // loadUrl.
        accessCookies = getIntent().getBooleanExtra(SETCOOKIES, false);
        super.onCreate(savedInstanceState);
        WholesaleApplication.getApplication().initCordovaV3();
        mGalleryHelper = new GalleryHelper(this);
        // Permission refusal answers the page with null so its file input is not left waiting.
        mGalleryHelper.setOnPermissionCancel(() -> {
            if (filePathCallback != null) filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        });
        setStatusBar();
        // Relies on getHeaderBar having run during super.onCreate, since it dereferences mTitleTv
        // and mBackView.
        addUI();
        try {
            // Balanced by the unregister in onDestroy; a registration failure is ignored.
            EventBus.getDefault().register(NovaCordovaWebViewActivity.this);
        } catch (Exception e) {

        }
        // Must be set before uploadPageCpPage, which branches on it.
        isNova = getIntent().getBooleanExtra(ISNOVA, false);
        put2StackTime = System.currentTimeMillis();
        uploadPageCpPage();
    }


    /**
     * Nova pages report a wapid and ad fields; any other page is recorded as unknown under the
     * class simple name.
     */
    protected void uploadPageCpPage() {
        CpPageV2 currentPage;
        AdvertModel ad = (AdvertModel) getIntent().getSerializableExtra(AD);
        Map<String, String> map = new HashMap<String, String>();
        if (isNova) {
            currentPage = CpPageV2.nova;
            // Parses the fully built URL, so the query here already carries the tk parameter when
            // logged in.
            String wapid = getWapid(makeUrl());
            if (wapid != null) {
                map.put("wapid", wapid);
            }
            if (ad != null) {
                map.put("adId", ad.adId);
                map.put("adDesc", ad.adDesc);
                map.put("zoneId", ad.zoneId);
            }
            StatisticsV2.getInstance().putToStack(put2StackTime, currentPage);
        } else {
            currentPage = CpPageV2.unknow;
            StatisticsV2.getInstance().putToStack(put2StackTime, currentPage, getClass().getSimpleName(), getClass().getSimpleName());
        }
        // Null when the activity was started without startMe.
        CpPageV2 originPage = (CpPageV2) getIntent().getSerializableExtra("intent_origin_page_key_v2");
        StatisticsV2.getInstance().uploadCpPageV2(currentPage, originPage, map);
    }

    @Override
    public CharSequence onCreateDescription() {
        return super.onCreateDescription();
    }

    @Override
    public void setTheme(int themeId) {
        super.setTheme(themeId);
        mThemeId = themeId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pops with the same key pushed in onCreate so the statistics stack stays paired.
        if (put2StackTime != 0) {
            StatisticsV2.getInstance().popToStack(put2StackTime);
        }

    }


    private void setStatusBar() {
        AndroidUtils.setStatusBar(this, android.graphics.Color.WHITE);
    }

    private void addUI() {
        Intent intent = getIntent();
        mTitleTv.setText("");
        mBackView.setOnClickListener((v) -> finish());
    }

    @Override
    public ProgressBar getProgressBar(Context context) {
        // Inflated without a parent; the base activity supplies the container.
        ProgressBar progressView = (ProgressBar) View.inflate(context, R.layout.vcsp_progress_layout, null);
        return progressView;
    }

    @Override
    public ViewGroup getErrorPage(Context context) {
        LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.vcsp_network_error_layout, null);
        return linearLayout;
    }

    @Override
    public ViewGroup getHeaderBar(Context context) {
        // Caches the title and close views for addUI and onReceiveTitle.
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(context, R.layout.vcsp_header_comment_empty_layout, null);
        mTitleTv = relativeLayout.findViewById(R.id.title);
        mBackView = relativeLayout.findViewById(R.id.close);
        return relativeLayout;
    }

    @Override
    public CordovaBaseWebView getBaseWebView(Context context) {


        // Anonymous subclass so reload() re-runs the activity's loadUrl, refetching cookies when
        // enabled, instead of a plain reload.
        CordovaBaseWebView webView = new CordovaBaseWebView(context) {
            @Override
            public void reload() {
                if (!hasReload) //强制重启
                {
                    NovaCordovaWebViewActivity.this.loadUrl();
                    hasReload = true;
                } else {
                    // The toast says the login information is wrong and asks the user to re-enter
                    // the page.
                    ToastUtils.showToast("登录信息有误，请重新进入页面");
                }
            }
        };
        webView.setOnWebviewPhotoCallback((webView1, callback, params) -> {
            // Stored so onActivityResult can deliver the chosen image after the camera or gallery
            // returns.
            filePathCallback = callback;

            AlertDialog dialog = mGalleryHelper.makeDialog();
            // Dismissing the dialog resolves the request with null, the value a web file input
            // treats as no selection.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    callback.onReceiveValue(null);
                    filePathCallback = null;
                }
            });
            dialog.show();
            return true;
        });
        return webView;
    }

    @Override
    public VCSPCordovaWebViewConfig.H5DomainManager getH5DomainWhitelistManager() {
        // A new instance is returned on each call.
        return new VCSPCustomh5DomainManager();
    }


    @Override
    public void loadUrl() {
        // Uses the base URL, before the https rewrite and token wrapping, so the cookie range
        // check and the cookie target see the plain URL.
        final String finalUrl = super.makeUrl();
        if (getIntent() == null || (!accessCookies)) {
            super.loadUrl();
            return;
        }

        // Cookies are fetched only for a logged-in user on a URL inside CookieConfig's range;
        // otherwise the page loads directly.
        if (Session.isLogin() && CookieConfig.range(finalUrl)) {
            // Old cookies are cleared first so stale session cookies do not survive alongside the
            // new ones.
            CookieDataAccesser.instance().clearCookies(getActivity());
            CookieDataAccesser.instance().accessCookies(getActivity(), new ICookiesAccessCallback() {
                @Override
                public void access(final SessionResult sessionResult) {
                    // With a null result or null cookies no load is started; the fail() callback
                    // only shows a toast.
                    if (sessionResult != null && sessionResult.cookies != null) {
                        // Posted to the application handler so the cookie write and the page load
                        // run on its thread after the asynchronous fetch.
                        BaseApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                CookieConfig.setCookieToWebView(sessionResult.cookies, getActivity(), finalUrl);
                                NovaCordovaWebViewActivity.super.loadUrl();
                            }
                        });
                    }
                }

                @Override
                public void fail() {
                    ToastUtils.showToast("获取登录cookie失败");
                }
            });
        } else {
            super.loadUrl();
        }
    }


    @Override
    protected String makeUrl() {
        // Order matters: the scheme is rewritten first, then the token is inserted into the
        // resulting URL.
        String finalUrl = handleHttps(super.makeUrl());
        if (Session.isLogin()) {
            return wrapperParam(finalUrl);
        } else {
            return finalUrl;
        }
    }

    private String wrapperParam(String url) {
        StringBuilder wrapperUrl = new StringBuilder(url);
        if (Session.isLogin()) {
            try {
                // The token is RSA-encrypted and URL-encoded so that characters such as '+', '/'
                // and '=' survive inside the query string. It is placed before any fragment, with
                // '?' when the URL has no query yet and '&' otherwise.
                int hashIndex = url.indexOf('#');
                int insertAt = hashIndex >= 0 ? hashIndex : url.length();
                String sep = url.substring(0, insertAt).contains("?") ? "&" : "?";
                wrapperUrl.insert(insertAt, sep + "tk=" + URLEncoder.encode(RSAUtils.encrypt(this, Session.userToken()), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return wrapperUrl.toString();
    }

    private String handleHttps(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
            return url.replace("http://", "https://");
        } else {
            return url;
        }
    }


    @Override
    protected void addOtherView(RelativeLayout content) {
        // The float view is built only once even if the base activity calls this again.
        this.rl = content;
        if (cartFloatView == null) {
            // The navigation bar height is passed so the float view can keep clear of it.
            int buttonHeight = DensityUtil.getNavigationBarHeight(getApplicationContext());
            cartFloatView = new CartFloatView(this, getWindow().getDecorView(), buttonHeight);
            RelativeLayout.LayoutParams cartBtnParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cartBtnParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            cartBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Anchored bottom-start, 10dp from the left edge and 50dp above the bottom.
            cartBtnParams.setMargins(AndroidUtils.dip2px(this, 10), 0, 0, AndroidUtils.dip2px(this, 50));
        }
    }

    /**
     * Any parse failure, including a URL with no query, returns null.
     */
    public String getWapid(String url) {
        try {
            URL urlObj = new URL(url);
            String query = urlObj.getQuery();

            Map<String, String> mapRet = new HashMap<String, String>();

            // Example: query "wapid=12&x" gives {wapid=12, x=null}, so "12" is returned; for
            // "a=b=c" only "b" is kept as the value.
            String[] arrSplit = query.split("[&]");
            for (String strSplit : arrSplit) {
                String[] arrSplitEqual;
                arrSplitEqual = strSplit.split("[=]");

                if (arrSplitEqual[0] == null) {
                    continue;
                }
                if (arrSplitEqual.length > 1) {
                    mapRet.put(arrSplitEqual[0], arrSplitEqual[1]);
                } else {
                    mapRet.put(arrSplitEqual[0], null);
                }
            }
            return mapRet.get("wapid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onReceiveTitle(WebView view, String title) {
        // Empty titles are ignored so the previous title stays on screen.
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results still answer the page with null so the next chooser request
        // can open.
        if (resultCode != Activity.RESULT_OK) {
            if (filePathCallback != null) filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            return;
        }
        // 2001: camera capture, 2002: gallery pick
        if (requestCode == 2001) {
            // Camera path: the helper is expected to have set mImageFile before starting the
            // capture intent.
            File f = mGalleryHelper.mImageFile;
            if (f != null) {
                // Above API 24 a content URI is built through FileProvider, whose authority must
                // match the provider declared in the manifest; older versions use a file URI.
                Uri uri = Build.VERSION.SDK_INT > Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.jalsalia.hhcws.app.FileProvider", f) : Uri.fromFile(f);
                if (filePathCallback != null)
                    filePathCallback.onReceiveValue(new Uri[]{uri});
            } else {
                if (filePathCallback != null)
                    filePathCallback.onReceiveValue(null);
            }
        } else if (requestCode == 2002) {
            // Gallery path: the picked item comes back as the intent's data URI.
            Uri uri = data.getData();
            if (uri != null) {
                if (filePathCallback != null)
                    filePathCallback.onReceiveValue(new Uri[]{uri});
            } else {
                if (filePathCallback != null)
                    filePathCallback.onReceiveValue(null);
            }
        }
        // Cleared on every path so a callback is never answered twice.
        filePathCallback = null;
    }

    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }

}
