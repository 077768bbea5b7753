/*
 * Lets a logged-in user turn pasted text into their own share link. startMe opens the page only
 * after Session.startLogin reports success, carrying any text to prefill. The convert button sends
 * the trimmed text to a TurnlinkPresenter. Its ITurnLinkView callbacks either open
 * TurnLinkSuccessActivity with the converted content and close this page, or show the error in
 * TurnLinkErrorDialog while the text stays for another try. The toolbar menu opens the tutorial in
 * a web page.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.TurnLinkResult;
import com.jalsalia.hhcws.home.presenter.TurnlinkPresenter;
import com.jalsalia.hhcws.home.view.ITurnLinkView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.webview.URLConstants;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

/**
 * 转链：粘贴商品链接或分享文案，转成自己的分享链接；成功后进入转链成功页。
 */
public class TurnLinkActivity extends BaseActivity {
    protected Toolbar mToolbar;
    protected EditText mContentEdit;
    protected TextView mClearTv;
    protected Button mTurnlinkBtn;
    protected TextView mTips;

    /**
     * Opens only after a successful login.
     */
    public static void startMe(final Context context, final String content) {
        // When login fails nothing is opened.
        Session.startLogin(context, (isSuccess, loginEntity) -> {
            if (isSuccess) {
                Intent intent = new Intent(context, TurnLinkActivity.class);
                intent.putExtra("extra_content", content);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_turnlink;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.turnlink_title));
        // The toolbar becomes the action bar so onCreateOptionsMenu can inflate the tutorial menu
        // into it.
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mContentEdit = findViewById(R.id.turnlink_content);
        mClearTv = findViewById(R.id.turnlink_clear);
        mTurnlinkBtn = findViewById(R.id.turnlink_btn);
        mTips = findViewById(R.id.turnlink_tips);
        String content = getIntent().getStringExtra("extra_content");
        if (!TextUtils.isEmpty(content)) {
            mContentEdit.setText(content);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        mClearTv.setOnClickListener(v -> mContentEdit.setText(""));
        mTurnlinkBtn.setOnClickListener(v -> {
            // The tap is counted before validation, so taps with empty input are counted too.
            CpEvent.trig(CpBaseDefine.EVENT_TURNLINK_CLIEK);
            // Whitespace-only input trims to empty and gets the empty-input toast without a
            // request.
            String content = mContentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(getString(R.string.turnlink_empty));
                return;
            }
            // A new presenter is made for each tap.
            new TurnlinkPresenter(this).turnlink(content, new ITurnLinkView() {
                @Override
                public void success(TurnLinkResult turnLinkResult) {
                    // A null result still opens the success page, with null content.
                    TurnLinkSuccessActivity.startMe(TurnLinkActivity.this, turnLinkResult == null ? null : turnLinkResult.targetContent);
                    finish();
                }

                @Override
                public void error(String msg) {
                    new TurnLinkErrorDialog(TurnLinkActivity.this, msg).show();
                }
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is recorded as entered on every resume, including returns from the tutorial;
        // cpEnter is protected so a subclass can record another page.
        cpEnter();
    }

    protected void cpEnter() {
        CpPage.enter(CpBaseDefine.PAGE_TURNLINK);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_turnlink, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the tutorial item is handled here; other items go to the superclass.
        if (item.getItemId() == R.id.menu_tutorial) {
            CommonWebActivity.startCommonWebActivity(this, URLConstants.URL_TURNLINK_COURSE, getString(R.string.app_name));
            CpEvent.trig(CpBaseDefine.EVENT_TURNLINK_COURSE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
