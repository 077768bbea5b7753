/*
 * A RelativeLayout that inflates a coupon row into itself and shows one coupon's discount and name
 * as a single text line.
 */
package com.jalsalia.hhcws.cart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.CouponInfo;

public class CartItemCouponView extends RelativeLayout {

    private TextView mCouponDescTV;

    public CartItemCouponView(Context context) {
        this(context, null);
    }

    public CartItemCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the row is inflated however the view is created.
     */
    public CartItemCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        
        LayoutInflater.from(getContext()).inflate(R.layout.item_cart_pms_item, this);
        mCouponDescTV = findViewById(R.id.cart_pms_text);

    }

    public void setData(CouponInfo couponInfo) {
        
        // A null coupon leaves whatever text was shown before.
        if (couponInfo == null) {
            return;
        }

        // For fav 10 and couponName "A", the text is "-10元 | A".
        String couponSub = "-" + couponInfo.fav + "元 | " + couponInfo.couponName;
        mCouponDescTV.setText(couponSub);
        
    }
}
