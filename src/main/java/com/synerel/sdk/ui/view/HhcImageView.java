/*
 * Thin ImageView that passes its own context and a url to GlideUtils, either plain or with rounded
 * corners, and keeps no state of its own.
 */
package com.synerel.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.synerel.sdk.base.utils.glide.GlideUtils;

/**
 * 按地址加载网络图片的 ImageView（centerCrop），可带圆角；地址为空时清空图片。
 */
public class HhcImageView extends AppCompatImageView {

    public HhcImageView(Context context) {
        super(context);
    }

    public HhcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HhcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url) {
        GlideUtils.loadImage(getContext(), url, 0, this);
    }

    /**
     * @param radius 圆角半径（dp）
     */
    public void loadImage(String url, int radius) {
        // radius is handed to GlideUtils unchanged, so any conversion from dp to pixels happens
        // there.
        GlideUtils.loadRoundedCornersImage(getContext(), url, 0, this, radius);
    }
}
