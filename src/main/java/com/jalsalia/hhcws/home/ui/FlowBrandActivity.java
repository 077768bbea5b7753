/*
 * Opens the brand flow for one advert. startMe puts an Extra into the intent, and initView reads
 * it back, sets the title and places a FlowBrandFragment built from the same Extra in
 * fragment_content.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;

import java.io.Serializable;

/**
 * 流通价品牌（品流）页：一个广告位下的品牌流。
 */
public class FlowBrandActivity extends BaseActivity {
    private static final String EXTRA = "extra_flow_brand";

    /**
     * The advert of the brand flow: its id, title, background colour and top image.
     */
    public static class Extra implements Serializable {
        public String adId;
        public String color;
        public String title;
        public String topImage;
    }

    public static void startMe(Context context, Extra extra) {
        Intent intent = new Intent(context, FlowBrandActivity.class);
        intent.putExtra(EXTRA, extra);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_fragment_toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Extra extra = (Extra) getIntent().getSerializableExtra(EXTRA);
        if (extra == null) {
            // Without an Extra the screen stays empty, because the fragment needs it as its
            // argument.
            return;
        }
        if (!TextUtils.isEmpty(extra.title)) {
            setTitle(extra.title);
        }
        // On recreation the fragment manager restores the fragment itself, so a new one is created
        // only on the first launch.
        if (savedInstanceState == null) {
            FlowBrandFragment fragment = FlowBrandFragment.newInstance(extra);
            // Stores the id on the fragment for its visit report; the Extra in the fragment's
            // arguments carries the same id for loading.
            fragment.setAdId(extra.adId);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }
}
