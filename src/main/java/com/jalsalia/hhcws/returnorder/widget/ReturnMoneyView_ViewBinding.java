/*
 * Looks up the goods-total and refund-amount text views inside the money widget and stores them on
 * it. unbind nulls them once and throws if it is called again.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;

public class ReturnMoneyView_ViewBinding implements Unbinder {
    private ReturnMoneyView target;

    public ReturnMoneyView_ViewBinding(ReturnMoneyView target) {
        // The widget itself is the root searched for both ids, so they must be among its children.
        this(target, target);
    }

    public ReturnMoneyView_ViewBinding(ReturnMoneyView target, View source) {
        this.target = target;

        target.mGoodsTotalMoneyTxt = Utils.findRequiredViewAsType(source, R.id.goods_total_money, "field 'mGoodsTotalMoneyTxt'", TextView.class);
        target.mReturnMoneyTxt = Utils.findRequiredViewAsType(source, R.id.return_money, "field 'mReturnMoneyTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        ReturnMoneyView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoodsTotalMoneyTxt = null;
        target.mReturnMoneyTxt = null;
    }
}
