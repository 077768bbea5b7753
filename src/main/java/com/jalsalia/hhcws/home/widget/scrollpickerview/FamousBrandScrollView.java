/*
 * Lays out three equal-width goods cells in a bottom-aligned row and raises the middle one. Once
 * started, it shifts which goods fill the cells one step at a time. shouldLoopPlayModels replaces
 * the goods and rebinds from the first one. startAnimator posts a repeating step that advances the
 * start index and rebinds, and stopAnimator or detaching cancels it. The spacing setters only
 * change padding, margins and the middle cell's offset.
 */
package com.jalsalia.hhcws.home.widget.scrollpickerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.home.model.HomeAdvertInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 名牌名品的循环商品条：一行三个商品，中间的上移突出；动画开始后每隔一段时间向左移一个商品，循环播放。
 */
public class FamousBrandScrollView extends LinearLayout {
    private static final int VISIBLE_COUNT = 3;
    private static final long STEP_MILLIS = 2500;

    private final List<HomeAdvertInfo.Good> mModels = new ArrayList<>();
    private final List<LinearLayout> mCells = new ArrayList<>();
    /**
     * Index in mModels of the goods in the leftmost cell; the other cells show the goods that
     * follow, wrapping past the end.
     */
    private int mFirstIndex;
    /**
     * Kept so setOuterSpace can reserve the same height as top padding; call setMoveupSpace first,
     * or the padding uses the older value.
     */
    private int mMoveupSpace;
    private boolean mRunning;

    private final Runnable mStepRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop if the goods were emptied while running, which also avoids a modulo by
            // zero below.
            if (!mRunning || mModels.isEmpty()) {
                return;
            }
            // With five goods and a start index of 4, the next step sets it to 0 and the cells
            // show goods 0, 1 and 2.
            mFirstIndex = (mFirstIndex + 1) % mModels.size();
            bindCells();
            postDelayed(this, STEP_MILLIS);
        }
    };

    public FamousBrandScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        for (int i = 0; i < VISIBLE_COUNT; i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            TextView price = new TextView(context);
            price.setGravity(Gravity.CENTER);
            cell.addView(price, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mCells.add(cell);
        }
    }

    /**
     * Space the middle goods is raised by.
     */
    public void setMoveupSpace(int moveupSpace) {
        this.mMoveupSpace = moveupSpace;
        // Only the centre cell (index 1 of three) moves; a negative Y translation lifts it without
        // changing the row's layout.
        mCells.get(VISIBLE_COUNT / 2).setTranslationY(-moveupSpace);
    }

    /**
     * Space before the first and after the last goods.
     */
    public void setOuterSpace(int outerSpace) {
        setPadding(outerSpace, mMoveupSpace, outerSpace, 0);
    }

    /**
     * Space between two goods.
     */
    public void setInnerSpace(int innerSpace) {
        // Starting at 1 leaves the first cell without a margin, so gaps fall only between cells.
        for (int i = 1; i < mCells.size(); i++) {
            ((LayoutParams) mCells.get(i).getLayoutParams()).leftMargin = innerSpace;
        }
        requestLayout();
    }

    public void shouldLoopPlayModels(List<HomeAdvertInfo.Good> models) {
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        mFirstIndex = 0;
        bindCells();
    }

    public void startAnimator() {
        mRunning = true;
        removeCallbacks(mStepRunnable);
        // Rotation starts only with more than three goods; with three or fewer, every goods is
        // already on show.
        if (mModels.size() > VISIBLE_COUNT) {
            postDelayed(mStepRunnable, STEP_MILLIS);
        }
    }

    public void stopAnimator() {
        mRunning = false;
        removeCallbacks(mStepRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only startAnimator posts a fresh step, so after reattaching the loop stays stopped until
        // it is called again.
        removeCallbacks(mStepRunnable);
    }

    private void bindCells() {
        for (int i = 0; i < mCells.size(); i++) {
            LinearLayout cell = mCells.get(i);
            // With fewer goods than cells, the spare cells on the right are hidden but keep their
            // width.
            if (i >= mModels.size()) {
                cell.setVisibility(INVISIBLE);
                continue;
            }
            cell.setVisibility(VISIBLE);
            HomeAdvertInfo.Good good = mModels.get((mFirstIndex + i) % mModels.size());
            ImageView image = (ImageView) cell.getChildAt(0);
            ((LayoutParams) image.getLayoutParams()).height = cell.getWidth() > 0 ? cell.getWidth() : LayoutParams.WRAP_CONTENT;
            GlideUtils.loadImage(getContext(), good.goodImage, 0, image);
            TextView price = (TextView) cell.getChildAt(1);
            // An empty price shows nothing rather than a lone currency sign.
            price.setText(TextUtils.isEmpty(good.minJalsaliaPrice) ? "" : "¥" + good.minJalsaliaPrice);
        }
    }
}
