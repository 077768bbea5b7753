/*
 * Lays out recharge products as tappable cells in a three-column grid and reports taps to a single
 * listener. setData clears the grid and inflates one cell per VirtualProduct, filling in face
 * value and sale price. Each cell is sized from the grid's current measured width, and its product
 * is stored as the view tag. One shared click listener reads that tag back and forwards the
 * product to the IGridItemClickListener given to setGridItemClickListener.
 */
package com.jalsalia.hhcws.order.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.order.model.VirtualProduct;

import java.util.ArrayList;
import java.util.List;

public class RechargeGridLayout extends GridLayout {

    public interface IGridItemClickListener {
        void onClick(VirtualProduct item);
    }

    private IGridItemClickListener mGridItemClickListener;

    /**
     * One listener serves every cell and takes the product from the tag set in setData. A tap is
     * ignored while no listener is set or the tag is missing.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VirtualProduct item = (VirtualProduct) v.getTag();
            if (mGridItemClickListener != null && item != null) {
                mGridItemClickListener.onClick(item);
            }
        }
    };

    public RechargeGridLayout(Context context) {
        super(context);
        init();
    }

    public RechargeGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RechargeGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Three columns, matching the divisor used for the cell width in setData.
        setColumnCount(3);
    }

    private List<VirtualProduct> test() {
        List<VirtualProduct> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            VirtualProduct virtualProduct = new VirtualProduct();
            virtualProduct.faceValue = "10" + i + "元";
            virtualProduct.salePrice = "售价5" + i + "元";
            list.add(virtualProduct);
        }

        return list;
    }

    public void setGridItemClickListener(IGridItemClickListener l) {
        mGridItemClickListener = l;
    }

    /**
     * A null list leaves the grid empty; an empty list gives the same result because the loop
     * never runs.
     */
    public void setData(List<VirtualProduct> list) {
        removeAllViews();
        if (list == null) {
            requestLayout();
            return;
        }
        LayoutInflater inflator = LayoutInflater.from(getContext());
        int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin);
        // Three cells with a left margin each, plus the outer right edge, use four margins. For
        // example, a 1080px grid with 30px margins gives (1080 - 120) / 3 = 320px cells. The grid
        // must already be measured, since a measured width of 0 makes this negative.
        int width = (getMeasuredWidth() - margin * 4) / 3;
        int bottom = AndroidUtils.dip2px(getContext(), 10);
        int height = AndroidUtils.dip2px(getContext(), 55f);

        for (int i = 0, size = list.size(); i < size; i++) {
            VirtualProduct item = list.get(i);
            // Inflating with no parent leaves the view without layout params, so the null check
            // below creates fresh GridLayout params.
            View view = inflator.inflate(R.layout.layout_recharge_grid_item, null);
            TextView title = view.findViewById(R.id.tv_name);
            TextView price = view.findViewById(R.id.sale_price);

            if (!TextUtils.isEmpty(item.faceValue)) {
                title.setText(item.faceValue);
                title.setVisibility(VISIBLE);
            } else {
                title.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(item.salePrice)) {
                price.setText(getContext().getResources().getString(R.string.recharge_sale_price, item.salePrice));
                price.setVisibility(VISIBLE);
            } else {
                price.setVisibility(GONE);
            }

            // A disabled product disables both text views and the cell itself, and a disabled cell
            // does not fire the shared click listener.
            boolean enable = item.isEnable();
            title.setEnabled(enable);
            price.setEnabled(enable);

            GridLayout.LayoutParams find = (LayoutParams)view.getLayoutParams();
            if (find == null) {
                find = new GridLayout.LayoutParams();
            }
            find.width = width;
            find.height = height;
            find.leftMargin = margin;
            find.bottomMargin = bottom;

            view.setEnabled(enable);

            // The tag is what the shared click listener reads to find which product was tapped.
            view.setTag(item);

            view.setOnClickListener(mItemClickListener);

            view.setLayoutParams(find);
            addView(view, find);
        }

        requestLayout();
    }
}
