/*
 * Builds a row of tab views from a ViewPager's adapter and keeps the two in step.
 * setupWithViewPager registers a page listener and fills the strip. Taps and page changes both
 * land in selectTab, which recolors tabs, notifies listeners, moves the pager, centers the tab and
 * triggers the indicator redraw in dispatchDraw. mSelectedPosition is the shared state that stops
 * the pager and the tabs from re-triggering each other. Tabs are built once from the adapter's
 * contents at setup, and later adapter changes are not tracked here.
 */
package com.synerel.sdk.ui.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标签栏，与 ViewPager 联动。每个标签有标题、副标题（如数量）和红点；
 * 适配器实现 TabDecorator 时，副标题和标记由它提供。选中标签下画一条指示线。
 */
public class CustomTabLayout extends HorizontalScrollView {

    /**
     * Selected tab text and the indicator use the first color, and unselected text uses the
     * second.
     */
    private static final int SELECTED_COLOR = 0xFFFF452D;
    private static final int NORMAL_COLOR = 0xFF333333;

    private final LinearLayout mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    /**
     * -1 means no tab is selected, as before setup or right after the strip is rebuilt.
     */
    private int mSelectedPosition = -1;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the bar's width when the tabs are narrower; the tabs
        // still sit at the start.
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(SELECTED_COLOR);
    }

    /**
     * 按 ViewPager 的适配器建立标签，并相互跟随切换。
     */
    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // This only reacts when the page differs from the selected tab; selectTab sets
        // mSelectedPosition before moving the pager, so its own setCurrentItem does not loop back
        // here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != mSelectedPosition) {
                    selectTab(position);
                }
            }
        });
        populateTabs();
    }

    private void populateTabs() {
        mTabStrip.removeAllViews();
        mTabs.clear();
        // Reset before selecting, so the first selection after a rebuild neither counts as a
        // reselect nor sends an unselect for a tab that no longer exists.
        mSelectedPosition = -1;
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Without a TabDecorator, tabs show only the page title, with no tag and a hidden
        // subtitle.
        TabDecorator decorator = adapter instanceof TabDecorator ? (TabDecorator) adapter : null;
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = new Tab(i, adapter.getPageTitle(i));
            if (decorator != null) {
                tab.mTag = decorator.getTag(i);
                tab.setSubText(decorator.getSubTitle(i));
            }
            mTabs.add(tab);
            mTabStrip.addView(tab.mView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Selects the pager's current page; with an empty adapter this is out of range and
        // ignored.
        selectTab(mViewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        // Out-of-range positions are ignored, including any call made before tabs exist.
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        // Tapping the already selected tab only reports onTabReselected; nothing is recolored or
        // scrolled.
        if (position == mSelectedPosition) {
            // Listeners are iterated over a copy, so a callback can add listeners without breaking
            // the loop.
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabReselected(mTabs.get(position));
            }
            return;
        }
        int old = mSelectedPosition;
        mSelectedPosition = position;
        for (Tab tab : mTabs) {
            tab.setSelected(tab.mPosition == position);
        }
        // No unselect event is sent when nothing was selected before, such as on the first
        // selection.
        if (old >= 0 && old < mTabs.size()) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabUnselected(mTabs.get(old));
            }
        }
        for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
            listener.onTabSelected(mTabs.get(position));
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        View tabView = mTabs.get(position).mView;
        // Scrolls so the tab is centered: a tab at left 300 and 100 wide, in a 400-wide bar, gives
        // 300 - (400 - 100) / 2 = 150.
        smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
        // Redraws so that dispatchDraw moves the indicator under the new tab.
        invalidate();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelectedPosition;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Tab tab = getTabAt(mSelectedPosition);
        if (tab != null) {
            float height = dp(2);
            // The 12dp insets match the tab's side padding, so the 2dp line along the bottom spans
            // the tab's content; a tab 100dp wide gets a 76dp line.
            canvas.drawRect(tab.mView.getLeft() + dp(12), getHeight() - height,
                    tab.mView.getRight() - dp(12), getHeight(), mIndicatorPaint);
        }
    }

    private int dp(float value) {
        // Converts dp to whole pixels by the display density, rounding to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * 一个标签。
     */
    public class Tab {
        private final int mPosition;
        private Object mTag;
        private final FrameLayout mView;
        private final TextView mTitleTv;
        private final TextView mSubTv;
        private final View mDotView;

        /**
         * Each tab is a FrameLayout holding the title and an initially hidden subtitle, stacked
         * and centered, plus a 6dp red dot at the top end that stays hidden until
         * setDotVisible(true).
         */
        Tab(int position, CharSequence title) {
            mPosition = position;
            Context context = getContext();
            mView = new FrameLayout(context);
            mView.setPadding(dp(12), 0, dp(12), 0);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            mTitleTv = new TextView(context);
            mTitleTv.setText(title);
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mSubTv = new TextView(context);
            mSubTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mSubTv.setVisibility(GONE);
            content.addView(mTitleTv);
            content.addView(mSubTv);
            mView.addView(content, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            mDotView = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            mDotView.setBackground(dot);
            mDotView.setVisibility(GONE);
            FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.END);
            dotLp.topMargin = dp(6);
            mView.addView(mDotView, dotLp);
            // A tap goes through selectTab, so tapping the current tab becomes a reselect.
            mView.setOnClickListener(v -> selectTab(mPosition));
            setSelected(false);
        }

        public int getPosition() {
            return mPosition;
        }

        public Object getTag() {
            return mTag;
        }

        /**
         * 标题下的副标题，为空时隐藏。
         */
        public void setSubText(String text) {
            mSubTv.setText(text);
            // Null or empty text hides the subtitle line, so the title stays centered on its own.
            mSubTv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }

        public void setDotVisible(boolean visible) {
            mDotView.setVisibility(visible ? VISIBLE : GONE);
        }

        void setSelected(boolean selected) {
            int color = selected ? SELECTED_COLOR : NORMAL_COLOR;
            mTitleTv.setTextColor(color);
            mSubTv.setTextColor(color);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
