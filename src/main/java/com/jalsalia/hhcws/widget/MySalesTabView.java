/*
 * Shows a tab inflated from a fixed layout, with a name text and an indicator view. The name can
 * come from XML or from setTabName, and setTabSelected sets the selected state of the name and
 * whether the indicator is visible.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;

public class MySalesTabView extends FrameLayout {
    private TextView mTabNameTV;
    private View mIndicatorView;

    public MySalesTabView(Context context) {
        super(context);
        init(context, null);
    }

    public MySalesTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MySalesTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is inflated into this view itself, so both lookups below depend on its ids.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mysales_tab, this);
        mTabNameTV = findViewById(R.id.tab_name);
        mIndicatorView = findViewById(R.id.indicator);

        // The one-argument constructor passes null attributes, so the XML name is skipped.
        if (attrs != null) {
            TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.MySalesTabView);
            // An empty name leaves the layout's own text.
            String name = tp.getString(R.styleable.MySalesTabView_mst_name);
            if (!TextUtils.isEmpty(name)) {
                mTabNameTV.setText(name);
            }
            tp.recycle();
        }
    }

    public void setTabName(String name) {
        mTabNameTV.setText(name);
    }

    /**
     * Hiding uses INVISIBLE, not GONE, so the indicator keeps its space and the tab does not
     * change size.
     */
    public void setTabSelected(boolean selected) {
        if (selected) {
            mTabNameTV.setSelected(true);
            mIndicatorView.setVisibility(View.VISIBLE);
        } else {
            mTabNameTV.setSelected(false);
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
    }
}
