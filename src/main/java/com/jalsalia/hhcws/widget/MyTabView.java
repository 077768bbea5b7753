/*
 * Shows a tab with a name, an indicator and an icon taken from an inflated layout. Every
 * constructor leads to init, which looks the views up once. Selection switches the name's selected
 * state and the indicator's visibility, while other setters change the name colour, the indicator
 * background or show the icon.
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

public class MyTabView extends RelativeLayout {
    private TextView mTabNameTV;
    private View mIndicatorView;
    private ImageView mTabIconImage;

    public MyTabView(Context context) {
        this(context, null);
    }

    public MyTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, this);
        mTabNameTV = findViewById(R.id.tab_name);
        mIndicatorView = findViewById(R.id.indicator);
        mTabIconImage = findViewById(R.id.tab_icon);
    }

    public void setTabName(String name) {
        mTabNameTV.setText(name);
    }

    public void setTabSelected(boolean selected) {
        if (selected) {
            mTabNameTV.setSelected(true);
            mIndicatorView.setVisibility(View.VISIBLE);
        } else {
            mTabNameTV.setSelected(false);
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The argument is a colour resource id, which is looked up before it is applied.
     */
    public void setTextColor(int color) {
        mTabNameTV.setTextColor(getResources().getColor(color));
    }

    public void setIndicator(int resId) {
        mIndicatorView.setBackgroundResource(resId);
    }

    /**
     * Expects a colour value rather than a resource id, and overrides any drawable from
     * setIndicator.
     */
    public void setIndicatorColor(int color) {
        mIndicatorView.setBackgroundColor(color);
    }

    public void showTabIcon() {
        mTabIconImage.setVisibility(View.VISIBLE);
    }
}
