/*
 * Builds a vertical column with one ReturnProductLayout row per returned item, passing each row
 * the preview flag and the item click listener. Both are copied into rows only when setGoodsList
 * runs, so they must be set before it; changing them later leaves existing rows as they were.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalsalia.hhcws.returnorder.model.ReturnGoods;

import java.util.Iterator;
import java.util.List;

public class ReturnGoodsListView extends LinearLayout {
    OnClickGoodsListener onItemClickListener;
    boolean isPreview = false;

    public ReturnGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public void setGoodsList(List<ReturnGoods> goodsList) {
        // A null or empty list returns early without removing the rows already shown.
        if (goodsList == null || goodsList.isEmpty()) {
            return;
        }
        Iterator<ReturnGoods> iterator = goodsList.iterator();
        // Old rows are cleared before new ones are added, so repeated calls replace the column
        // rather than stacking onto it.
        removeAllViews();
        while (iterator.hasNext()) {
            ReturnGoods returnGoods = iterator.next();
            ReturnProductLayout productLayout = new ReturnProductLayout(getContext());
            productLayout.updateUI(returnGoods, isPreview);
            productLayout.setOnItemClickListener(onItemClickListener);
            addView(productLayout);
        }
    }

    public void setOnClickGoodsListener(OnClickGoodsListener onClickGoodsListener) {
        this.onItemClickListener = onClickGoodsListener;
    }

    public interface OnClickGoodsListener {
        void onItemClick(ReturnGoods goods);
    }
}
