/*
 * Tab cell that inflates a layout holding a name label, an optional subtitle and an indicator. It
 * takes its first name from XML attributes and ties the label's selected state and the indicator's
 * visibility to the view's own selection.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsalia.hhcws.R;

public class CategoryTabView extends FrameLayout {

    private TextView mTabNameTV;
    private TextView mSubTitleTv;

    private View mIndicatorView;

    public CategoryTabView(Context context) {
        super(context);
        init(context, null);
    }

    public CategoryTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CategoryTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * All three constructors end here, so the child views exist before any setter runs. The
     * one-argument constructor passes null attrs, which skips the XML name.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_category_tabview, this);
        mTabNameTV = findViewById(R.id.tab_name);
        mSubTitleTv = findViewById(R.id.tab_sub_text);
        mIndicatorView = findViewById(R.id.indicator);
        if (attrs != null) {
            // Index 0 of the MySalesTabView styleable is read as the tab name. A missing or empty
            // value keeps the layout's own text, and the TypedArray is recycled once read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySalesTabView);
            String name = typedArray.getString(0);
            if (!TextUtils.isEmpty(name)) {
                mTabNameTV.setText(name);
            }
            typedArray.recycle();
        }
    }

    /**
     * Null or empty text hides the subtitle with GONE, so it takes no space in the tab.
     */
    public void setSubTitle(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            mSubTitleTv.setVisibility(GONE);
        } else {
            mSubTitleTv.setVisibility(VISIBLE);
            mSubTitleTv.setText(text);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mTabNameTV.setSelected(selected);
        // INVISIBLE instead of GONE keeps the indicator's space reserved, so the tab's size stays
        // the same when selection toggles.
        mIndicatorView.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
