/*
 * Lays out a brand share landing card: a row of up to three goods tiles, an optional brand
 * background colour and an optional ad banner. initView gives the three tiles equal widths based
 * on the display width. setData fills the tiles in list order and hides the unused ones. It then
 * tries to parse the colour onto this view, and sizes the banner to the display width with a
 * height from the ad's own aspect ratio, or a default ratio. Every tile receives false as the
 * second setData argument.
 */
package com.jalsalia.hhcws.share.view.flowbrand;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.widget.NewFlowBrandBrandItemGoodsView;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.utils.ListUtils;

import java.util.List;

public class FlowBrandShareLandingView extends RelativeLayout {
    private ImageView mImageView;
    private NewFlowBrandBrandItemGoodsView mGoodsView1;
    private NewFlowBrandBrandItemGoodsView mGoodsView2;
    private NewFlowBrandBrandItemGoodsView mGoodsView3;

    public FlowBrandShareLandingView(Context context) {
        this(context, null);
    }

    public FlowBrandShareLandingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowBrandShareLandingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mini_share_flowbrand_landing, this);
        mImageView = (ImageView) findViewById(R.id.brand_share_templete_image);
        mGoodsView1 = (NewFlowBrandBrandItemGoodsView) findViewById(R.id.brand_share_templete_goods1);
        mGoodsView2 = (NewFlowBrandBrandItemGoodsView) findViewById(R.id.brand_share_templete_goods2);
        mGoodsView3 = (NewFlowBrandBrandItemGoodsView) findViewById(R.id.brand_share_templete_goods3);

        int screenWidth = AndroidUtils.getDisplayWidth();
        // Worked example: a 1080 px display at density 3 gives dip2px(36) = 108, so each tile gets
        // (1080 - 108) / 3 = 324 px. Integer division drops any remainder.
        int itemWidth = (screenWidth - AndroidUtils.dip2px(getContext(), 36)) / 3;
        // The casts require each tile's parent in the layout to be a LinearLayout. Any other
        // parent type throws ClassCastException. The widths are written into the existing params
        // objects before the first layout pass.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mGoodsView1.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams = (LinearLayout.LayoutParams)mGoodsView2.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams = (LinearLayout.LayoutParams)mGoodsView3.getLayoutParams();
        layoutParams.width = itemWidth;
    }

    public void setData(List<GoodsBean> datas, String brandBackgroundColor, AdvertModel model) {
        // An empty list returns before the colour and banner steps, so those arguments are ignored
        // as well.
        if(ListUtils.emptyList(datas)) {
            return;
        }

        // Example: with two goods, tiles 1 and 2 are filled and tile 3 is set to GONE. With four
        // or more, only the first three are shown.
        if(datas.size() >= 3){
            mGoodsView1.setData(datas.get(0), false);
            mGoodsView2.setData(datas.get(1), false);
            mGoodsView3.setData(datas.get(2), false);
        }else if(datas.size() >= 2){
            mGoodsView1.setData(datas.get(0), false);
            mGoodsView2.setData(datas.get(1), false);
            mGoodsView3.setVisibility(GONE);
        }else{
            mGoodsView1.setData(datas.get(0), false);
            mGoodsView2.setVisibility(GONE);
            mGoodsView3.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(brandBackgroundColor)){
            // Color.parseColor throws IllegalArgumentException on an unknown colour string. The
            // catch keeps the current background, and setData goes on to the banner.
            try {
                this.setBackgroundColor(Color.parseColor(StringHelper.normalizeColorString(brandBackgroundColor)));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(model != null && !TextUtils.isEmpty(model.adImageUrl)) {
            int adImageHeight;
            int adImageWidth = AndroidUtils.getDisplayWidth();
            if(model.adImageWidth > 0 && model.adImageHeight > 0) {
                // Multiplying before dividing keeps precision. Example: a 750 x 300 ad on a 1080
                // px display gives 300 * 1080 / 750 = 432 px.
                adImageHeight = (model.adImageHeight * adImageWidth) / model.adImageWidth;
            }else{
                // With a missing or non-positive ad size, a 750:220 ratio is used. On a 1080 px
                // display this is 1080 * 220 / 750 = 316.8, truncated to 316.
                adImageHeight = (int)(adImageWidth * 220f / 750);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            // Fresh params are built only when the image has none yet, and they are replaced at
            // once by the sizes below.
            if(layoutParams == null){
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = adImageWidth;
            layoutParams.height = adImageHeight;

            GlideUtils.loadImageNoneScaleType(getContext(), model.adImageUrl, 0, mImageView, null);
            // setLayoutParams is needed so a newly built params object is attached and the changed
            // size takes effect.
            mImageView.setLayoutParams(layoutParams);
        }
    }
}
