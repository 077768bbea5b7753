/*
 * One view type. Each row binds an AddressInfo, shows the default badge from isDefault, and shows
 * the selected mark only in select mode, for the row whose id equals the one given to
 * setAddressId. The edit button opens AddAddressActivity with that row's address.
 */
package com.jalsalia.hhcws.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.address.activity.AddAddressActivity;
import com.jalsalia.hhcws.address.model.AddressInfo;

import java.util.List;

/**
 * 收货地址列表：收货人、电话、完整地址、默认标记；选择模式下标出当前选中的地址。每行可进入编辑。
 */
public class AddressListAdapter extends CommonRecyclerViewAdapter<AddressInfo> {

    /**
     * Fixed for the adapter's life; SearchAddressFragment builds a new adapter to change it.
     */
    private final boolean mIsAddressSelect;
    private String mAddressId;

    public AddressListAdapter(Context context, List<AddressInfo> dataSource, boolean isAddressSelect) {
        super(context, dataSource);
        mIsAddressSelect = isAddressSelect;
    }

    /**
     * 当前选中地址的 id（选择模式下标出）。
     */
    public void setAddressId(String addressId) {
        // Does not redraw; visible rows change only when they are bound again.
        mAddressId = addressId;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new AddressItem(mContext, parent);
    }

    private class AddressItem extends RecyclerViewAdapterItem<AddressInfo> {
        private final TextView consigneeTv;
        private final TextView mobileTv;
        private final TextView addressTv;
        private final View defaultTv;
        private final View selectedIv;
        private final View editBtn;

        AddressItem(Context context, ViewGroup parent) {
            super(context, parent, R.layout.adapter_address_item);
            consigneeTv = getView(R.id.address_consignee);
            mobileTv = getView(R.id.address_mobile);
            addressTv = getView(R.id.address_detail);
            defaultTv = getView(R.id.address_default);
            selectedIv = getView(R.id.address_selected);
            editBtn = getView(R.id.address_edit);
        }

        @Override
        public void setData(AddressInfo info, int position) {
            consigneeTv.setText(info.consignee);
            mobileTv.setText(info.mobile);
            addressTv.setText(info.getFullAddressName());
            defaultTv.setVisibility(info.isDefault ? View.VISIBLE : View.GONE);
            // A row without an addressId is never marked, even when the selected id is also null.
            selectedIv.setVisibility(mIsAddressSelect && info.addressId != null && info.addressId.equals(mAddressId)
                    ? View.VISIBLE : View.GONE);
            // Select mode is passed as isFromCheckout, so an address edited from the picker has no
            // delete button.
            editBtn.setOnClickListener(v -> AddAddressActivity.startMe(mContext, mIsAddressSelect, info));
        }
    }
}
