/*
 * Hosts one web fragment filling the screen for a URL passed by intent. The static launchers pack
 * the URL, title, refresh flag and time-suffix flag as extras. onCreate marks the window secure
 * when CookieConfig.range accepts the raw URL. initView either reuses the fragment saved by
 * onSaveInstanceState or builds the final URL from the extras and adds a new fragment. The back
 * key and activity results are forwarded to that fragment, held in the shared fragments field.
 */
package com.synerel.sdk.cordova.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.synerel.common.utils.UrlUtils;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.cordova.R;
import com.synerel.sdk.cordova.cookie.CookieConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class CommonWebActivity extends BaseActivity {
    /**
     * Intent extra key; getIntentData treats a missing value as true.
     */
    private static final String URL_SUFIX_TIME = "url_sufix_time";
    private static final String FRAGMENT_SAVED_INSTENCE_KEY = "fragment_saved_instence_key";
    protected String title;
    protected String url;

    protected CommonWebFragment fragments;
    protected boolean refresh = true;
    // 商详分享配置文件里参数
    protected String configShareId;
    protected String configShareUrl;

    @Override
    protected int provideLayoutResId() {
        // No layout resource is given, because initView adds the fragment directly to
        // android.R.id.content.
        return 0;
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    /**
     * Passes refresh false; the next overload then passes a time suffix of true.
     */
    public static void startCommonWebActivity(Context ctx, String url, String title) {
        startCommonWebActivity(ctx, url, title, false);
    }

    public static void startCommonWebActivity(Context ctx, String url, String title, boolean refresh) {
        startCommonWebActivity(ctx, url, title, refresh, true);
    }

    public static void startCommonWebActivity(Context ctx, String url, String title, boolean refresh, boolean suffixTime) {
        Intent intent = new Intent(ctx, CommonWebActivity.class);
        // Starting an activity from a non-Activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra(CommonWebFragment.HTML_CAN_REFRESH, refresh);
        intent.putExtra(URL_SUFIX_TIME, suffixTime);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("url");
            // Checks the URL as passed, before any time suffix or route is added; FLAG_SECURE
            // blocks screenshots of the window.
            if (!TextUtils.isEmpty(url) && CookieConfig.range(url)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reusing the saved fragment after recreation avoids adding a second copy on top of
            // the one the fragment manager restored.
            Fragment tmp = getSupportFragmentManager().getFragment(savedInstanceState, FRAGMENT_SAVED_INSTENCE_KEY);
            if (tmp != null) {
                fragments = (CommonWebFragment) tmp;
                return;
            }
        }
        Intent intent = getIntent();
        // With no extras, no fragment is created and fragments stays null.
        if (intent.getExtras() != null) {
            getIntentData(intent);

            // Example: routerUrl "a/b" gives "route=a/b", which is appended as "#route%3Da%2Fb".
            String routerUrl = intent.getExtras().getString(CommonWebFragment.PARM_ROUTERURL);
            if (routerUrl != null) {
                String values = "route=" + routerUrl;
                try {
                    url += "#" + URLEncoder.encode(String.valueOf(values), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            try {
                // Decoding runs after the route is appended, so the example above becomes
                // "#route=a/b". URLs containing this substring keep their encoded form, and on any
                // error the URL is kept as it was.
                if (!TextUtils.isEmpty(url) && !url.contains("mi.portal.example")) {
                    url = URLDecoder.decode(String.valueOf(url), "utf-8");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // url already carries the route, so the fragment is given none to add again
            fragments = CommonWebFragment.newInstance(url, title, null, refresh);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(android.R.id.content, fragments);

            fragmentTransaction.show(fragments);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment requires a fragment attached to this manager, so an unattached fragment is
        // not saved.
        if (fragments != null && fragments.isAdded()) {
            getSupportFragmentManager().putFragment(outState, FRAGMENT_SAVED_INSTENCE_KEY, fragments);
        }
    }

    protected void getIntentData(Intent intent) {
        // When true, the URL is passed through UrlUtils.suffixTime before it is stored.
        boolean sufixTime = intent.getBooleanExtra(URL_SUFIX_TIME, true);
        url = intent.getExtras().getString("url");
        if (sufixTime) {
            url = UrlUtils.suffixTime(url);
        }
        title = intent.getExtras().getString("title");
        // The launchers always set this extra, so the default of true applies only to intents
        // built elsewhere.
        refresh = intent.getBooleanExtra(CommonWebFragment.HTML_CAN_REFRESH, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to web history first and finishes only when there is none. If the
        // fragment or its web view is null, the exception is caught and the key is still consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (fragments.getCordovaWebView().canGoBack()) {
                    fragments.getCordovaWebView().goBack();
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public CommonWebFragment getFragments() {
        return fragments;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the hosted fragment so the web layer sees results of activities
        // it started.
        fragments.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only stores the values in the protected fields, for subclasses or later readers.
     */
    public void saveShareConfig(String shareId, String shareUrl) {
        this.configShareId = shareId;
        this.configShareUrl = shareUrl;
    }

}
