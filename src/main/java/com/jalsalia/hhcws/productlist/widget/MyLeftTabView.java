/*
 * One row of the left tab column, inflated from layout_left_tab, with a name label, a selection
 * indicator and a divider. setTabSelected switches between the highlighted look (selected bold
 * text, visible indicator, hidden divider, white background) and the plain look. After
 * hideDivider, the divider stays hidden on every later deselection.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;

/**
 * 秒杀tab切换
 */

public class MyLeftTabView extends RelativeLayout {

    private TextView mTabNameTV;
    private View mIndicatorView;
    private View mDividerView;
    /**
     * Set only by hideDivider and never cleared; it stops setTabSelected(false) from showing the
     * divider again.
     */
    private boolean mIsHideDivider;

    public MyLeftTabView(Context context) {
        this(context, null);
    }

    public MyLeftTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLeftTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The three views must exist in layout_left_tab, because findViewById returns null otherwise
     * and the later setters would then fail.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_left_tab, this);
        mTabNameTV = (TextView) findViewById(R.id.tab_name);
        mIndicatorView = findViewById(R.id.indicator);
        mDividerView = findViewById(R.id.divider);
    }

    public void setTabName(String tabName) {
        mTabNameTV.setText(tabName);
    }

    public void setTabSelected(boolean isSelected) {
        if (isSelected) {
            mTabNameTV.setSelected(true);
            mTabNameTV.getPaint().setFakeBoldText(true);
            mIndicatorView.setVisibility(VISIBLE);
            // The divider is hidden while the row is selected, whatever mIsHideDivider holds.
            mDividerView.setVisibility(GONE);
            setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mTabNameTV.setSelected(false);
            mTabNameTV.getPaint().setFakeBoldText(false);
            // INVISIBLE rather than GONE keeps the indicator's space in the layout while it is
            // hidden.
            mIndicatorView.setVisibility(INVISIBLE);
            if (!mIsHideDivider) {
                mDividerView.setVisibility(VISIBLE);
            }
            setBackgroundColor(getResources().getColor(R.color.window_background));
        }
    }

    /**
     * Takes a color resource id, unlike setIndicatorColor, which takes a color value directly.
     */
    public void setTextColor(int res) {
        mTabNameTV.setTextColor(getResources().getColor(res));
    }

    public void setIndicator(int resId) {
        mIndicatorView.setBackgroundResource(resId);
    }

    public void setIndicatorColor(int res) {
        mIndicatorView.setBackgroundColor(res);
    }

    public void hideDivider() {
        mIsHideDivider = true;
        mDividerView.setVisibility(GONE);
    }
}
