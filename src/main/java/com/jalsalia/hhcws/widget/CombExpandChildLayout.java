/*
 * Lays out category entries as a three-column grid of clickable text items, one per
 * CatAdapterModel, and forwards each tap to an ExpandChildItemClickListener. Each item carries its
 * model as its tag, so the listener can tell which entry was tapped. Item widths come from this
 * view's measured width, so the list has to be set after the view has been measured.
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
import com.jalsalia.hhcws.home.model.CatAdapterModel;

import java.util.List;

public class CombExpandChildLayout extends GridLayout {

    private ExpandChildItemClickListener expandChildItemClickListener;

    /**
     * One handler is shared by all items; taps are ignored while no listener is set.
     */
    private OnClickListener mItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (expandChildItemClickListener != null) {
                expandChildItemClickListener.onClick(v);
            }
        }
    };

    public CombExpandChildLayout(Context context) {
        super(context);
        init();
    }

    public CombExpandChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CombExpandChildLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setColumnCount(3);
    }

    public void setExpandChildItemClickListener(ExpandChildItemClickListener expandChildItemClickListener) {
        this.expandChildItemClickListener = expandChildItemClickListener;
    }

    /**
     * Replaces every item on each call; a null list leaves the grid empty.
     */
    public void setChilidList(List<CatAdapterModel> childList) {
        removeAllViews();
        if (childList != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int horizontalSpace = getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin);
            // Three items, each with a left margin, plus one trailing gap: a width of 1080 and a
            // 30px margin give (1080 - 4*30) / 3 = 320px per item. Before the first measure the
            // width is 0, so the result is negative.
            int itemWidth = (getExpandViewWidth() - 4 * horizontalSpace) / 3;
            int verticalSpace = AndroidUtils.dip2px(getContext(), 15);
            for (int i = 0; i < childList.size(); i++) {
                CatAdapterModel catAdapterModel = childList.get(i);
                // Inflated without a parent, so the item usually has no layout params and new ones
                // are created below.
                TextView childItem = (TextView) inflater.inflate(R.layout.layout_cat_grid_item, null);
                childItem.setText(catAdapterModel.name);
                childItem.setSelected(catAdapterModel.selected);
                GridLayout.LayoutParams layoutParams = (LayoutParams) childItem.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LayoutParams();
                }
                layoutParams.width = itemWidth;
                layoutParams.leftMargin = horizontalSpace;
                layoutParams.bottomMargin = verticalSpace;
                // The tag is how the listener finds the tapped entry.
                childItem.setTag(catAdapterModel);
                childItem.setOnClickListener(mItemClickListener);
                addView(childItem, layoutParams);
            }
        }
        requestLayout();
    }

    public int getExpandViewWidth() {
        return getMeasuredWidth();
    }

    public interface ExpandChildItemClickListener {
        void onClick(View childItem);
    }
}
