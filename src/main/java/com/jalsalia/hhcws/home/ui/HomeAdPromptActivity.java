/*
 * Shows a full-screen advert image that the caller has already saved to a local file. startMe
 * passes the advert and the file path as extras, and initData reads them back. initData records
 * the show time and decodes the file only to learn its size. It then fits the image view to the
 * screen width and hands the path to Glide. Tapping the image dispatches the advert through
 * AdDispatchManager and closes the page; the close button only closes it.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.DateUtil;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;

/**
 * Full-screen advert prompt of the home page, shown at most once a day: the advert's image, stored
 * as a local file. Tapping it dispatches the advert; the close button just closes.
 */
public class HomeAdPromptActivity extends BaseActivity {
    private static final String KEY_ADVERT = "key_advert";
    private static final String KEY_IMG_PATH = "key_backimage";

    private ImageView mAdImageView;
    private AdvertModel mAdvert;

    public static void startMe(Context context, AdvertModel advert, String imagePath) {
        Intent intent = new Intent(context, HomeAdPromptActivity.class);
        intent.putExtra(KEY_ADVERT, advert);
        intent.putExtra(KEY_IMG_PATH, imagePath);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_coupon_startup;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Stretches the window to the full screen in both directions, so the prompt covers the
        // page beneath it.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mAdImageView = (ImageView) findViewById(R.id.ad_image);
    }

    @Override
    protected void initListener() {
        mAdImageView.setOnClickListener(v -> {
            AdDispatchManager.dispatchAd(HomeAdPromptActivity.this, mAdvert);
            finish();
        });
        findViewById(R.id.close).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mAdvert = (AdvertModel) getIntent().getSerializableExtra(KEY_ADVERT);
        String imgPath = getIntent().getStringExtra(KEY_IMG_PATH);
        // The show time is saved before the checks below, so it is recorded even when the page
        // closes at once for a missing image or advert.
        WholesalePreferenceUtils.saveAdvertPromptLastTime(this, DateUtil.getExactlyCurrentTime());
        Bitmap bm = imgPath == null ? null : BitmapFactory.decodeFile(imgPath);
        if (bm == null || mAdvert == null) {
            finish();
            return;
        }
        int imageWidth = AndroidUtils.getDisplayWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAdImageView.getLayoutParams();
        params.width = imageWidth;
        // Keeps the image's aspect ratio at screen width: a 750×1000 file on a 1080-pixel-wide
        // screen gets height round(1000 × 1080 / 750) = 1440.
        params.height = Math.round(bm.getHeight() * imageWidth * 1.0f / bm.getWidth());
        mAdImageView.setLayoutParams(params);
        GlideUtils.loadGif(this, imgPath, 0, mAdImageView);
    }
}
