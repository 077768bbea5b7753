/*
 * Loads a server-given page into a web view with JavaScript enabled. initData asks
 * PageUrlPresenter for the page addresses, and the success callback loads whichever address
 * pageUrl picks. Subclasses change only pageUrl to show another page through the same flow.
 * initView looks up the web view, which must exist before the callback arrives.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.interfaces.IPageUrlView;
import com.jalsalia.hhcws.usercenter.model.PageUrlModel;
import com.jalsalia.hhcws.usercenter.presenter.PageUrlPresenter;

/**
 * 会员权益页：地址由服务端给出（PageUrlModel.rightsPageUrl）。
 */
public class MentorRightsActivity extends BaseActivity implements IPageUrlView {

    protected WebView mWebView;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, MentorRightsActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_mentor_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWebView = findViewById(R.id.mentor_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cast fixes the presenter's view type even when this object is a subclass that also
        // implements IUserSignView.
        new PageUrlPresenter(this, (IPageUrlView) this).getPageUrlTask();
    }

    /**
     * Override point that chooses which of the returned addresses is loaded.
     */
    protected String pageUrl(PageUrlModel pageUrlModel) {
        return pageUrlModel.rightsPageUrl;
    }

    @Override
    public void onGetPageUrlSuccess(PageUrlModel pageUrlModel) {
        mWebView.loadUrl(pageUrl(pageUrlModel));
    }

    @Override
    public void onGetPageUrlFail() {
        // On failure only a toast is shown, and the web view stays empty.
        ToastUtils.showToast("页面加载失败，请稍后再试");
    }
}
