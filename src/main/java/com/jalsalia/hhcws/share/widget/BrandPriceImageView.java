/*
 * Shows one product image with a jalsalia price over a price background image, inflated from
 * view_brand_share_priceimage. The price setter shows or hides the text and its background
 * together. setImage loads a bitmap through Glide with a center crop, plus radius-7 rounding above
 * API 24, and skips the load when the hosting BaseActivity is already destroyed. destory cancels
 * the Glide load and clears the drawable.
 */
package com.jalsalia.hhcws.share.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.glide.GlideRoundTransform;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;

public class BrandPriceImageView extends RelativeLayout{
    private HhcImageView mImageIV;
    private TextView mJalsaliaPriceTV;
    private ImageView mPriceBgIV;

    public BrandPriceImageView(Context context) {
        super(context);
        initView();
    }

    public BrandPriceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BrandPriceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater functionInflater = LayoutInflater.from(getContext());
        functionInflater.inflate(R.layout.view_brand_share_priceimage, this);

        mImageIV = findViewById(R.id.nine_image);
        Drawable background = getResources().getDrawable(R.drawable.hhc_imgeview_radius_75dp_bg);
        mImageIV.setBackground(background);
        mJalsaliaPriceTV = findViewById(R.id.nine_jalsalia_price);
        mPriceBgIV = findViewById(R.id.price_image_bg);
    }

    public void setJalsaliaPrice(String jalsaliaPrice){
        if(mJalsaliaPriceTV != null){
            // An empty price hides the text as INVISIBLE, which keeps its space, but hides the
            // price background as GONE, which removes it from layout. mPriceBgIV has no null check
            // of its own, so the layout must contain price_image_bg.
            if(TextUtils.isEmpty(jalsaliaPrice)){
                mJalsaliaPriceTV.setVisibility(INVISIBLE);
                mPriceBgIV.setVisibility(GONE);
            }else {
                mJalsaliaPriceTV.setVisibility(VISIBLE);
                mJalsaliaPriceTV.setText(String.format(getContext().getString(R.string.money_format), jalsaliaPrice));
                mPriceBgIV.setVisibility(VISIBLE);
            }
        }
    }

    public void setImage(Bitmap bm){
        if(mImageIV != null){

            // Glide refuses loads for a destroyed activity, so the load is abandoned here.
            // Contexts that are not a BaseActivity skip this check.
            if(getContext() instanceof BaseActivity){
                if(((BaseActivity) getContext()).isDestroyed()){
                    return;
                }
            }

            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(getContext()).load(bm);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.centerCrop();
            requestOptions = requestOptions.placeholder(R.drawable.brand_price_image_background);
            // Rounding with radius 7 is added only above API 24. On API 24 and below, the bitmap
            // is center-cropped with brand_price_image_background as the placeholder.
            if(Build.VERSION.SDK_INT > 24){
                requestOptions = requestOptions.transform(new GlideRoundTransform(getContext(), 7));
            }
            drawableRequestBuilder.apply(requestOptions);
            drawableRequestBuilder.into(mImageIV);
        }
    }

    public void setImageResource(int resId){
        if(mImageIV != null){
            // Resource images skip the crop, placeholder and rounding options and use GlideUtils'
            // share-image loader.
            GlideUtils.loadShareImage(getContext(), resId, mImageIV);
        }
    }

    public ImageView getImageView(){
        return mImageIV;
    }

    /**
     * Releases the shown image and clears the view. Errors are only logged.
     */
    public void destory() {
        try {
            Drawable drawable = mImageIV.getDrawable();
            // Clearing the Glide target first cancels any pending load, so no bitmap arrives after
            // the image is nulled.
            Glide.with(getContext()).clear(mImageIV);
            mImageIV.setImageBitmap(null);
            if(drawable != null) {
                drawable.setCallback(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
