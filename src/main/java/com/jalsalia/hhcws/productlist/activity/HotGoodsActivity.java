/*
 * Shows an activity's hot goods. startMe passes a title, an ad id and an optional top picture.
 * initView fills the toolbar and picture and places one HotGoodsFragment in R.id.content. The
 * share button asks SharePresenter for card data using the fragment's ad id and this screen's
 * mAdId, then hands the data to MiniCardShareSupport; it works only once the fragment has goods.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.fragment.HotGoodsFragment;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.service.MiniCardShareSupport;

/**
 * 热销好货: the hot goods of an activity under its top picture, shared as a mini program card.
 */
public class HotGoodsActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_AD_ID = "intent_extra_key1";
    private static final String EXTRA_TOP_IMAGE = "extra_top_image";

    /**
     * Set in initView and read by the share button, so initView must run before any share tap.
     */
    private HotGoodsFragment mFragment;
    private String mAdId;

    public static void startMe(Context context, String title, String adId, String topImage) {
        Intent intent = new Intent(context, HotGoodsActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_AD_ID, adId);
        intent.putExtra(EXTRA_TOP_IMAGE, topImage);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_hot_goods;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        mAdId = getIntent().getStringExtra(EXTRA_AD_ID);
        String topImage = getIntent().getStringExtra(EXTRA_TOP_IMAGE);
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        ImageView topImageView = findViewById(R.id.hot_goods_top_image);
        // No picture hides the view instead of leaving an empty gap; for a given URL, 0 is passed
        // as the placeholder.
        if (TextUtils.isEmpty(topImage)) {
            topImageView.setVisibility(View.GONE);
        } else {
            GlideUtils.loadImage(this, topImage, 0, topImageView);
        }
        // After recreation the fragment manager has restored the fragment, so it is looked up here
        // instead of adding a second one.
        if (savedInstanceState != null) {
            mFragment = (HotGoodsFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
        // Also reached when the lookup finds nothing, so the container ends up with one fragment
        // from this screen either way.
        if (mFragment == null) {
            mFragment = HotGoodsFragment.newInstance(mAdId, title);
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
            // While the fragment has no goods, the tap is ignored without any message.
            if (mFragment.getDataSources() == null || mFragment.getDataSources().isEmpty()) {
                return;
            }
            new SharePresenter().getShareHotGoods(this, mFragment.getAdId(), mAdId, (response, flag) -> {
                if (response != null && response.isSuccess() && response.data != null) {
                    MiniCardShareSupport.shareWithImage(this, response.data);
                } else {
                    // With no response at all, the toast is given null as its text.
                    ToastUtils.showToast(response == null ? null : response.msg);
                }
            });
        });
    }
}
