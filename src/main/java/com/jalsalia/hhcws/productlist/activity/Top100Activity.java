/*
 * Shows a ranked goods list hosted in a Top100Fragment and shares it as a card. startMe puts a
 * title and an ad id in the intent. initView titles the toolbar and adds the fragment with both
 * values. The share button reads the fragment's goods and ad id, and uses the ad id to request
 * share data from SharePresenter.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.fragment.Top100Fragment;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.service.MiniCardShareSupport;

/**
 * 爆款TOP100: the ranked goods of an activity (or the overall ranking without one), shared as a
 * mini program card.
 */
public class Top100Activity extends BaseActivity {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_AD_ID = "intent_extra_key1";

    private Top100Fragment mFragment;

    public static void startMe(Context context, String title) {
        // Passes a null ad id, so the fragment is created without one.
        startMe(context, title, null);
    }

    public static void startMe(Context context, String title, String adId) {
        Intent intent = new Intent(context, Top100Activity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_AD_ID, adId);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_top100;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ((TextView) findViewById(R.id.toolbar_title)).setText(TextUtils.isEmpty(title) ? "爆款TOP100" : title);
        // After recreation the fragment manager already holds the fragment in R.id.content, so it
        // is reused instead of a second one being added.
        mFragment = (Top100Fragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (mFragment == null) {
            mFragment = Top100Fragment.newInstance(getIntent().getStringExtra(EXTRA_AD_ID), title);
            getSupportFragmentManager().beginTransaction().add(R.id.content, mFragment).commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.share_btn).setOnClickListener(v -> {
            // Sharing does nothing until the fragment has goods loaded.
            if (mFragment.getDataSources() == null || mFragment.getDataSources().isEmpty()) {
                return;
            }
            new SharePresenter().getShareTop100(this, mFragment.getAdId(), (response, flag) -> {
                if (response != null && response.isSuccess() && response.data != null) {
                    MiniCardShareSupport.shareWithImage(this, response.data);
                } else {
                    // Any failure, including a null response, shows the response message as a
                    // toast, passing null when there is no response.
                    ToastUtils.showToast(response == null ? null : response.msg);
                }
            });
        });
    }
}
