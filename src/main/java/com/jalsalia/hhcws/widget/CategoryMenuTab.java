/*
 * Builds a vertically scrolling list of CategoryMenu entries, one per HomeCategory, and keeps at
 * most one of them selected. Tapping an entry selects it, clears the others and passes its
 * category to the registered listener. setSelectPosition changes the selection without calling the
 * listener. getCurrentCategory reads the selection back from the entries' tags.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.HomeCategory;

import java.util.List;

public class CategoryMenuTab extends ScrollView {
    private LinearLayout mMenuWrapper;
    private OnItemClickListener mOnItemClickListener;
    public CategoryMenuTab(Context context) {
        super(context);
        init();
    }

    public CategoryMenuTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryMenuTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMenuWrapper = new LinearLayout(getContext());
        mMenuWrapper.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView hosts a single direct child, so existing children are removed before the
        // wrapper is added.
        removeAllViews();
        mMenuWrapper.setBackgroundResource(R.color.white);
        addView(mMenuWrapper);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setMenu(List<HomeCategory> list) {
        // A null or empty list clears the menu, but a non-empty list is appended after any entries
        // already present.
        if (list == null || list.isEmpty()) {
            mMenuWrapper.removeAllViews();
            return;
        }

        for(HomeCategory category : list) {
            CategoryMenu child = new CategoryMenu(getContext());
            child.setCategory(category);
            child.setTag(category);
            mMenuWrapper.addView(child);
            child.setOnClickListener(view-> {
                    int size = mMenuWrapper.getChildCount();
                    CategoryMenu childMenu;
                    // Compares by reference with the tapped view, so exactly the tapped entry ends
                    // up selected.
                    for (int i = 0; i < size; i++) {
                        childMenu = (CategoryMenu) mMenuWrapper.getChildAt(i);
                        childMenu.setSelected(view == childMenu);
                    }

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(category);
                    }
            });
        }
    }

    public HomeCategory getCurrentCategory() {
        int childCount = mMenuWrapper.getChildCount();
        CategoryMenu child;
        for (int i = 0; i < childCount; i++) {
            child = (CategoryMenu) mMenuWrapper.getChildAt(i);
            if (child.isSelected()) {
                return (HomeCategory) child.getTag();
            }
        }

        // Returns null when no entry is selected, as before the first tap or setSelectPosition
        // call.
        return null;
    }

    public void setSelectPosition(int position) {
        CategoryMenu menu;
        int count = mMenuWrapper.getChildCount();
        for (int i = 0; i < count; i++) {
            menu = (CategoryMenu) mMenuWrapper.getChildAt(i);
            // A position outside 0 to count - 1 leaves every entry unselected.
            menu.setSelected(position == i);
        }
    }

    public interface OnItemClickListener {
        void onClick(HomeCategory category);
    }
}
