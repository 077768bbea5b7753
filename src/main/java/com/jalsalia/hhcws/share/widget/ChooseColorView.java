/*
 * Draws a color swatch from two stacked CircleImageViews inflated from
 * view_brand_share_choosecolor. setColor fills both circles with one color and remembers it.
 * setImage puts an image on the front circle over a black back circle and stores -1 instead of a
 * color. setColorSelected shows or hides the back circle to mark selection.
 */
package com.jalsalia.hhcws.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.widget.CircleImageView;

public class ChooseColorView extends FrameLayout {
    private CircleImageView mBackground;
    private CircleImageView mFront;

    /**
     * Holds the last color given to setColor, or -1 after setImage; it is 0 until either is
     * called.
     */
    private int mColor;

    public ChooseColorView(Context context) {
        super(context);
        initView();
    }

    public ChooseColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChooseColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater functionInflater = LayoutInflater.from(getContext());
        functionInflater.inflate(R.layout.view_brand_share_choosecolor, this);

        mBackground = findViewById(R.id.choose_color_background);
        mFront = findViewById(R.id.choose_color_front);
    }

    public void setColor(int color){
        // Both circles take the same color; neither is null-checked, so inflation must have found
        // both ids.
        mBackground.setCircleBackgroundColor(color);
        mFront.setCircleBackgroundColor(color);
        this.mColor = color;
    }

    public void setImage(int resId){
        // 0xFF000000 is opaque black. The front circle keeps whatever background color it had
        // before.
        mBackground.setCircleBackgroundColor(0xFF000000);
        mFront.setImageResource(resId);
        // -1 tells getColor callers that the swatch shows an image rather than a color.
        this.mColor = -1;
    }

    public void setColorSelected(boolean selected){
        // Only the back circle changes. INVISIBLE keeps its space, so the swatch keeps the same
        // size in both states.
        if(selected){
            mBackground.setVisibility(VISIBLE);
        }else {
            mBackground.setVisibility(INVISIBLE);
        }
    }

    public int getColor(){
        return this.mColor;
    }
}
