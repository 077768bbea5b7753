/*
 * Lists profit entries, each bound from a MyProfitOrderModel, where the numeric type decides what
 * a row shows. Type 1 shows the grant date and a plain note, and its row is not clickable. Type 2
 * shows proxyPrice as its amount instead of reward. For entries other than type 1 that have an
 * order number, the note shows that number with an arrow icon, and tapping opens the mini-program
 * order detail for type 3 or the regular order detail otherwise.
 */
package com.jalsalia.hhcws.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.activity.MiniCustomerOrderDetailActivity;
import com.jalsalia.hhcws.order.ui.OrderDetailActivity;
import com.jalsalia.hhcws.usercenter.model.MyProfitOrderModel;

import java.util.List;

public class MyProfitOrderAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    public MyProfitOrderAdapter(Context context, List<BaseAdapterModel> models) {
        super(context, models);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new ItemHolder(mContext, parent, R.layout.adapter_profit_item);
    }

    private class ItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView titleTV;
        TextView noteTV;
        TextView timeTV;
        TextView amountTV;
        TextView statusTV;

        private ItemHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            initView();
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
            // Assumes each model's data is a MyProfitOrderModel.
            final MyProfitOrderModel data = (MyProfitOrderModel) model.getData();
            titleTV.setText(data.title);
            if(data.type == 1){
                timeTV.setText(data.grantDate);
            } else {
                timeTV.setText(data.date);
            }
            if (data.type == 2) {
                amountTV.setText(String.format(mContext.getString(R.string.profitmonthsummary_amount_unit), data.proxyPrice));
            } else {
                amountTV.setText(String.format(mContext.getString(R.string.profitmonthsummary_amount_unit), data.reward));
            }

            // Status "1" shows the first status string and any other non-empty value the second.
            // An empty status leaves the label unchanged.
            if (!TextUtils.isEmpty(data.status)) {
                if ("1".equals(data.status)) {
                    statusTV.setText(mContext.getString(R.string.myprofit_order_status1));
                } else {
                    statusTV.setText(mContext.getString(R.string.myprofit_order_status2));
                }
            }

            // Every branch sets the note text, the icon and the click listener, so a reused row
            // carries over none of them from its previous entry.
            if(data.type==1){
                noteTV.setText(data.note);
                // Passing 0 for every side removes the arrow icon.
                noteTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                itemView.setOnClickListener(null);
            } else if (!TextUtils.isEmpty(data.orderSn)) {
                noteTV.setText(String.format(mContext.getString(R.string.myprofit_order_num), data.orderSn));
                noteTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_right_gray, 0);
                // Type 3 orders open the mini-program order detail; every other type opens the
                // regular order detail.
                if (data.type == 3) {
                    itemView.setOnClickListener(v -> MiniCustomerOrderDetailActivity.startMe(mContext, data.orderSn));
                } else {
                    itemView.setOnClickListener(v -> OrderDetailActivity.startMe(mContext, data.orderSn));
                }
            } else {
                noteTV.setText("");
                noteTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                itemView.setOnClickListener(null);
            }
        }

        private void initView() {
            titleTV = (TextView) getView(R.id.profit_item_title_tv);
            noteTV = (TextView) getView(R.id.profit_item_remark_tv);
            timeTV = (TextView) getView(R.id.profit_item_time_tv);
            amountTV = (TextView) getView(R.id.profit_item_amount_tv);
            statusTV = (TextView) getView(R.id.profit_item_status_tv);
        }
    }
}
