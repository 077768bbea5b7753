/*
 * Renders one ordered product in an order list card: brand and name, image, a summary line of
 * colour and first size, and a row per size with quantity, price and discounted price.
 * setOrderSwitchWrapper must be called before updateUi, since each size row reads mHidePrice.
 * Unlike the detail variant in this package, size rows hide the commission entirely, and the
 * summary line becomes INVISIBLE rather than GONE when empty.
 */
package com.jalsalia.hhcws.mini.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.model.response.MiniCustomOrder;
import com.jalsalia.hhcws.order.OrderSwitchWrapper;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;

public class MiniCustomOrderProductItemView extends FrameLayout {

    private LayoutInflater mInflater;

    private HhcImageView mProductIV;

    private TextView mProductNameTV;

    private TextView mProductColorTV;

    private LinearLayout mSizeLayout;

    /**
     * Supplies the hide-price switch; it stays null until setOrderSwitchWrapper is called and is
     * read for every size row.
     */
    private OrderSwitchWrapper mOrderSwitchWrapper;

    public MiniCustomOrderProductItemView(Context context) {

        super(context);
        init(context);
    }

    public MiniCustomOrderProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MiniCustomOrderProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; it inflates the product layout into this FrameLayout and
     * caches the child views for updateUi.
     */
    private void init(Context context) {

        mInflater = LayoutInflater.from(context);

        mInflater.inflate(R.layout.layout_mini_customer_order_product, this);

        mProductIV = (HhcImageView) findViewById(R.id.product_img);
        mProductNameTV = findViewById(R.id.product_name);
        mProductColorTV = findViewById(R.id.product_color);
        mSizeLayout = findViewById(R.id.product_size_layout);

    }

    public void setOrderSwitchWrapper(OrderSwitchWrapper orderSwitchWrapper) {
        mOrderSwitchWrapper = orderSwitchWrapper;
    }

    /**
     * orderProduct must be non-null, because its fields are read directly.
     */
    public void updateUi(String orderNo, MiniCustomOrder.OrderProduct orderProduct, boolean isProxy) {

        if (!isProxy) {
            mProductNameTV.setOnClickListener((v) -> {

            });
        }
        // The Chinese brand name wins when non-empty, otherwise the English one, joined to the
        // name by two spaces.
        if (!TextUtils.isEmpty(orderProduct.brandNameCn)) {
            mProductNameTV.setText(new StringBuffer().append(orderProduct.brandNameCn).append("  ").append(orderProduct.name).toString());
        } else {
            mProductNameTV.setText(new StringBuffer().append(orderProduct.brandNameEn).append("  ").append(orderProduct.name).toString());
        }
        // A long press copies only the product name, not the brand prefix.
        AppListenerUnifiedHandler.longClickForCopying(mProductNameTV, "商品名称", orderProduct.name);
        mProductIV.loadImage(orderProduct.image);

        StringBuffer buffer = new StringBuffer();
        if (orderProduct != null && !TextUtils.isEmpty(orderProduct.color)) {
            buffer.append(orderProduct.color);
        }

        // Only the first size's name joins the summary: colour "Red" with first size "M" gives
        // "Red | M", a missing colour gives just "M", and an empty size name adds nothing.
        if (orderProduct != null && orderProduct.sizes != null && orderProduct.sizes.size() > 0) {
            String sizeName = orderProduct.sizes.get(0).name;

            if (!TextUtils.isEmpty(sizeName)) {
                if (buffer.length() > 0) {
                    buffer.append(" | ");
                    buffer.append(sizeName);
                } else {
                    buffer.append(sizeName);
                }
            }
        }

        // An empty summary leaves the line INVISIBLE, so it still reserves its height in the card.
        if (buffer.length() > 0) {
            mProductColorTV.setVisibility(View.VISIBLE);
            mProductColorTV.setText(buffer.toString());
        } else {
            mProductColorTV.setVisibility(View.INVISIBLE);
        }

        // Clearing first keeps rows from accumulating when the view is bound again.
        mSizeLayout.removeAllViews();

        if (orderProduct.sizes != null) {

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            for (MiniCustomOrder.Size size : orderProduct.sizes) {

                // Rows here use a different layout than the detail view and show no size name.
                View view = mInflater.inflate(R.layout.layout_mini_customer_order_size, null);
                TextView numsTv = view.findViewById(R.id.size_nums);
                TextView priceTv = view.findViewById(R.id.size_price);
                TextView commissionTv = view.findViewById(R.id.size_commisssion);
                TextView afterFavTv = view.findViewById(R.id.coupon_price);

                // The quantity is shown after a fixed label, for example quantity 2 reads as the
                // label followed by "2".
                numsTv.setText(new StringBuffer("数量 ").append(size.num).toString());
                // The commission slot is always GONE in this list form, whatever the profit switch
                // says.
                commissionTv.setVisibility(GONE);

                // INVISIBLE keeps the price column's space when prices are hidden.
                if (!mOrderSwitchWrapper.mHidePrice) {
                    priceTv.setVisibility(View.VISIBLE);
                    priceTv.setText(getContext().getResources().getString(R.string.money_format, size.price));
                } else {
                    priceTv.setVisibility(INVISIBLE);
                }

                // The discounted price shows only if it is non-empty, parses above zero and prices
                // are not hidden.
                if (!TextUtils.isEmpty(size.afterFavPrice) && NumberUtils.getDouble(size.afterFavPrice) > 0
                        && !mOrderSwitchWrapper.mHidePrice) {
                    afterFavTv.setVisibility(VISIBLE);
                    afterFavTv.setText(String.format(getContext().getResources().getString(R.string.order_coupon_price), size.afterFavPrice));
                } else {
                    afterFavTv.setVisibility(GONE);
                }

                mSizeLayout.addView(view, lp);

            }

        }

        // Rebound on every call, so the click opens photos for the product last passed in.
        mProductIV.setOnClickListener((v) -> ShareViewUtils.viewPhoto(getContext(), orderProduct.id, 0));

    }

}
