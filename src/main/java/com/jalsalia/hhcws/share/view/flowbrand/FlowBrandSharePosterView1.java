/*
 * Renders a scrollable brand poster: up to three goods tiles, an optional brand colour and an
 * optional ad banner. initView gives the tiles equal widths from the display width. setData fills
 * the tiles in order and hides the ones it does not use. The colour is applied to an inner
 * background view rather than to the scroll view, and the banner is sized to the display width
 * with a height from its aspect ratio or a default ratio. Every tile receives true as the second
 * setData argument.
 */
package com.jalsalia.hhcws.share.view.flowbrand;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.widget.NewFlowBrandBrandItemGoodsView;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.utils.ListUtils;

import java.util.List;

/**
 * As a ScrollView this class can hold only one direct child, so the inflated template must have a
 * single root view. Otherwise Android throws IllegalStateException.
 */
public class FlowBrandSharePosterView1 extends ScrollView {
    private ImageView mImageView;
    private View backgroundView;
    private NewFlowBrandBrandItemGoodsView mGoodsView1;
    private NewFlowBrandBrandItemGoodsView mGoodsView2;
    private NewFlowBrandBrandItemGoodsView mGoodsView3;

    public FlowBrandSharePosterView1(Context context) {
        this(context, null);
    }

    public FlowBrandSharePosterView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowBrandSharePosterView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_flowbrand_share_templete1, this);
        mImageView = (ImageView) findViewById(R.id.brand_share_templete_image);
        // backgroundView is the only view the brand colour is painted on.
        backgroundView = findViewById(R.id.brand_share_templete_background);
        mGoodsView1 = (NewFlowBrandBrandItemGoodsView) findViewById(R.id.brand_share_templete_goods1);
        mGoodsView2 = (NewFlowBrandBrandItemGoodsView) findViewById(R.id.brand_share_templete_goods2);
        mGoodsView3 = (NewFlowBrandBrandItemGoodsView) findViewById(R.id.brand_share_templete_goods3);

        int screenWidth = AndroidUtils.getDisplayWidth();
        // Worked example: a 720 px display at density 2 gives dip2px(36) = 72, so each tile gets
        // (720 - 72) / 3 = 216 px.
        int itemWidth = (screenWidth - AndroidUtils.dip2px(getContext(), 12 * 3)) / 3;
        // These casts require the tiles to sit in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mGoodsView1.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams = (LinearLayout.LayoutParams)mGoodsView2.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams = (LinearLayout.LayoutParams)mGoodsView3.getLayoutParams();
        layoutParams.width = itemWidth;
    }

    public void setData(List<GoodsBean> datas, String brandBackgroundColor, AdvertModel model) {
        // A null or empty list leaves the whole poster untouched, including the colour and the
        // banner.
        if(ListUtils.emptyList(datas)) {
            return;
        }

        // Example: with one good, only tile 1 is filled, and tiles 2 and 3 are set to GONE.
        if(datas.size() >= 3){
            mGoodsView1.setData(datas.get(0), true);
            mGoodsView2.setData(datas.get(1), true);
            mGoodsView3.setData(datas.get(2), true);
        }else if(datas.size() >= 2){
            mGoodsView1.setData(datas.get(0), true);
            mGoodsView2.setData(datas.get(1), true);
            mGoodsView3.setVisibility(GONE);
        }else{
            mGoodsView1.setData(datas.get(0), true);
            mGoodsView2.setVisibility(GONE);
            mGoodsView3.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(brandBackgroundColor)){
            try {
                // A colour string that cannot be parsed throws inside the try. It is only printed,
                // so backgroundView keeps its layout colour.
                backgroundView.setBackgroundColor(Color.parseColor(StringHelper.normalizeColorString(brandBackgroundColor)));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(model != null && !TextUtils.isEmpty(model.adImageUrl)) {
            int adImageHeight;
            int adImageWidth = AndroidUtils.getDisplayWidth();
            if(model.adImageWidth > 0 && model.adImageHeight > 0) {
                // Example: a 750 x 220 ad on a 1440 px display gives 220 * 1440 / 750 = 422.4,
                // stored as 422.
                adImageHeight = (model.adImageHeight * adImageWidth) / model.adImageWidth;
            }else{
                adImageHeight = (int)(adImageWidth * 220f / 750);
            }

            // The cast requires the image's parent to be a RelativeLayout. If the image has no
            // params yet, new ones are built below.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            if(layoutParams == null){
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = adImageWidth;
            layoutParams.height = adImageHeight;

            GlideUtils.loadImageNoneScaleType(getContext(), model.adImageUrl, 0, mImageView, null);
            mImageView.setLayoutParams(layoutParams);
        }
    }
}
