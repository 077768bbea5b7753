/*
 * Draws one dot per adapter page of an attached ViewPager and fills the dot for the current page.
 * setViewPager registers this view as a page-change listener. onPageSelected updates the current
 * page, and every pager callback is forwarded to the optional listener from
 * setOnPageChangeListener. With no pager or adapter the count is 0, so nothing is drawn and the
 * measured size is padding plus one pixel.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页实心。
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private static final int FILL_COLOR = 0xFFFF452D;
    private static final int PAGE_COLOR = 0xFFCCCCCC;

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius: 3dp, converted to pixels once at construction.
     */
    private final float mRadius;
    private float mExtraOffset;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPage.setColor(PAGE_COLOR);
        mPaintFill.setColor(FILL_COLOR);
    }

    /**
     * 相邻圆点之间再加的间距（dp）。
     */
    public void setExtraOffset(float extraOffset) {
        // Takes dp and stores pixels; it widens each gap between dot centers.
        mExtraOffset = extraOffset * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Setting the same pager again does nothing, which avoids adding this listener twice. For
        // a different pager, the listener is first removed from the old one.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // The pager's own setCurrentItem may also trigger onPageSelected, which records the same
        // page.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        float step = 3 * mRadius + mExtraOffset;
        // Centers are step apart, so each gap is step minus a diameter: one radius plus the extra
        // offset. Example at density 2 with three dots: radius 6, step 18, width 36 + 2×6 + 1 =
        // 49, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * (step - 2 * mRadius)) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = 3 * mRadius + mExtraOffset;
        float total = (count - 1) * step;
        // The row of centers is centered in the full width. A width of 49 gives startX 6.5, so the
        // dots span 0.5 to 48.5.
        float startX = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // requestLayout remeasures, so the width follows the current adapter count.
        requestLayout();
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
