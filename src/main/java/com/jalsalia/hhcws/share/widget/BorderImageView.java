/*
 * Wraps an ImageView, inflated from view_border_imageview, inside a FrameLayout whose own
 * background clearBorder can remove. Each setter forwards to the inner image and does nothing if
 * that image was not found. Sizing and inset work by editing the inner image's FrameLayout layout
 * params, and destory recycles the shown bitmap and detaches the drawable.
 */
package com.jalsalia.hhcws.share.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalsalia.hhcws.R;

public class BorderImageView extends FrameLayout{
    private ImageView mImageView;

    public BorderImageView(Context context) {
        super(context);
        initView();
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater functionInflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout as children, so the inner image gets
        // FrameLayout.LayoutParams, which the casts in setImagePadding and setImageSize rely on.
        functionInflater.inflate(R.layout.view_border_imageview, this);
        mImageView = findViewById(R.id.border_image);
    }

    public void setImage(Bitmap bm){
        if(mImageView != null){
            mImageView.setImageBitmap(bm);
        }
    }

    public void setImage(int resId){
        if(mImageView != null){
            mImageView.setImageResource(resId);
        }
    }

    public void clearBorder(){
        // Resource id 0 removes the frame's background drawable; the inner image and its margins
        // stay as they are.
        setBackgroundResource(0);
    }

    public void setScalType(ImageView.ScaleType scaleType){
        if(mImageView != null){
            mImageView.setScaleType(scaleType);
        }
    }

    public ImageView getImageView(){
        return mImageView;
    }

    /**
     * Applies one value to all four margins, insetting the image inside the frame so the frame's
     * background shows around it. For example, 4 leaves a 4-pixel band on every side.
     */
    public void setImagePadding(int padding) {
        if(mImageView != null){
            LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
            layoutParams.leftMargin = padding;
            layoutParams.rightMargin = padding;
            layoutParams.topMargin = padding;
            layoutParams.bottomMargin = padding;
        }
    }

    /**
     * Values are pixels or the MATCH_PARENT and WRAP_CONTENT constants, as for any layout params.
     */
    public void setImageSize(int width, int height) {
        if(mImageView != null){
            LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
        }
    }

    public void destory() {
        try {
            // Recycles only when the drawable is a BitmapDrawable, then clears the image and
            // unhooks the drawable's callback. The recycled bitmap can't be drawn again anywhere
            // it is shared. Any exception, including one from a null inner image, is caught and
            // printed.
            Drawable drawable = mImageView.getDrawable();
            if(drawable instanceof BitmapDrawable){
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                bitmap.recycle();
            }
            mImageView.setImageBitmap(null);
            if(drawable != null) {
                drawable.setCallback(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
