/*
 * Hosts a Cordova web view as a main tab page that loads one URL passed in through the newInstance
 * arguments. onCreate reads the URL and advert, makes sure the global web-view configuration
 * exists and records a timestamp. initView builds the web view and error page, and initData
 * reports the page to statistics and starts loading. Every load goes through makeUrl, which forces
 * https and, for a logged-in session, appends an encrypted token. A file upload from the page is
 * held in mFilePathCallback until the gallery dialog, a permission cancel or onActivityResult
 * answers it, after which the field is cleared.
 */
package com.jalsalia.hhcws.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.synerel.sdk.base.utils.RSAUtils;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova3.config.VCSPCordovaWebViewConfig;
import com.synerel.sdk.cordova3.config.VCSPCustomh5DomainManager;
import com.synerel.sdk.cordova3.tencent.Config;
import com.synerel.sdk.cordova3.tencent.CordovaInterface;
import com.synerel.sdk.cordova3.tencent.CordovaWebViewClient;
import com.synerel.sdk.cordova3.webview.CordovaBaseWebView;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.ui.MainTabFragment;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.usercenter.helper.GalleryHelper;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@StatisticsPage(CpPageV2.nova)
public class NovaCordovaWebViewFragment extends MainTabFragment {

    public static final String URL = "url";
    public static final String AD = "ad";

    private GalleryHelper mGalleryHelper;
    private ValueCallback<Uri[]> mFilePathCallback;
    private String mUrl;
    private CordovaBaseWebView mAppView;
    private ProgressBar mProgressView;
    private ViewGroup mErrorPage;
    /**
     * Creation time in milliseconds, used as the key for both putToStack in uploadPageCpPage and
     * popToStack in onDestroy; 0 means it was never set.
     */
    private long mPut2StackTime = 0;
    private AdvertModel mAd;

    /**
     * Stores url and ad in the arguments Bundle, which survives fragment re-creation; onCreate
     * reads them back under the same keys.
     */
    public static NovaCordovaWebViewFragment newInstance(String url, AdvertModel ad) {
        NovaCordovaWebViewFragment cordovaWebViewFragment = new NovaCordovaWebViewFragment();

        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putSerializable(AD, ad);
        cordovaWebViewFragment.setArguments(args);

        return cordovaWebViewFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUrl = getArguments().getString("url");
            mAd = (AdvertModel) getArguments().getSerializable("ad");
        }
        // initWebViewConfig sets CordovaWebConfig.jsAppInfo, so this runs it only while that field
        // is still null.
        if (CordovaWebConfig.jsAppInfo == null) {
            WebViewConfig.initWebViewConfig();
        }

        WholesaleApplication.getApplication().initCordovaV3();

        mGalleryHelper = new GalleryHelper(getActivity());
        // If the user declines the gallery permission, the pending upload is answered with null,
        // which cancels the page's file chooser request instead of leaving it waiting.
        mGalleryHelper.setOnPermissionCancel(() -> {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        });

