/*
 * Tab view that inflates its own title and indicator and ties the indicator to the view's selected
 * state, so callers select a tab with setSelected alone.
 */
package com.jalsalia.hhcws.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;

/**
 * One tab of the store goods manager (unshelved / shelved): its title and, when selected, the
 * line under it.
 */
public class StoreTabLayout extends LinearLayout {

    private TextView mTitleTV;
    private View mIndicator;

    public StoreTabLayout(Context context) {
        this(context, null);
    }

    public StoreTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_store_tab, this);
        mTitleTV = (TextView) findViewById(R.id.store_tab_title);
        mIndicator = findViewById(R.id.store_tab_indicator);
        // Every tab starts unselected, with its indicator hidden.
        setSelected(false);
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Guards calls that arrive before the constructor has looked up the indicator.
        if (mIndicator != null) {
            // INVISIBLE rather than GONE keeps the indicator's space, so the title does not shift
            // when the selection changes.
            mIndicator.setVisibility(selected ? VISIBLE : INVISIBLE);
        }
    }
}
