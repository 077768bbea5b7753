/*
 * Shows categories as a vertical, scrollable column of MyLeftTabView rows and keeps the clicked
 * row highlighted. init places a single vertical LinearLayout inside the ScrollView, and setMenu
 * fills it with one row per category. A row click, or setSelectPosition, walks every row to update
 * selection; a click then passes the row's category to the listener.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalsalia.hhcws.home.model.Category;

import java.util.List;

/**
 * 秒杀tab切换
 */

public class LimitedGoodsLeftTabLayout extends ScrollView {

    /**
     * The ScrollView's only child holds every tab row; the casts in the click handler and in
     * setSelectPosition rely on nothing else being added here.
     */
    private LinearLayout mMenuWrapper;
    private OnItemClickListener mOnItemClickListener;

    public LimitedGoodsLeftTabLayout(Context context) {
        super(context);
        init();
    }

    public LimitedGoodsLeftTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LimitedGoodsLeftTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        mMenuWrapper = new LinearLayout(getContext());
        mMenuWrapper.setOrientation(LinearLayout.VERTICAL);

        // A ScrollView accepts at most one direct child, so any existing child is dropped before
        // the wrapper is added.
        removeAllViews();
        addView(mMenuWrapper);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * A null or empty list clears all rows, while a non-empty list appends rows to any already
     * present.
     */
    public void setMenu(List<Category> categoryList) {
        if (categoryList == null || categoryList.isEmpty()) {
            mMenuWrapper.removeAllViews();
            return;
        }
        for (int i = 0; i < categoryList.size(); i++) {
            final Category category = categoryList.get(i);
            MyLeftTabView leftTabView = new MyLeftTabView(this.getContext());
            // Only the last row hides its divider, so no line is drawn below the final tab.
            if (i == categoryList.size() - 1) {
                leftTabView.hideDivider();
            }
            leftTabView.setTabName(category.name);
            leftTabView.setTag(category);
            mMenuWrapper.addView(leftTabView);

            leftTabView.setOnClickListener(v -> {
                int count = mMenuWrapper.getChildCount();
                for (int j = 0; j < count; j++) {
                    MyLeftTabView tabView = (MyLeftTabView) mMenuWrapper.getChildAt(j);
                    tabView.setTabSelected(v == tabView);
                }

                // The listener is read at click time, so it may be set after setMenu.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(category);
                }
            });
        }
    }

    /**
     * Matches rows by child index, and a position outside 0..count-1 leaves every row unselected.
     */
    public void setSelectPosition(int position) {
        int count = mMenuWrapper.getChildCount();
        for (int j = 0; j < count; j++) {
            MyLeftTabView tabView = (MyLeftTabView) mMenuWrapper.getChildAt(j);
            tabView.setTabSelected(position == j);
        }

    }


    public interface OnItemClickListener {
        void onClick(Category category);
    }
}
