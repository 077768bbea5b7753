/*
 * Shows a tab with a name, a secondary tips text, an indicator and an icon, all taken from an
 * inflated layout. Every constructor leads to init, so the views are found once. setTabSelected
 * switches both texts and the indicator together. The other setters change colours or the
 * indicator background, and showTabIcon reveals the icon.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;

public class MyShareTabView extends RelativeLayout {
    private TextView mTabNameTV;
    private View mIndicatorView;
    private ImageView mTabIconImage;
    private TextView mTabNameTipsTV;

    public MyShareTabView(Context context) {
        this(context, null);
    }

    public MyShareTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyShareTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_share_tab, this);
        mTabNameTV = findViewById(R.id.tab_name);
        mIndicatorView = findViewById(R.id.indicator);
        mTabIconImage = findViewById(R.id.tab_icon);
        mTabNameTipsTV = findViewById(R.id.tab_name_tips);
    }

    public void setTabName(String name, String tips) {
        mTabNameTV.setText(name);
        mTabNameTipsTV.setText(tips);
    }

    /**
     * Both texts share the selected state so that state-based styles change together; the
     * indicator stays laid out even when hidden.
     */
    public void setTabSelected(boolean selected) {
        if (selected) {
            mTabNameTV.setSelected(true);
            mTabNameTipsTV.setSelected(true);
            mIndicatorView.setVisibility(View.VISIBLE);
        } else {
            mTabNameTV.setSelected(false);
            mTabNameTipsTV.setSelected(false);
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Expects a colour resource id, not a colour value, and resolves it through the resources.
     */
    public void setTextColor(int color) {
        mTabNameTV.setTextColor(getResources().getColor(color));
    }

    public void setIndicator(int resId) {
        mIndicatorView.setBackgroundResource(resId);
    }

    /**
     * Takes a colour value directly, unlike setTextColor, and replaces any background set by
     * setIndicator.
     */
    public void setIndicatorColor(int color) {
        mIndicatorView.setBackgroundColor(color);
    }

    public void showTabIcon() {
        mTabIconImage.setVisibility(View.VISIBLE);
    }
}
