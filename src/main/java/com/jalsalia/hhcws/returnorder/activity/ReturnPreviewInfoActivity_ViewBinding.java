/*
 * Looks up the return-preview screen's help image and tips text, plus its custom goods list,
 * address and money widgets, and stores them on the activity. unbind clears those fields once and
 * throws if it is called again.
 */
package com.jalsalia.hhcws.returnorder.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.widget.ReturnAddressView;
import com.jalsalia.hhcws.returnorder.widget.ReturnGoodsListView;
import com.jalsalia.hhcws.returnorder.widget.ReturnMoneyView;

public class ReturnPreviewInfoActivity_ViewBinding implements Unbinder {
    private ReturnPreviewInfoActivity target;

    public ReturnPreviewInfoActivity_ViewBinding(ReturnPreviewInfoActivity target) {
        // Searching the decor view means setContentView must have been called before this binding
        // is created.
        this(target, target.getWindow().getDecorView());
    }

    public ReturnPreviewInfoActivity_ViewBinding(ReturnPreviewInfoActivity target, View source) {
        this.target = target;

        target.mHelperPopImg = Utils.findRequiredViewAsType(source, R.id.return_help_pop, "field 'mHelperPopImg'", ImageView.class);
        target.mTipsText = Utils.findRequiredViewAsType(source, R.id.return_tips, "field 'mTipsText'", TextView.class);
        // These three lookups require the custom widget classes, so the layout must declare those
        // exact types at these ids or the type check throws.
        target.mGoodsListLayout = Utils.findRequiredViewAsType(source, R.id.product_layout, "field 'mGoodsListLayout'", ReturnGoodsListView.class);
        target.mAddressView = Utils.findRequiredViewAsType(source, R.id.return_address_view, "field 'mAddressView'", ReturnAddressView.class);
        target.returnMoneyView = Utils.findRequiredViewAsType(source, R.id.return_money_view, "field 'returnMoneyView'", ReturnMoneyView.class);
    }

    @Override
    public void unbind() {
        ReturnPreviewInfoActivity target = this.target;
        // Guards against a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHelperPopImg = null;
        target.mTipsText = null;
        target.mGoodsListLayout = null;
        target.mAddressView = null;
        target.returnMoneyView = null;
    }
}
