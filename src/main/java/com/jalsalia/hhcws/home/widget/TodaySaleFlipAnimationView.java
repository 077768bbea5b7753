/*
 * Shows one goods card. When given two or more goods, it turns the card around its vertical axis
 * every few seconds to show the next one. setData replaces the list and restarts the timer. The
 * posted runnable runs the half-turn out, swaps the bound goods at the edge-on midpoint, turns
 * back in, and posts itself again. Attaching restarts the timer, detaching cancels it, and a tap
 * reports whichever goods is currently bound.
 */
package com.jalsalia.hhcws.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalsalia.hhcws.home.model.TodaySaleFlipDataWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * One goods card of the today's-sale top row. With more than one goods it turns over to the next
 * one every few seconds while attached; a tap reports the goods on top.
 */
public class TodaySaleFlipAnimationView extends FrameLayout {
    private static final long FLIP_INTERVAL_MILLIS = 3000;
    private static final long HALF_FLIP_MILLIS = 300;

    public interface OnItemClickListener {
        void onItemClick(TodaySaleFlipDataWrapper data);
    }

    private final TodaySaleMainItemView mItemView;
    private final List<TodaySaleFlipDataWrapper> mDatas = new ArrayList<>();
    /**
     * Position in mDatas of the goods on show; setData resets it to 0 and only the midpoint of a
     * flip advances it.
     */
    private int mIndex;
    private OnItemClickListener mOnItemClickListener;

    private final Runnable mFlipRunnable = new Runnable() {
        @Override
        public void run() {
            flipToNext();
        }
    };

    public TodaySaleFlipAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemView = new TodaySaleMainItemView(context);
        addView(mItemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            // The bound check keeps a tap from failing while the list is empty.
            if (mOnItemClickListener != null && mIndex < mDatas.size()) {
                mOnItemClickListener.onItemClick(mDatas.get(mIndex));
            }
        });
    }

    public void setData(List<TodaySaleFlipDataWrapper> datas) {
        removeCallbacks(mFlipRunnable);
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mIndex = 0;
        // INVISIBLE rather than GONE, so the card keeps its space in the row while it has no
        // goods.
        setVisibility(mDatas.isEmpty() ? INVISIBLE : VISIBLE);
        if (!mDatas.isEmpty()) {
            mItemView.setData(mDatas.get(0).goods);
        }
        scheduleFlip();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFlip();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mFlipRunnable);
    }

    private void scheduleFlip() {
        // Removing first keeps at most one flip pending, however often setData and attaching call
        // this.
        removeCallbacks(mFlipRunnable);
        if (mDatas.size() > 1) {
            postDelayed(mFlipRunnable, FLIP_INTERVAL_MILLIS);
        }
    }

    private void flipToNext() {
        ObjectAnimator out = ObjectAnimator.ofFloat(this, "rotationY", 0f, 90f).setDuration(HALF_FLIP_MILLIS);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // setData may have emptied the list during the first half-turn; returning here
                // avoids a modulo by zero and ends the cycle.
                if (mDatas.isEmpty()) {
                    return;
                }
                // Wraps around: with three goods, index 2 goes back to 0.
                mIndex = (mIndex + 1) % mDatas.size();
                mItemView.setData(mDatas.get(mIndex).goods);
                ObjectAnimator.ofFloat(TodaySaleFlipAnimationView.this, "rotationY", -90f, 0f).setDuration(HALF_FLIP_MILLIS).start();
                // The next flip is posted only once this one reaches its midpoint, so flips start
                // about 3.3 seconds apart (300 ms out plus the 3000 ms wait).
                scheduleFlip();
            }
        });
        out.start();
    }
}
