/*
 * Round-cornered row that shows one VIP activity, its type and short message, in two text views
 * inflated from a layout when the view is built.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.VipActiveInfo;
import com.jalsalia.hhcws.widget.roundview.RoundRelativeLayout;

public class ProductActiveItemView extends RoundRelativeLayout {

    TextView mActiveTypeTV;
    TextView mActiveNameTV;

    public ProductActiveItemView(Context context) {
        this(context, null);
    }

    public ProductActiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_active, this);
        mActiveTypeTV = findViewById(R.id.dialog_activetype_text);
        mActiveNameTV = findViewById(R.id.dialog_activename_text);
    }

    /**
     * Reads the fields directly, so a null argument throws NullPointerException.
     */
    public void setData(VipActiveInfo vipActiveInfo){
        mActiveTypeTV.setText(vipActiveInfo.type);
        mActiveNameTV.setText(vipActiveInfo.shortMsg);
    }
}
