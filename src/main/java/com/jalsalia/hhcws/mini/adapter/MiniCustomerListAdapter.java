/*
 * Lists customers with an avatar, a nickname and a time line whose meaning depends on a customer
 * type set on the adapter. Type 0 shows the last purchase time and an arrow, and the row opens the
 * consumed-orders screen for that customer. Any other value shows the last visit time, hides the
 * arrow and sets no click listener. setCustomerType writes the mCustomerType field that every
 * holder reads while binding.
 */
package com.jalsalia.hhcws.mini.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.activity.MiniCustomerConsumedListActivity;
import com.jalsalia.hhcws.mini.model.response.MiniCustomer;

import java.util.List;

public class MiniCustomerListAdapter extends CommonRecyclerViewAdapter<MiniCustomerListAdapter.MiniCustomerAdapterModel> {
    /**
     * Stays 0 until setCustomerType is called; holders read it at bind time, so a change reaches
     * only rows bound after it.
     */
    private int mCustomerType;

    public MiniCustomerListAdapter(Context context) {
        super(context);
    }

    public MiniCustomerListAdapter(Context context, List<MiniCustomerAdapterModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int i) {
        // The view type is ignored, so all rows share the customer-asset layout.
        return new ItemHolder(mContext, viewGroup, R.layout.adapter_mini_customer_asset);
    }

    public void setCustomerType(int customerType) {
        mCustomerType = customerType;
    }

    private class ItemHolder extends RecyclerViewAdapterItem<MiniCustomerAdapterModel> {
        private ImageView avatorIv;
        private TextView nameTv;
        private TextView timeTv;
        private ImageView arrowIv;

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
         * Run by every constructor so the four views are resolved once per holder.
         */
        private void initView() {
            avatorIv = itemView.findViewById(R.id.mini_avator_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            arrowIv = itemView.findViewById(R.id.arrow_iv);
        }

        @Override
        public void setData(MiniCustomerAdapterModel miniCustomerAdapterModel, int position) {
            final MiniCustomer minicustomer = miniCustomerAdapterModel.getData();
            // A model with no customer leaves the row untouched.
            if (minicustomer == null) {
                return;
            }
            nameTv.setText(minicustomer.userNick);
            // Example: with type 0 the row reads 最近下单时间： followed by lastBuyTime; with 1 or any
            // other nonzero type it reads 最近进店时间： plus lastVisitTime.
            if (mCustomerType == 0) {
                timeTv.setText("最近下单时间：" + minicustomer.lastBuyTime);
            } else {
                timeTv.setText("最近进店时间：" + minicustomer.lastVisitTime);
            }
            arrowIv.setVisibility(mCustomerType == 0 ? View.VISIBLE : View.GONE);
            // Loads avator with a corner radius of 30dp, converted to pixels by dip2px, passing
            // member_userpic as the default image resource.
            GlideUtils.loadRoundedCornersImage(mContext, minicustomer.avator, R.mipmap.member_userpic, avatorIv,
                    AndroidUtils.dip2px(mContext, 30));
            // Only type 0 rows get a listener; it captures the bound customer, so the consumed
            // list opens for the customer now on the row.
            if(mCustomerType == 0){
                itemView.setOnClickListener(view -> MiniCustomerConsumedListActivity.startMe(mContext, minicustomer));
            }
        }
    }

    /**
     * Typed wrapper so each item's data is a MiniCustomer.
     */
    public static class MiniCustomerAdapterModel extends BaseAdapterModel<MiniCustomer> {

    }
}
