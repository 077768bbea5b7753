/*
 * A read-only size row for items that cannot be returned. updataUI shows the size name, the
 * ordered quantity and, when the goods allow it, the per-size price, with no selection or count
 * controls.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.model.ReturnGoods;

public class UnReturnableSizeLayout extends FrameLayout {

    TextView name;

    TextView price;

    TextView num;

    public UnReturnableSizeLayout(Context context) {
        super(context);
        init();
    }

    public UnReturnableSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnReturnableSizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        View container = LayoutInflater.from(getContext()).inflate(R.layout.layout_unreturnable_size, this);
        name = container.findViewById(R.id.size_name);
        price = container.findViewById(R.id.size_price);
        num = container.findViewById(R.id.size_nums);
    }


    public void updataUI(ReturnGoods goods, ReturnGoods.ReturnSize returnSize, int index) {
        // With null goods or a null size the row keeps whatever it showed before.
        if (goods == null || returnSize == null) {
            return;
        }
        name.setText(returnSize.name);
        // The ordered quantity gets an "X" prefix, so a num of 2 shows "X2".
        num.setText("X" + returnSize.num);
        // Shows the price only when showSizePrice is true, the same rule as the returnable row.
        if (goods.showSizePrice) {
            price.setVisibility(VISIBLE);
            price.setText(getContext().getResources().getString(R.string.money_format, returnSize.price));
        } else {
            price.setVisibility(GONE);
        }
    }
}
