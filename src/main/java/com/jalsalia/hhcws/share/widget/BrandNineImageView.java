/*
 * Shows one product image with a jalsalia price and a market price, inflated from
 * view_brand_share_nineimage. Each price is set as a string and hidden when empty. Images go
 * through Glide, either from a bitmap with a center crop, plus a corner-rounding transform above
 * API 24, or from a resource through GlideUtils. destory cancels the Glide load and clears the
 * drawable, so the view holds no image afterwards.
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
import com.synerel.sdk.base.utils.glide.GlideRoundTransform;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;

/**
 * An image cell with a jalsalia price and a market price, with rounded corners of 12.
 */
public class BrandNineImageView extends RelativeLayout{
    private HhcImageView mImageIV;
    private TextView mJalsaliaPriceTV;
    private TextView mMarketPriceTV;

    public BrandNineImageView(Context context) {
        super(context);
        initView();
    }

    public BrandNineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BrandNineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater functionInflater = LayoutInflater.from(getContext());
        functionInflater.inflate(R.layout.view_brand_share_nineimage, this);

        mImageIV = findViewById(R.id.nine_image);
        // Set once at inflation; later image loads change only the image content, not this
        // background.
        Drawable background = getResources().getDrawable(R.drawable.hhc_imgeview_radius_12dp_bg);
        mImageIV.setBackground(background);
        mJalsaliaPriceTV = findViewById(R.id.nine_jalsalia_price);
        mMarketPriceTV = findViewById(R.id.nine_market_price);
    }

    public void setJalsaliaPrice(String jalsaliaPrice){
        if(mJalsaliaPriceTV != null){
            // INVISIBLE rather than GONE keeps the text's space in the layout when the price is
            // missing.
            if(TextUtils.isEmpty(jalsaliaPrice)){
                mJalsaliaPriceTV.setVisibility(INVISIBLE);
            }else {
                mJalsaliaPriceTV.setVisibility(VISIBLE);
                // money_format is filled with the raw string, so the caller supplies the number
                // already formatted.
                mJalsaliaPriceTV.setText(String.format(getContext().getString(R.string.money_format), jalsaliaPrice));
            }
        }
    }

    public void setMarketPrice(String marketPrice){
        if(mMarketPriceTV != null){
            if(TextUtils.isEmpty(marketPrice)){
                mMarketPriceTV.setVisibility(INVISIBLE);
            }else {
                mMarketPriceTV.setVisibility(VISIBLE);
                // Unlike the jalsalia price, this text goes through TextViewUtils.setPriceText in
                // the gray c_999999.
                TextViewUtils.setPriceText(mMarketPriceTV, getResources().getString(R.string.money_format, marketPrice), getResources().getColor(R.color.c_999999));
            }
        }
    }

    public void setImage(Bitmap bm){
        if(mImageIV != null){
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(getContext()).load(bm);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.centerCrop();
            requestOptions = requestOptions.placeholder(R.drawable.brand_nine_image_background);
            // The radius-12 rounding transform is added only above API 24. On API 24 and below,
            // the bitmap is center-cropped, with brand_nine_image_background shown while loading.
            if(Build.VERSION.SDK_INT > 24){
                requestOptions = requestOptions.transform(new GlideRoundTransform(getContext(), 12));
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
            // Clearing the Glide target before nulling the image cancels any pending load that
            // could set a bitmap afterwards.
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
