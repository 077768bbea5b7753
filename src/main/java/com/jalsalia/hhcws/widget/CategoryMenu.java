/*
 * Shows one HomeCategory name as a menu entry built from its own inflated layout. Setting the
 * entry's selected state also selects the inner menu layout and the name text, so both follow it.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.HomeCategory;

public class CategoryMenu extends LinearLayout {
    private TextView mNameTxt;
    private View mMenuLayout;
    public CategoryMenu(Context context) {
        super(context);
        init();
    }

    public CategoryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_category_menu, this);
        mMenuLayout = findViewById(R.id.menu_layout);
        mNameTxt = (TextView) findViewById(R.id.name);
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call keeps this view's own flag in step, which CategoryMenuTab reads back
        // through isSelected.
        super.setSelected(selected);
        mMenuLayout.setSelected(selected);
        mNameTxt.setSelected(selected);
    }

    public void setCategory(HomeCategory category) {
        // Only the name is shown; the category object itself is not kept here.
        mNameTxt.setText(category.name);
    }
}
