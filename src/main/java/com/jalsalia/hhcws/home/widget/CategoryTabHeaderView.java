/*
 * Header row that inflates a layout holding a single text view and shows a category name in it;
 * every constructor runs the same initView.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;

public class CategoryTabHeaderView extends LinearLayout {

    private TextView categoryNameTv;

    public CategoryTabHeaderView(Context context) {
        super(context);
        initView();
    }

    public CategoryTabHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryTabHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.adapter_category_header, this);
        categoryNameTv = (TextView) findViewById(R.id.category_name_tv);
    }

    /**
     * categoryNameTv is looked up once in initView and reused by each call here.
     */
    public void setCategoryName(String categoryName) {
        categoryNameTv.setText(categoryName);
    }
}
