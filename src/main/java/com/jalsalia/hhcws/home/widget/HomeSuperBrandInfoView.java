/*
 * Rounded card for one brand, showing a square brand image, a logo, a name and a one-line
 * promotion text. setImageSize should come before setData, because setData requests the brand
 * image URL at mImageSize, which stays 0 until it is set.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.HomeAdvertInfo;
import com.jalsalia.hhcws.productlist.view.ProductGridImage;
import com.jalsalia.hhcws.widget.roundview.RoundRelativeLayout;

public class HomeSuperBrandInfoView extends RoundRelativeLayout {
    private ProductGridImage mBrandImageIV;
    private ImageView mBrandLogoIV;
    private TextView mBrandNameTV;
    private TextView mBrandDescTV;
    /**
     * Side length in pixels of the square brand image; it also sets the size of the requested
     * image URL.
     */
    private int mImageSize;

    public HomeSuperBrandInfoView(Context context) {
        super(context);
        initView();
    }

    public HomeSuperBrandInfoView(Context context, AttributeSet set) {
        super(context, set);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_super_brandinfo, this);
        mBrandImageIV = (ProductGridImage) findViewById(R.id.brand_image);
        mBrandImageIV.setLayerDrawableRes(R.drawable.shape_productimage_layer_top5dp);
        mBrandLogoIV = (ImageView) findViewById(R.id.brand_logo_image);
        mBrandNameTV = (TextView) findViewById(R.id.brand_name_text);
        mBrandDescTV = (TextView) findViewById(R.id.brand_atvice_desc_text);
    }

    public void setImageSize(int imageSize) {
        mImageSize = imageSize;
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mBrandImageIV.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        mBrandImageIV.setLayoutParams(layoutParams);
    }

    public void setData(HomeAdvertInfo.Brand brand) {
        if (brand == null) {
            return;
        }
        // Brand image loaded with a 5 dp corner radius and the same layer drawable set in
        // initView.
        GlideUtils.loadRounndCornersImage(getContext(), GlideUtils.getImageUrl(brand.brandImage, mImageSize, mImageSize), mBrandImageIV, R.drawable.shape_productimage_layer_top5dp, AndroidUtils.dip2px(getContext(), 5), true, true, false, false);
        // Logo requested at 48x24 dp converted to pixels.
        GlideUtils.loadImageNoneScaleType(getContext(), GlideUtils.getImageUrl(brand.brandLogo, AndroidUtils.dip2px(getContext(), 48), AndroidUtils.dip2px(getContext(), 24)), 0, mBrandLogoIV, null);
        // brandCnName is shown when non-empty, otherwise brandEnName.
        mBrandNameTV.setText(!TextUtils.isEmpty(brand.brandCnName) ? brand.brandCnName : brand.brandEnName);
        // Promotion text in priority order: the coupon description, then a discount derived from
        // brandMinDiscount, then the fixed-price label.
        if (!TextUtils.isEmpty(brand.brandMaxCouponDesc)) {
            mBrandDescTV.setText(brand.brandMaxCouponDesc);
        } else {
            // A discount is shown only when brandMinDiscount is strictly between 0 and 1, e.g.
            // "0.35" becomes 0.35*10 = 3.5 at one decimal, giving "全场3.5折起". Values of 1 or more,
            // or 0 or less, get "一口价".
            if (!(NumberUtils.getDouble(brand.brandMinDiscount) >= 1 || NumberUtils.getDouble(brand.brandMinDiscount) <= 0)) {
                String str = "全场" + NumberUtils.getPriceScaleResult(NumberUtils.getMultiplyResult(brand.brandMinDiscount, "10"), 1) + "折起";
                mBrandDescTV.setText(str);
            } else {
                mBrandDescTV.setText("一口价");
            }
        }
    }

}
