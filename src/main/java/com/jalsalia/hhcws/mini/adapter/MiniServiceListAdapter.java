/*
 * Shows service orders using the same row layout as the consumed-orders adapter. Each row is
 * filled with the order number, creation time, status name, sale price, reward and give time from
 * its MiniServiceOrder. Unlike that adapter, the give-time line is filled for every status, and
 * rows have no click handling.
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
import com.jalsalia.hhcws.mini.model.response.MiniServiceOrder;

import java.util.List;

public class MiniServiceListAdapter extends CommonRecyclerViewAdapter<MiniServiceListAdapter.MiniServiceAdapterModel> {
    public MiniServiceListAdapter(Context context) {
        super(context);
    }

    public MiniServiceListAdapter(Context context, List<MiniServiceAdapterModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int i) {
        // Uses the holder constructor without the parent ViewGroup; the view type is ignored, so
        // all rows share one layout.
        return new ItemHolder(mContext, R.layout.adapter_mini_service_order);
    }

    private class ItemHolder extends RecyclerViewAdapterItem<MiniServiceAdapterModel> {
        private TextView orderSnTv;
        private TextView createTimeTv;
        private TextView orderStatusTv;
        private TextView orderMoneyTv;
        private TextView assetTv;
        private TextView serviceTv;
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
         * Called from every constructor so the views are resolved once per holder rather than on
         * each bind.
         */
        private void initView() {
            orderSnTv = itemView.findViewById(R.id.ordersn_tv);
            createTimeTv = itemView.findViewById(R.id.order_createtime_tv);
            orderStatusTv = itemView.findViewById(R.id.order_status_tv);
            orderMoneyTv = itemView.findViewById(R.id.order_money_tv);
            assetTv = itemView.findViewById(R.id.order_asset_tv);
            serviceTv = itemView.findViewById(R.id.mini_avator_iv);
            giveTimeTv = itemView.findViewById(R.id.give_time_tv);
        }

        @Override
        public void setData(MiniServiceAdapterModel miniCustomerAdapterModel, int position) {
            final MiniServiceOrder order = miniCustomerAdapterModel.getData();
            // A model with no order leaves the row's views as they were.
            if (order == null) {
                return;
            }
            orderSnTv.setText("订单号" + order.orderSn);
            createTimeTv.setText("订单时间" + order.orderCreateTime);
            orderStatusTv.setText(order.getStatusName());
            // money_format is filled with salePrice here and with reward on the next line.
            orderMoneyTv.setText(mContext.getResources().getString(R.string.money_format, order.salePrice));
            assetTv.setText(mContext.getResources().getString(R.string.money_format, order.reward));
            // Set for every order whatever its status, as 发放时间 followed by giveTime.
            giveTimeTv.setText("发放时间" + order.giveTime);
        }
    }

    /**
     * Typed wrapper so each item's data is a MiniServiceOrder.
     */
    public static class MiniServiceAdapterModel extends BaseAdapterModel<MiniServiceOrder> {

    }
}
