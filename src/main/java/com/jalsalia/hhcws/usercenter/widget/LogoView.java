/*
 * An AppCompatImageView that loads a brand image by URL through GlideUtils.loadBrandImage, with
 * ic_logo_default as the fallback. Its constructors only forward, so layouts can inflate it.
 */
package com.jalsalia.hhcws.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;

/**
 * 店铺分享卡片上的一格品牌 logo。
 */
public class LogoView extends AppCompatImageView {

    public LogoView(Context context) {
        super(context);
    }

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url) {
        GlideUtils.loadBrandImage(getContext(), url, this, R.mipmap.ic_logo_default);
    }
}
