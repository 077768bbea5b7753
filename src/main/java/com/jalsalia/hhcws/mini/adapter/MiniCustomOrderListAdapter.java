/*
 * Binds mini store customer orders into list rows showing the buyer, order number, status,
 * products, paid amount and commission; a tap opens the order detail. Rows with more than three
 * products start collapsed to a short list kept in the row's model, and a toggle flips the model's
 * flag and rebinds. The optional switch wrapper hides prices or commission in every row, and
 * toggleSwitch redraws after it changes.
 */
package com.jalsalia.hhcws.mini.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.activity.MiniCustomerOrderDetailActivity;
import com.jalsalia.hhcws.mini.model.response.MiniCustomOrder;
import com.jalsalia.hhcws.mini.widget.MiniCustomOrderProductItemView;
import com.jalsalia.hhcws.order.OrderSwitchWrapper;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;

import java.util.List;

/**
 * 小店顾客订单列表：下单顾客、订单状态、商品（多于3个可展开）、实付和佣金，点击进入订单详情
 */
public class MiniCustomOrderListAdapter extends CommonRecyclerViewAdapter<MiniCustomOrderListAdapter.OrderListAdapterModel> {
    /**
     * May stay null; then both prices and commission are shown.
     */
    private OrderSwitchWrapper mOrderSwitchWrapper;

    public MiniCustomOrderListAdapter(Context context, List<OrderListAdapterModel> items) {
        super(context, items);
    }

    public void setOrderSwitchWrapper(OrderSwitchWrapper orderSwitchWrapper) {
        mOrderSwitchWrapper = orderSwitchWrapper;
    }

