/*
 * Image view with a fixed background drawable whose image is drawn slightly translucent. loadImage
 * either fetches a URL through GlideUtils or shows a default logo.
 */
package com.synerel.sdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.R;

/**
 * 半透明图层ImageView,用来重写onDraw()方法
 */
public class MainImageView extends ImageView {

    public Context context;

    public MainImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackground(context.getResources().getDrawable(R.drawable.main_image_bg));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            // Alpha is set again on every draw, to 244 of 255, so whatever drawable is current
            // lets the background show through a little.
            getDrawable().setAlpha(244);
        }
        super.onDraw(canvas);
    }

    /**
     * 加载图片
     */
    public void loadImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtils.loadRoundedCornersImage(context, imageUrl, R.mipmap.ic_logo_default_2, this, 0);
        } else {
            // With no URL, the background is removed before the default logo is shown.
            setBackground(null);
            if(getDrawable()!=null){
                getDrawable().setAlpha(255);
            }
            setImageResource(R.mipmap.ic_logo_default);
        }

    }

}
