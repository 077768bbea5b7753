/*
 * Shows a contract agreement page in a WebView and, on confirm, moves on to the signing screen.
 * initView creates the presenter and configures the WebView with JavaScript and DOM storage on and
 * zoom off. It starts the confirm button disabled and hides the download button. initData asks the
 * presenter to load the contract, and the presenter calls back refreshView. From the first
 * contract model, refreshView takes the button label, the title and the page URL, and only then
 * enables confirm and download. The WebView's history, cache and form data are cleared when the
 * screen is destroyed.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.RSAUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.interfaces.IGongmallAgreementView;
import com.jalsalia.hhcws.usercenter.model.GongmallContractModel;
import com.jalsalia.hhcws.usercenter.presenter.GongmallAgreementPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class GongmallAgreementActivity extends BaseActivity implements IGongmallAgreementView {
    private View mBtnCancel;
    private TextView mBtnConfirm;
    private View btn_download;
    private Toolbar mToolbar;
    private WebView mWebView;
    private GongmallAgreementPresenter presenter;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, GongmallAgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new GongmallAgreementPresenter(this, this);
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        mBtnConfirm = (TextView) findViewById(R.id.gongmall_agreement_btn_confirm);
        // Stays disabled until refreshView receives at least one contract, so the user cannot
        // confirm before the agreement loads.
        mBtnConfirm.setEnabled(false);
        mBtnCancel = findViewById(R.id.gongmall_agreement_btn_cancel);
        btn_download = findViewById(R.id.gongmall_agreement_download);
        btn_download.setVisibility(View.GONE);
        mWebView = (WebView) findViewById(R.id.gongmall_agreement_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSavePassword(false);
        settings.setDomStorageEnabled(true);
    }

    @Override
    protected void initListener() {
        mBtnCancel.setOnClickListener(v -> finish());
        btn_download.setOnClickListener(v -> presenter.downloadContract());
        // Closes this screen first so that back navigation from the signing screen does not return
        // to the agreement.
        mBtnConfirm.setOnClickListener(v -> {
            finish();
            GongmallSignActivity.startMe(GongmallAgreementActivity.this);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter.loadProtocal();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_gongmall_agreement;
    }

    @Override
    public void refreshView(List<GongmallContractModel> list) {
        // Only the first contract is used. With an empty list the screen keeps its disabled
        // confirm button, hidden download button and blank page.
        if (!list.isEmpty()) {
            GongmallContractModel model = list.get(0);
            btn_download.setVisibility(View.VISIBLE);
            mBtnConfirm.setText(model.agreeButtonName);
            mBtnConfirm.setEnabled(true);
            mToolbar.setTitle(model.contractTitle);
            // Order matters: common params are appended, the scheme is upgraded, then the token
            // goes last. wrapperParam adds "&tk=" before any fragment and assumes a query string
            // already exists.
            String contractH5 = model.contractH5;
            if (!TextUtils.isEmpty(contractH5)) {
                contractH5 = StringUtils.appendCommonParam(contractH5);
                contractH5 = handleHttps(contractH5);
                contractH5 = wrapperParam(contractH5);
                mWebView.loadUrl(contractH5);
            }
        }
    }

    private String wrapperParam(String url) {
        StringBuilder sb = new StringBuilder(url);
        if (Session.isLogin()) {
            try {
                sb.insert(url.indexOf('#') >= 0 ? url.indexOf('#') : url.length(), "&tk=" + URLEncoder.encode(RSAUtils.encrypt(this, Session.userToken()), "utf-8"));
            } catch (UnsupportedEncodingException e) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs after super.onDestroy and then drops the reference to the WebView.
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.clearFormData();
        mWebView = null;
    }
}
