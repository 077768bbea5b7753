/*
 * Binds each growth record to one row showing title, time, an optional order number and
 * description, and the signed growth change. A record with an order number makes the whole row
 * open that order's detail screen; without one, the order line is hidden and the row is not
 * clickable. The growth value is parsed to a long, and its sign picks both the text color and
 * whether a "+" prefix is added.
 */
package com.jalsalia.hhcws.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.order.ui.OrderDetailActivity;
import com.jalsalia.hhcws.usercenter.model.GrowthListModel;

import java.util.List;

public class UserGrowthAdapter extends CommonRecyclerViewAdapter<GrowthListModel> {

    public UserGrowthAdapter(Context context) {
        super(context);
    }

    public UserGrowthAdapter(Context context, List<GrowthListModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // Only one row layout exists, so viewType is ignored.
        return new ViewHolder(mContext, parent, R.layout.adapter_user_growth);
    }

    private class ViewHolder extends RecyclerViewAdapterItem<GrowthListModel> {
        // 标题
        private TextView titleTv;
        // 订单号布局
        private View subTitleLayout;
        // 订单信息
        private TextView subTitleTv;
        // 时间
        private TextView timeTv;
        // 成长值变化
        private TextView profitTv;
        // 订单说明
        private TextView actionTv;

        public ViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            initView();
        }

        public ViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            initView();
        }

        public ViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            titleTv = (TextView) getView(R.id.title_tv);
            subTitleLayout = getView(R.id.sub_title_layout);
            subTitleTv = (TextView) getView(R.id.sub_title_tv);
            timeTv = (TextView) getView(R.id.time_tv);
            profitTv = (TextView) getView(R.id.profit_tv);
            actionTv = (TextView) getView(R.id.action_tv);
        }

        @Override
        public void setData(final GrowthListModel model, int position) {
            titleTv.setText(model.title);
            // Visibility and the click listener are set on both branches because rows are
            // recycled; skipping the else branch would leave a previous record's order line and
            // click target on a row without an order.
            if (!TextUtils.isEmpty(model.orderSn)) {
                subTitleLayout.setVisibility(View.VISIBLE);
                subTitleTv.setText("订单号  " + model.orderSn);
                itemView.setOnClickListener(view -> OrderDetailActivity.startMe(UserGrowthAdapter.this.mContext, model.orderSn));
            } else {
                itemView.setOnClickListener(null);
                subTitleLayout.setVisibility(View.GONE);
            }
            // Positive values get the main color and a "+" prefix (5 shows "+5"); zero shows "+0"
            // in grey; negative values keep their own minus sign in grey (-5 shows "-5").
            long growth = NumberUtils.getLong(model.growth);
            if (growth > 0) {
                actionTv.setTextColor(UserGrowthAdapter.this.mContext.getResources().getColor(R.color.app_main_color));
                profitTv.setTextColor(UserGrowthAdapter.this.mContext.getResources().getColor(R.color.app_main_color));
                profitTv.setText("+" + growth);
            } else if (growth == 0) {
                actionTv.setTextColor(UserGrowthAdapter.this.mContext.getResources().getColor(R.color.c_999999));
                profitTv.setTextColor(UserGrowthAdapter.this.mContext.getResources().getColor(R.color.c_999999));
                profitTv.setText("+" + growth);
            } else {
                actionTv.setTextColor(UserGrowthAdapter.this.mContext.getResources().getColor(R.color.c_999999));
                profitTv.setTextColor(UserGrowthAdapter.this.mContext.getResources().getColor(R.color.c_999999));
                profitTv.setText("" + growth);
            }
            // Visibility is reset on every bind so a recycled row does not keep a previous
            // record's description.
            if (!TextUtils.isEmpty(model.orderDesc)) {
                actionTv.setVisibility(View.VISIBLE);
                actionTv.setText(model.orderDesc);
            } else {
                actionTv.setVisibility(View.GONE);
            }
            timeTv.setText(model.createTime);
        }
    }
}
