/*
 * An ImageView that paints a layer drawable over its own content on every draw, inside the
 * padding. It loads product images by URL through GlideUtils and passes that same drawable
 * resource as the placeholder. An empty URL shows the resource itself instead. On API levels above
 * 24 the load requests rounded corners.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;

public class ProductGridImage extends ImageView {

    public Context context;

    /**
     * Serves both as the overlay drawn in onDraw and as the placeholder or fallback for loads. The
     * setter does not invalidate, so a change shows on the next redraw or load.
     */
    private int mLayerDrawableRes = R.drawable.product_grid_image_bg;

    public ProductGridImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after super.onDraw, so it sits on top of the loaded image. The drawable is looked
        // up again on every draw and bounded by the padding.
        Drawable drawable = context.getResources().getDrawable(mLayerDrawableRes);
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getPaddingRight();
        final int bottom = getPaddingBottom();
        drawable.setBounds(left, top, getWidth() - right, getHeight() - bottom);
        drawable.draw(canvas);
    }

    public void setLayerDrawableRes(int mLayerDrawableRes) {
        this.mLayerDrawableRes = mLayerDrawableRes;
    }

    public void loadImage(String url) {

        if (!TextUtils.isEmpty(url)){
            if (Build.VERSION.SDK_INT > 24){
                // The corner radius is 7.5dp converted to pixels.
                GlideUtils.loadRounndCornersImage(context, url, this, mLayerDrawableRes, AndroidUtils.dip2px(getContext(), 7.5f), true, true, false, false);
            }else {
                GlideUtils.loadImage(context, url, mLayerDrawableRes, this);
            }

        }else {
            setBackground(null);
            // The current drawable is set back to full opacity (255) before the fallback resource
            // replaces it.
            if (getDrawable() != null) {
                getDrawable().setAlpha(255);
            }
            setImageResource(mLayerDrawableRes);
        }


    }

    public void loadImage(String url,int maxResId){
        if (!TextUtils.isEmpty(url)){
            if (Build.VERSION.SDK_INT > 24){
                GlideUtils.loadRoundedCornersImage(ProductGridImage.this.context, url,mLayerDrawableRes, ProductGridImage.this,maxResId);
            }else {
                // On API 24 and lower, maxResId is not used.
                GlideUtils.loadImage(context, url, mLayerDrawableRes, this);
            }
        }else {
            setBackground(null);
            if (getDrawable() != null) {
                getDrawable().setAlpha(255);
            }
            setImageResource(mLayerDrawableRes);
        }
    }
}
