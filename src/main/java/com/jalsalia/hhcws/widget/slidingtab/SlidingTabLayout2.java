/*
 * Horizontal tab strip driven by a ViewPager2. setViewPager builds one vertical tab per title and
 * registers a page callback. After that, page scrolls move the indicator, and page selection marks
 * a tab selected and scrolls it toward the middle. Tab clicks go the other way: they set the
 * pager's item, and the change comes back through the same callback. mCurrentTab and
 * mCurrentPositionOffset are the shared state that onDraw reads to place the indicator.
 */
package com.jalsalia.hhcws.widget.slidingtab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * 与 ViewPager2 联动的滑动标签栏：每个标签是大标题加下面的小标题（可空），选中标签下方画指示线，
 * 指示线随翻页滑动。点击标签切换页面。
 */
public class SlidingTabLayout2 extends HorizontalScrollView {

    /**
     * Each child is a tab LinearLayout whose child 0 is the big title and child 1 the small title;
     * applyTextColor depends on that order.
     */
    private final LinearLayout mTabsContainer;
    /**
     * Starts with a fixed color until setIndicatorColor replaces it.
     */
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager2 mViewPager;
    private int mCurrentTab;
    /**
     * Fraction from 0 to 1 of the way from mCurrentTab to the next tab during a swipe; 0 puts the
     * indicator exactly under mCurrentTab.
     */
    private float mCurrentPositionOffset;
    /**
     * Null until setTitleTextColor is called; while null, the TextViews keep their default colors.
     */
    private ColorStateList mTitleColor;
    private ColorStateList mBigTitleColor;

    /**
     * Kept in a field so the same instance can be unregistered when another pager is attached.
     */
    private final ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            SlidingTabLayout2.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // Selection also scrolls the strip, while scrolling only moves the indicator.
            updateTabSelection(position);
        }
    };

    public SlidingTabLayout2(Context context) {
        this(context, null);
    }

    public SlidingTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to at least this view's width when the tabs are
        // narrower. setWillNotDraw(false) makes sure onDraw runs, so the indicator gets painted.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(0xFFFF452D);
    }

    /**
     * 按 titles 建标签（tags 为各自的小标题，可短于 titles），与 viewPager 联动。
     */
    public void setViewPager(ViewPager2 viewPager, List<String> titles, List<String> tags) {
        // Detach from the previous pager first, otherwise it would keep moving this indicator.
        if (mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mViewPager = viewPager;
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // tags may be null or shorter than titles; a missing entry gives a tab with no small
            // title.
            String tag = tags != null && i < tags.size() ? tags.get(i) : null;
            mTabsContainer.addView(createTab(i, titles.get(i), tag),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Reset so a leftover offset from the old pager does not shift the indicator before the
        // first scroll event.
        mCurrentPositionOffset = 0;
        updateTabSelection(viewPager.getCurrentItem());
    }

    private View createTab(final int position, String title, String tag) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        // 12 dp on each side is the only horizontal spacing between tabs.
        int padding = dp(12);
        tab.setPadding(padding, 0, padding, 0);
        TextView bigTitle = new TextView(getContext());
        bigTitle.setText(title);
        bigTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.addView(bigTitle);
        TextView smallTitle = new TextView(getContext());
        smallTitle.setText(tag);
        smallTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // A null or empty tag hides the small title entirely (GONE), so the big title centers
        // alone.
        smallTitle.setVisibility(TextUtils.isEmpty(tag) ? GONE : VISIBLE);
        tab.addView(smallTitle);
        tab.setOnClickListener(v -> {
            // Skips reselecting the page already shown. The position is captured per tab, so tabs
            // must be rebuilt through setViewPager if their order changes.
            if (mViewPager != null && mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position);
            }
        });
        // Applies colors already set, so tabs built after setTitleTextColor get them too.
        applyTextColor(tab);
        return tab;
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * @param titleColor    小标题颜色（按选中状态）
     * @param bigTitleColor 大标题颜色（按选中状态）
     */
    public void setTitleTextColor(ColorStateList titleColor, ColorStateList bigTitleColor) {
        mTitleColor = titleColor;
        mBigTitleColor = bigTitleColor;
        // Recolors the tabs that already exist; later tabs get the colors in createTab.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            applyTextColor((LinearLayout) mTabsContainer.getChildAt(i));
        }
    }

    private void applyTextColor(LinearLayout tab) {
        if (mBigTitleColor != null) {
            ((TextView) tab.getChildAt(0)).setTextColor(mBigTitleColor);
        }
        if (mTitleColor != null) {
            ((TextView) tab.getChildAt(1)).setTextColor(mTitleColor);
        }
    }

    /**
     * 翻页过程中移动指示线。
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the swipe, so the indicator slides from it toward
        // position + 1.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        invalidate();
    }

    /**
     * 选中 position 的标签并滚动到可见。
     */
    public void updateTabSelection(int position) {
        mCurrentTab = position;
        // Selected state set on the tab layout is passed on to its TextViews, which is what
        // switches their ColorStateList colors.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Centers the tab. Example: view width 400, tab left 500 and tab width 100 give 500 -
            // 150 = 350, so the tab shows at 150..250. Targets outside the scroll range, such as
            // negative ones for the first tabs, are clamped by smoothScrollTo.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when there are no tabs or mCurrentTab is past the last one; then nothing is drawn.
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        // Moves both edges toward the next tab. Example: current tab 0..100, next tab 100..260,
        // offset 0.5 gives 50..180 and center 115.
        if (next != null && mCurrentPositionOffset > 0) {
            left += (next.getLeft() - left) * mCurrentPositionOffset;
            right += (next.getRight() - right) * mCurrentPositionOffset;
        }
        float center = (left + right) / 2f;
        // The indicator is 20 dp wide and 2 dp tall, ends 1 dp above the bottom edge, and is
        // centered under the interpolated tab.
        float half = dp(10);
        canvas.drawRect(center - half, getHeight() - dp(3), center + half, getHeight() - dp(1), mIndicatorPaint);
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
