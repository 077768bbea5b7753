/*
 * Builds a shareable poster for a store. The template view draws the store detail, and once
 * drawing finishes its bitmap is saved and the Uri is kept for the share button. A progress dialog
 * covers the wait between renderUi and its callback.
 */
package com.jalsalia.hhcws.mini.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.widget.sharetemplate.MiniShareTemplate;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.store.model.result.StoreDetail;

/**
 * 小店海报：店名、简介和小程序码画成图片后分享
 */
public class MiniShareActivity extends BaseActivity {
    private static final String EXTRA_STORE = "intent_extra_key1";

    private MiniShareTemplate mTemplate;
    private Uri mPosterUri;

    public static void startMe(Context context, StoreDetail storeDetail) {
        Intent intent = new Intent(context, MiniShareActivity.class);
        intent.putExtra(EXTRA_STORE, storeDetail);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_mini_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTemplate = findViewById(R.id.mini_share_template);
        // The background image is set in initView, before renderUi draws the store content into
        // the same template.
        mTemplate.setImage(R.mipmap.mini_share_langding_img1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StoreDetail storeDetail = (StoreDetail) getIntent().getSerializableExtra(EXTRA_STORE);
        // Without store detail there is nothing to draw, so the page closes.
        if (storeDetail == null) {
            finish();
            return;
        }
        SimpleProgressDialog.show(this);
        // 小程序码画好后才生成海报图片
        mTemplate.renderUi(storeDetail, () -> {
            SimpleProgressDialog.dismiss();
            mPosterUri = mTemplate.createBitmapUri();
            // The callback must return a value, and null is what this caller returns.
            return null;
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.share_button).setOnClickListener(v -> {
            // Taps before the poster Uri exists do nothing.
            if (mPosterUri != null) {
                ShareViewUtils.singleShareIntent(this, mPosterUri, null);
            }
        });
    }
}
