/*
 * Image view whose measured height follows a width-to-height ratio. The ratio comes from the XML
 * attributes ratioWidth and ratioHeigh, the two-float constructor or setOriginalSize. Without a
 * positive ratio it measures like a normal image view.
 */
package com.synerel.sdk.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.synerel.sdk.ui.R;

/**
 * 根据宽高比例自适应的ImageView
 */
public class RatioImageView extends AppCompatImageView {

    private float mOriginalWidth;

    private float mOriginalHeight;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, float nWidth, float nHeigh) {
        super(context);
        mOriginalWidth = nWidth;
        mOriginalHeight = nHeigh;
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        if (ta != null) {
            mOriginalHeight = ta.getFloat(R.styleable.RatioImageView_ratioHeigh, 0);
            mOriginalWidth = ta.getFloat(R.styleable.RatioImageView_ratioWidth, 0);
            ta.recycle();
        }
    }

    /**
     * Takes effect the next time the view is measured.
     */
    public void setOriginalSize(float nWidth, float nHeigh) {
        mOriginalWidth = nWidth;
        mOriginalHeight = nHeigh;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either side is zero or negative, including the unset default, standard measuring is
        // used.
        if (mOriginalWidth <= 0 || mOriginalHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }



        int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth = sizeWidth;
        int measuredHeight = sizeHeight;
        if (sizeWidth > 0) {
            // Height is width divided by the width-to-height ratio, truncated: a 16:9 ratio at
            // 1080 px wide gives 607. Spec modes are not consulted, and a zero width keeps the
            // spec height.
            measuredHeight = (int) (sizeWidth / (mOriginalWidth / mOriginalHeight));
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

}
