/*
 * Draws two kinds of profit rows, chosen by view type. The header shows the total through the
 * money_format string. Normal rows show one ProfitMonthModel.Profit's title, note, grant date and
 * amount. Each holder finds its views once in its constructor and fills them in setData. The row
 * types and payloads come from the BaseAdapterModel list that ProfitMonthsPresenter builds.
 */
package com.jalsalia.hhcws.usercenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.model.ProfitMonthModel;

import java.util.List;

public class ProfitMonthsAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    /**
     * These values must match what the presenter passes to setType. Type 1 becomes a header and
     * every other value becomes a normal row.
     */
    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_NORMAL = 2;

    public ProfitMonthsAdapter(Context context, List<BaseAdapterModel> data) {
        super(context, data);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // Any viewType other than ITEM_TYPE_HEADER, including an unknown one, gets an ItemHolder.
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderItemHolder(mContext, parent, R.layout.adapter_profit_header_item);
        }
        return new ItemHolder(mContext, parent, R.layout.adapter_profit_item);
    }

    private class HeaderItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView saleTV;

        private HeaderItemHolder(Context context, ViewGroup parent, int resId) {
            super(context, parent, resId);
            initView();
        }

        @Override
        public void setData(BaseAdapterModel data, int itemPosition) {
            // The cast assumes header rows carry a String. The presenter stores totalProfit there.
            String total = (String) data.getData();
            // The total string is put into the money_format pattern as is, without any numeric
            // parsing.
            saleTV.setText(String.format(ProfitMonthsAdapter.this.mContext.getString(R.string.money_format), total));
        }

        private void initView() {
            saleTV = (TextView) getView(R.id.profit_saleamount_tv);
        }
    }


    private class ItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView titleTV;
        TextView noteTV;
        TextView timeTV;
        TextView amountTV;

        private ItemHolder(Context context, ViewGroup parent, int resId) {
            super(context, parent, resId);
            initView();
        }

        @Override
        public void setData(BaseAdapterModel data, int itemPosition) {
            // The cast requires a Profit payload. A row with the wrong type and payload pair would
            // throw ClassCastException here.
            ProfitMonthModel.Profit profit = (ProfitMonthModel.Profit) data.getData();
            titleTV.setText(profit.title);
            noteTV.setText(profit.note);
            timeTV.setText(profit.grantDate);
            // profitMonth is a String, so the resource pattern has to take it as a string
            // argument.
            amountTV.setText(String.format(ProfitMonthsAdapter.this.mContext.getString(R.string.profitmonthsummary_amount_unit), profit.profitMonth));
        }

        private void initView() {
            titleTV = (TextView) getView(R.id.profit_item_title_tv);
            noteTV = (TextView) getView(R.id.profit_item_remark_tv);
            timeTV = (TextView) getView(R.id.profit_item_time_tv);
            amountTV = (TextView) getView(R.id.profit_item_amount_tv);
        }
    }
}
