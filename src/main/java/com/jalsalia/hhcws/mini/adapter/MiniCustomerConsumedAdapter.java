/*
 * Shows a customer's service orders as a RecyclerView list. initAdapterItem builds one row per
 * item, each ItemHolder looks up its text views once, and setData fills them from the
 * MiniServiceOrder wrapped in the row's model. Rows for orders with status 2 also show the give
 * time. Tapping a bound row opens the order detail screen for that order's number.
 */
package com.jalsalia.hhcws.mini.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.activity.MiniCustomerOrderDetailActivity;
import com.jalsalia.hhcws.mini.model.response.MiniServiceOrder;

import java.util.List;

public class MiniCustomerConsumedAdapter extends CommonRecyclerViewAdapter<MiniCustomerConsumedAdapter.MiniCustomerConsumedAdapterModel> {
    public MiniCustomerConsumedAdapter(Context context) {
        super(context);
    }

    public MiniCustomerConsumedAdapter(Context context, List<MiniCustomerConsumedAdapterModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int i) {
        // The view type i is not used, so every row gets the same layout; the parent ViewGroup is
        // passed to the holder's constructor along with the layout id.
        return new ItemHolder(mContext, viewGroup, R.layout.adapter_mini_service_order);
    }

    private class ItemHolder extends RecyclerViewAdapterItem<MiniCustomerConsumedAdapterModel> {
        private TextView orderSnTv;
        private TextView createTimeTv;
        private TextView orderStatusTv;
        private TextView orderMoneyTv;
        private TextView assetTv;
        private TextView giveTimeTv;

        public ItemHolder(Context context, int layoutId) {
            super(context, layoutId);
            initView();
        }

        public ItemHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            initView();
        }

        public ItemHolder(View view) {
            super(view);
            initView();
        }

        /**
         * Called from every constructor after super, so the six views are looked up once per
         * holder instead of on each bind.
         */
        private void initView() {
            orderSnTv = itemView.findViewById(R.id.ordersn_tv);
            createTimeTv = itemView.findViewById(R.id.order_createtime_tv);
            orderStatusTv = itemView.findViewById(R.id.order_status_tv);
            orderMoneyTv = itemView.findViewById(R.id.order_money_tv);
            assetTv = itemView.findViewById(R.id.order_asset_tv);
            giveTimeTv = itemView.findViewById(R.id.give_time_tv);
        }

        @Override
        public void setData(MiniCustomerConsumedAdapterModel miniCustomerAdapterModel, int position) {
            final MiniServiceOrder order = miniCustomerAdapterModel.getData();
            // A model without an order leaves the row's views as they were and sets no click
            // listener.
            if (order == null) {
                return;
            }
            orderSnTv.setText("订单号" + order.orderSn);
            createTimeTv.setText("订单时间" + order.orderCreateTime);
            orderStatusTv.setText(order.getStatusName());
            // getString fills the money_format resource with salePrice as its format argument; the
            // asset line below uses reward with the same format.
            orderMoneyTv.setText(mContext.getResources().getString(R.string.money_format, order.salePrice));
            assetTv.setText(mContext.getResources().getString(R.string.money_format, order.reward));
            // Only status 2 shows the give-time line, and every other status hides it with GONE,
            // which also removes its space. Holders are reused, so both branches are needed to
            // stop a recycled row keeping the visibility from an earlier order.
            if (order.status == 2) {
                giveTimeTv.setVisibility(View.VISIBLE);
                giveTimeTv.setText("发放时间" + order.giveTime);
            } else {
                giveTimeTv.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind and captures this order, so a recycled row
            // opens the order it currently shows.
            itemView.setOnClickListener(v ->{
                MiniCustomerOrderDetailActivity.startMe(mContext, order.orderSn);
            });
        }
    }

    /**
     * Typed wrapper so the adapter and holder agree that each item's data is a MiniServiceOrder.
     */
    public static class MiniCustomerConsumedAdapterModel extends BaseAdapterModel<MiniServiceOrder> {

    }
}