    /**
     * 价格、收益开关变化后重新绑定
     */
    public void toggleSwitch() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new OrderHolder(mContext, parent, R.layout.adapter_mini_customer_order_item);
    }

    /**
     * hasExpandMoreProduct 和 originalList（前3个商品）记住一行的展开状态
     */
    public static class OrderListAdapterModel extends BaseAdapterModel<MiniCustomOrder> {
        public boolean hasExpandMoreProduct;
        /**
         * Read by the adapter but never filled here: whoever builds the model must set it when the
         * order has more than three products, since a collapsed row shows exactly this list.
         */
        public List<MiniCustomOrder.OrderProduct> originalList;
    }

    private class OrderHolder extends RecyclerViewAdapterItem<OrderListAdapterModel> {
        private final ImageView customerAvatorIv;
        private final TextView customerUserNameTv;
        private final TextView orderSnTV;
        private final TextView orderStatusNameTV;
        private final TextView orderDateTV;
        private final LinearLayout productsLayout;
        private final TextView moreProductTV;
        private final TextView productNumsTV;
        private final TextView amountsTV;
        private final TextView commissionTV;

        OrderHolder(Context context, ViewGroup parent, int layoutRes) {
            super(context, parent, layoutRes);
            customerAvatorIv = getView(R.id.customer_avator);
            customerUserNameTv = getView(R.id.customer_user_name);
            orderSnTV = getView(R.id.order_sn);
            orderStatusNameTV = getView(R.id.order_status_name);
            orderDateTV = getView(R.id.order_time_tv);
            productsLayout = getView(R.id.product_layout);
            moreProductTV = getView(R.id.product_more);
            productNumsTV = getView(R.id.product_nums);
            amountsTV = getView(R.id.amount);
            commissionTV = getView(R.id.commission);
        }

        @Override
        public void setData(OrderListAdapterModel model, int position) {
            MiniCustomOrder order = model.getData();
            MiniCustomOrder.BaseInfo baseInfo = order.baseInfo;
            // baseInfo is used here and below without a null check, so every order passed in needs
            // it.
            itemView.setOnClickListener(v -> MiniCustomerOrderDetailActivity.startMe(mContext, baseInfo.orderSn));

            if (order.orderCreaterUserInfo != null) {
                customerAvatorIv.setVisibility(View.VISIBLE);
                customerUserNameTv.setVisibility(View.VISIBLE);
                // Avatar with 12 dp rounded corners, using the shop avatar as placeholder.
                GlideUtils.loadRoundedCornersImage(mContext, order.orderCreaterUserInfo.userAvatar,
                        R.mipmap.ic_shop_avatar, customerAvatorIv, AndroidUtils.dip2px(mContext, 12));
                customerUserNameTv.setText(order.orderCreaterUserInfo.userNickName);
            } else {
                // Hidden explicitly because holders are reused and an earlier row may have shown
                // them.
                customerAvatorIv.setVisibility(View.GONE);
                customerUserNameTv.setVisibility(View.GONE);
            }

            orderSnTV.setText(new StringBuffer("订单号:").append(baseInfo.orderSn).toString());
            AppListenerUnifiedHandler.longClickForCopying(orderSnTV, "订单号", baseInfo.orderSn);
            orderStatusNameTV.setText(baseInfo.statusName);
            // A status colour of 0 means grey; any other value uses the main colour.
            orderStatusNameTV.setTextColor(mContext.getResources().getColor(baseInfo.statusColor == 0 ? R.color.c_999999 : R.color.app_main_color));
            orderDateTV.setText(baseInfo.orderCreateTime);

            int productSize = order.productList == null ? 0 : order.productList.size();
            List<MiniCustomOrder.OrderProduct> products = order.productList;
            // Example: a collapsed row with 5 products shows the three from originalList and a
            // label for 2 more; expanded, it shows all five and the collapse label.
            if (productSize > 3) {
                moreProductTV.setVisibility(View.VISIBLE);
                if (!model.hasExpandMoreProduct) {
                    products = model.originalList;
                }
                moreProductTV.setText(model.hasExpandMoreProduct ? "收起商品"
                        : mContext.getResources().getString(R.string.order_list_show_more, String.valueOf(productSize - 3)));
                moreProductTV.setOnClickListener(v -> {
                    model.hasExpandMoreProduct = !model.hasExpandMoreProduct;
                    // The flag lives on the model rather than the holder, so it survives
                    // recycling; the whole list is rebound to apply it.
                    notifyDataSetChanged();
                });
            } else {
                moreProductTV.setVisibility(View.GONE);
                // Cleared so a recycled holder's old listener cannot toggle another row's model.
                moreProductTV.setOnClickListener(null);
            }
            // Product views are rebuilt on every bind, since the holder may still carry another
            // order's rows.
            productsLayout.removeAllViews();
            if (products != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (MiniCustomOrder.OrderProduct product : products) {
                    MiniCustomOrderProductItemView productItemView = new MiniCustomOrderProductItemView(mContext);
                    productItemView.setOrderSwitchWrapper(mOrderSwitchWrapper);
                    productItemView.updateUi(baseInfo.orderSn, product, false);
                    productsLayout.addView(productItemView, layoutParams);
                }
            }
            // Counts every product, even while the row is collapsed.
            productNumsTV.setText(mContext.getResources().getString(R.string.order_list_product_num, String.valueOf(productSize)));

            boolean showPrice = !(mOrderSwitchWrapper != null && mOrderSwitchWrapper.mHidePrice);
            if (showPrice && order.amounts != null) {
                amountsTV.setVisibility(View.VISIBLE);
                amountsTV.setText("实付¥" + order.amounts.realPayTotal);
            } else {
                amountsTV.setVisibility(View.GONE);
            }
            boolean showProfit = !(mOrderSwitchWrapper != null && mOrderSwitchWrapper.mHideProfit);
            // Commission shows only when it parses above zero, so "0" or "0.00" hides it just as
            // an empty value does.
            if (showProfit && !TextUtils.isEmpty(baseInfo.totalCommission) && NumberUtils.getFloat(baseInfo.totalCommission) > 0) {
                commissionTV.setVisibility(View.VISIBLE);
                commissionTV.setText(mContext.getResources().getString(R.string.order_list_commission, baseInfo.totalCommission));
            } else {
                commissionTV.setVisibility(View.GONE);
            }
        }
    }
}