        mPut2StackTime = System.currentTimeMillis();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_nova_cordova_webview;
    }

    @Override
    protected void initView(View view) {
        mProgressView = view.findViewById(R.id.progress_bar);
        mErrorPage = view.findViewById(R.id.error_page);
        FrameLayout container = view.findViewById(R.id.webview_container);
        // createBaseWebView casts the host activity to CordovaInterface, so this fragment needs an
        // activity that implements it or a ClassCastException is thrown.
        mAppView = createBaseWebView(getContext());
        container.addView(mAppView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAppView.bindProgressBar(mProgressView);
        // isAdded guards against the callback arriving after the fragment has been detached.
        mAppView.setLoadError(() -> {
            if (isAdded() && mErrorPage != null) {
                mErrorPage.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initListener() {
        if (mErrorPage != null) {
            View leftBtn = mErrorPage.findViewById(R.id.retry_btn);
            if (leftBtn != null) {
                // Hides the error page before reloading; onReceivedError shows it again if the
                // retry fails.
                leftBtn.setOnClickListener(v -> {
                    mErrorPage.setVisibility(View.GONE);
                    loadUrl();
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pops the statistics entry only when onCreate recorded a timestamp, matching the
        // putToStack done with the same key.
        if (mPut2StackTime != 0) {
            StatisticsV2.getInstance().popToStack(mPut2StackTime);
        }
        if (mAppView != null) {
            mAppView.handleDestroy();
        }
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // Statistics are reported before loading, and both calls build the URL through makeUrl, so
        // for a logged-in user the token is encrypted twice.
        uploadPageCpPage();
        loadUrl();
    }

    @Override
    public void onReselectedTab() {

    }

    private CordovaBaseWebView createBaseWebView(Context context) {
        // Overriding reload routes every reload through loadUrl, so the URL is rebuilt with a
        // fresh token instead of reusing the previously loaded one.
        CordovaBaseWebView appView = new CordovaBaseWebView(context) {
            @Override
            public void reload() {
                NovaCordovaWebViewFragment.this.loadUrl();
            }
        };
        setCordovaWebViewConfig(appView);
        appView.setWebViewClient(new CordovaWebViewClient((CordovaInterface) getActivity(), appView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // URL interception is left entirely to the shared domain manager installed by
                // setCordovaWebViewConfig; the superclass handling is not called.
                return VCSPCordovaWebViewConfig.getInstance().getH5DomainManager().shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                VCSPCordovaWebViewConfig.getInstance().getH5DomainManager().onPageFinished(view, url);

                // A finished real page hides a visible error page; about:blank is excluded, so
                // finishing a blank page leaves the error page as it is.
                if (!"about:blank".equalsIgnoreCase(url) && mErrorPage != null && mErrorPage.getVisibility() == View.VISIBLE) {
                    mErrorPage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (mErrorPage != null) {
                    // post queues the visibility change on the view's UI thread.
                    mErrorPage.post(() -> mErrorPage.setVisibility(View.VISIBLE));
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels any request with a certificate error instead of proceeding, so such
                // pages do not load.
                handler.cancel();
            }
        });

        appView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Stored so whichever path ends the upload (dialog cancel, permission cancel or
                // onActivityResult) can answer it once and then clear it.
                mFilePathCallback = filePathCallback;
                AlertDialog dialog = mGalleryHelper.makeDialog();
                dialog.setOnCancelListener(dialog1 -> {
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                    }
                });
                dialog.show();
                // Returning true tells the WebView the app handles the chooser and will call the
                // callback itself.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });

        return appView;
    }

    private void setCordovaWebViewConfig(CordovaBaseWebView webView) {
        // Installs a new domain manager in the process-wide singleton and adds its whitelist
        // entries to the global Cordova Config; the webView argument itself is not used.
        VCSPCordovaWebViewConfig.getInstance().setH5DomainManager(new VCSPCustomh5DomainManager());
        List<String> list = new VCSPCustomh5DomainManager().getWhiteDomainList();
        if (list != null) {
            for (String item : list) {
                Config.addWhiteListEntry(item, false);
            }
        }
    }

    public void loadUrl() {
        String url = makeUrl();
        if (mAppView != null) {
            mAppView.loadUrl(url);
        }
    }

    private String makeUrl() {
        // https is forced first so the token is inserted into the final URL; when not logged in
        // only the scheme change is applied.
        String url = handleHttps(mUrl);

        if (Session.isLogin()) {
            url = wrapperParam(url);
        }

        return url;
    }


    /**
     * Returns "" for an empty URL. The token goes before any fragment, joined with "&" when a
     * query is already present, otherwise with "?". An encryption failure or empty token leaves
     * the URL unchanged.
     */
    private String wrapperParam(String mUrl) {
        if (TextUtils.isEmpty(mUrl)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(mUrl);
        if (Session.isLogin()) {
            try {
                String token = RSAUtils.encrypt(getContext(), Session.userToken());
                if (!TextUtils.isEmpty(token)) {
                    int end = mUrl.indexOf('#') >= 0 ? mUrl.indexOf('#') : mUrl.length();
                    sb.insert(end, (mUrl.substring(0, end).contains("?") ? "&" : "?") + "tk=" + URLEncoder.encode(token, "utf-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private String handleHttps(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
            url = url.replace("http://", "https://");
        }
        return url;
    }

    public void onReceiveTitle(String title) {
    }

    private void uploadPageCpPage() {
        CpPageV2 cpPage = CpPageV2.nova;
        Map<String, String> pageParams = new HashMap<>();
        // Uses the fully built URL, so a wapid present in the original query is still found after
        // the https and token handling.
        String wapId = getWapid(makeUrl());
        if (wapId != null) {
            pageParams.put("wapid", wapId);
        }
        // Advert fields are added only when the fragment was opened with an advert.
        if (mAd != null) {
            pageParams.put("adId", mAd.adId);
            pageParams.put("adDesc", mAd.adDesc);
            pageParams.put("zoneId", mAd.zoneId);
        }

        // Pushes this page onto the statistics stack under the creation timestamp that onDestroy
        // later pops.
        StatisticsV2.getInstance().putToStack(mPut2StackTime, cpPage);
        StatisticsV2.getInstance().uploadCpPageV2(cpPage, null, pageParams);
    }

    private String getWapid(String url) {
        try {
            // new URL throws for a null or malformed address; the catch then returns null, so no
            // wapid is reported.
            URL urlDetal = new URL(url);
            String query = urlDetal.getQuery();
            if (TextUtils.isEmpty(query)) {
                return null;
            }
            Map<String, String> queryPairs = new HashMap<>();
            // For a query a=1&wapid=abc&flag the pairs become a→1, wapid→abc and flag→null, and
            // abc is returned. Values are not URL-decoded, and for k=v=w only v is kept.
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] queryPair = pair.split("=");
                if (queryPair.length > 1) {
                    queryPairs.put(queryPair[0], queryPair[1]);
                } else if (queryPair.length == 1) {
                    queryPairs.put(queryPair[0], null);
                }
            }
            return queryPairs.get("wapid");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, including a cancelled camera or picker, answers the pending upload
        // with null.
        if (resultCode != Activity.RESULT_OK) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            return;
        }
        Uri[] result = null;
        if (requestCode == 2001
                && mGalleryHelper.mImageFile != null && getContext() != null) {
            // from capture image
            File imageFile = mGalleryHelper.mImageFile;
            // On newer platforms the captured file is shared as a content URI through the
            // FileProvider authority; older ones get a plain file URI.
            if (Build.VERSION.SDK_INT > 24) {
                result = new Uri[]{FileProvider.getUriForFile(getContext(), "com.jalsalia.hhcws.app.FileProvider", imageFile)};
            } else {
                result = new Uri[]{Uri.fromFile(imageFile)};
            }
        } else if (requestCode == 2002
                && data != null) {
            // from picture select dialog
            String dataString = data.getDataString();
            if (dataString != null) {
                result = new Uri[]{Uri.parse(dataString)};
            }
        }

        // Unmatched request codes or missing data leave result null, which cancels the upload on
        // the page.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(result);
            mFilePathCallback = null;
        }
    }

}
