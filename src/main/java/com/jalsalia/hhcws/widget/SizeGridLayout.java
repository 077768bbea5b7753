/*
 * Lays out filter sizes as a three-column grid of toggle labels, either all of them (expand) or at
 * most six with the selected ones moved to the front (collapse). setSizeList keeps the caller's
 * list and fills mSelectedSizes from the items already flagged isSelected. The list is not copied,
 * so collapse reorders the caller's list in place. Tapping a label flips the item's isSelected,
 * updates the view and the selected list, and reports the item to the listener. Both expand and
 * collapse size their cells from getMeasuredWidth, so they need the view to be measured first, and
 * setSizeList on its own builds no views.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.FilterSize;

import java.util.ArrayList;
import java.util.List;

public class SizeGridLayout extends GridLayout {

    private List<FilterSize> mSizes;
    /**
     * Holds the selected items in the order they were tapped, which is also the order resort puts
     * at the front. getSelectedSizes returns this same list.
     */
    private final List<FilterSize> mSelectedSizes = new ArrayList<>();
    private IGridItemClickListener mGridItemClickListener;

    private boolean mIsExpanding;

    public SizeGridLayout(Context context) {
        super(context);
        init();
    }

    public SizeGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SizeGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setColumnCount(3);
    }

    public void setGridItemClickListener(IGridItemClickListener gridItemClickListener) {
        mGridItemClickListener = gridItemClickListener;
    }

    /**
     * Only empties the list; the items' isSelected flags and the labels' selected states keep
     * their values.
     */
    public void resetSelected() {
        mSelectedSizes.clear();
    }

    public void setSizeList(List<FilterSize> sizes) {
        mSizes = sizes;
        mSelectedSizes.clear();
        if (mSizes != null) {
            for (FilterSize size : mSizes) {
                if (size.isSelected) {
                    mSelectedSizes.add(size);
                }
            }
        }
    }

    public void expand() {
        mIsExpanding = true;
        List<FilterSize> sizes = mSizes;
        removeAllViews();
        if (sizes != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int spacing = getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin);
            // Leaves room for four spacings across a row. For example, a measured width of 1080
            // with a 30-pixel spacing gives (1080 - 120) / 3 = 320 pixels per cell, and before the
            // first measure the width is 0, which gives a negative value.
            int width = (getMeasuredWidth() - spacing * 4) / 3;
            int bottomMargin = AndroidUtils.dip2px(getContext(), 15);
            int sizeCount = sizes.size();
            for (int i = 0; i < sizeCount; i++) {
                FilterSize size = sizes.get(i);
                TextView textView = (TextView) inflater.inflate(R.layout.layout_cat_grid_item, null);
                textView.setText(size.sizeName);
                textView.setSelected(size.isSelected);
                // The label was inflated without a parent, so it normally has no layout params yet
                // and new GridLayout params are created.
                LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LayoutParams();
                }
                layoutParams.width = width;
                layoutParams.leftMargin = spacing;
                layoutParams.bottomMargin =bottomMargin;
                textView.setTag(size);
                textView.setOnClickListener(mItemClickListener);
                textView.setLayoutParams(layoutParams);
                addView(textView, layoutParams);
            }
        }
        // Runs even when the list is null, which leaves the grid empty.
        requestLayout();
    }

    public void collapse() {
        resort();
        mIsExpanding = false;
        List<FilterSize> sizes = null;
        if (mSizes != null && mSizes.size() > 0) {
            // Two rows of three: with ten sizes only the first six are shown, and with four sizes
            // all four are shown.
            int count = Math.min(6, mSizes.size());
            // subList is a view backed by mSizes and is taken after resort, so it starts with the
            // selected sizes.
            sizes = mSizes.subList(0, count);
        }
        removeAllViews();
        if (sizes != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int spacing = getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin);
            int width = (getMeasuredWidth() - spacing * 4) / 3;
            int bottomMargin = AndroidUtils.dip2px(getContext(), 15);
            int sizeCount = sizes.size();
            for (int i = 0; i < sizeCount; i++) {
                FilterSize size = sizes.get(i);
                TextView textView = (TextView) inflater.inflate(R.layout.layout_cat_grid_item, null);
                textView.setText(size.sizeName);
                textView.setSelected(size.isSelected);
                LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LayoutParams();
                }
                layoutParams.width = width;
                layoutParams.leftMargin = spacing;
                layoutParams.bottomMargin =bottomMargin;
                textView.setTag(size);
                textView.setOnClickListener(mItemClickListener);
                textView.setLayoutParams(layoutParams);
                addView(textView, layoutParams);
            }
        }
        requestLayout();
    }

    public List<FilterSize> getSelectedSizes() {
        return mSelectedSizes;
    }


    /**
     * Moves the selected sizes to the front in selection order; for [S, M, L, XL] with L tapped,
     * then S, the list becomes [L, S, M, XL]. removeAll matches by equals, and the order is left
     * alone when nothing is selected.
     */
    private void resort() {
        if (mSizes == null || mSizes.isEmpty() || mSelectedSizes.isEmpty()) {
            return;
        }
        mSizes.removeAll(mSelectedSizes);
        mSizes.addAll(0, mSelectedSizes);
    }


    public boolean isExpanding() {
        return mIsExpanding;
    }

    private OnClickListener mItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FilterSize size = (FilterSize) v.getTag();
            // While no listener is set, taps are ignored entirely, so neither the flag nor the
            // selected list changes.
            if (mGridItemClickListener != null && size != null) {
                size.isSelected = !size.isSelected;
                v.setSelected(size.isSelected);
                // The listener runs after the flag flips but before mSelectedSizes changes, so
                // inside the callback the list does not yet include this tap.
                mGridItemClickListener.onClick(size);
                if (size.isSelected) {
                    mSelectedSizes.add(size);
                }
                else {
                    mSelectedSizes.remove(size);
                }
            }
        }
    };

    public interface IGridItemClickListener {
        void onClick(FilterSize size);
    }
}
