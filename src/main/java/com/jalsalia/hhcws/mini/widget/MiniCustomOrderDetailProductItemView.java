/*
 * Renders one ordered product inside an order detail: brand and name, image and colour, followed
 * by one inflated row per size showing name, quantity, price, commission or proxy price, and
 * discounted price. The owner must call setOrderSwitchWrapper before updateUi, because each size
 * row reads the wrapper's mHidePrice and mHideProfit flags to decide what to show. updateUi can be
 * called again on the same view, since it clears the size rows before adding new ones. Tapping the
 * image opens a photo viewer for the product id, and long-pressing the name copies the bare
 * product name.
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

public class MiniCustomOrderDetailProductItemView extends FrameLayout {

    /**
     * Kept from init so updateUi can inflate size rows with the same inflater.
     */
    private LayoutInflater mInflater;

    private HhcImageView mProductIV;

    private TextView mProductNameTV;

    private TextView mProductColorTV;

    private LinearLayout mSizeLayout;

    /**
     * Supplies the hide-price and hide-profit switches; it stays null until setOrderSwitchWrapper
     * is called and is read for every size row.
     */
    private OrderSwitchWrapper mOrderSwitchWrapper;

    public MiniCustomOrderDetailProductItemView(Context context) {

        super(context);
        init(context);
    }

    public MiniCustomOrderDetailProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MiniCustomOrderDetailProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; it inflates the product layout straight into this
     * FrameLayout and caches the child views, so the ids looked up here must exist in that layout.
     */
    private void init(Context context) {

        mInflater = LayoutInflater.from(context);

        mInflater.inflate(R.layout.layout_mini_customer_order_product, this);

        mProductIV = findViewById(R.id.product_img);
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

        // The Chinese brand name wins when non-empty, otherwise the English one is used, joined to
        // the product name by two spaces: brand "A" with name "Coat" gives "A  Coat".
        if (!TextUtils.isEmpty(orderProduct.brandNameCn)) {
            mProductNameTV.setText(new StringBuffer().append(orderProduct.brandNameCn).append("  ").append(orderProduct.name).toString());
        } else {
            mProductNameTV.setText(new StringBuffer().append(orderProduct.brandNameEn).append("  ").append(orderProduct.name).toString());
        }
        // A long press copies only the product name, not the brand prefix shown in the text.
        AppListenerUnifiedHandler.longClickForCopying(mProductNameTV, "商品名称", orderProduct.name);
        mProductIV.loadImage(orderProduct.image);

        StringBuffer buffer = new StringBuffer();
        if (orderProduct != null && !TextUtils.isEmpty(orderProduct.color)) {
            buffer.append(orderProduct.color);
        }

        // The colour line is GONE rather than hidden when there is no colour, so it takes no
        // space.
        if (buffer.length() > 0) {
            mProductColorTV.setVisibility(View.VISIBLE);
            mProductColorTV.setText(buffer.toString());
        } else {
            mProductColorTV.setVisibility(View.GONE);
        }

        // Clearing first keeps rows from piling up when the same view is bound again for another
        // product.
        mSizeLayout.removeAllViews();
        if (orderProduct.sizes != null) {

            // One params object is reused for every row; rows are inflated without a parent, so
            // their width and height come from here.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            for (MiniCustomOrder.Size size : orderProduct.sizes) {

                View view = mInflater.inflate(R.layout.layout_mini_order_detail_size, null);
                TextView nameTv = view.findViewById(R.id.size_name);
                TextView numsTv = view.findViewById(R.id.size_nums);
                TextView priceTv = view.findViewById(R.id.size_price);
                TextView commissionTv = view.findViewById(R.id.size_commisssion);
                TextView afterFavTv = view.findViewById(R.id.coupon_price);
                nameTv.setText(size.name);
                numsTv.setText(new StringBuffer("x").append(size.num).toString());

                // INVISIBLE rather than GONE keeps the price column's space, so rows stay aligned.
                if (!mOrderSwitchWrapper.mHidePrice) {
                    priceTv.setVisibility(View.VISIBLE);
                    priceTv.setText(getContext().getResources().getString(R.string.money_format, size.price));
                } else {
                    priceTv.setVisibility(INVISIBLE);
                }

                if (!mOrderSwitchWrapper.mHideProfit) {
                    // Status 0 shows the commission and status 1 the proxy price; any other
                    // status, or an empty value, leaves the slot invisible.
                    if (size.status == 0 && !TextUtils.isEmpty(size.commission)) {
                        commissionTv.setVisibility(View.VISIBLE);
                        commissionTv.setText(getResources().getString(R.string.order_mini_list_commission, size.commission));
                    } else if (size.status == 1 && !TextUtils.isEmpty(size.proxyPrice)) {
                        commissionTv.setVisibility(View.VISIBLE);
                        commissionTv.setText(getResources().getString(R.string.order_detail_proxy, size.proxyPrice));
                    } else {
                        commissionTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    commissionTv.setVisibility(View.INVISIBLE);
                }

                // The discounted price appears only if it is non-empty, parses above zero and
                // prices are not hidden; for example "12.50" shows, while an empty string hides
                // it.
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

        // Set on every bind, so the click follows the product last passed in.
        mProductIV.setOnClickListener((v) -> ShareViewUtils.viewPhoto(getContext(), orderProduct.id, 0));
    }

}
