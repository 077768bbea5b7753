/*
 * Lists share configurations as one-line labels: each label's selected state comes from the
 * entry's isDefault flag, and the custom entry gets a prefix before its title.
 */
package com.jalsalia.hhcws.usercenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;

import java.util.List;

public class ShareConfigAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    public ShareConfigAdapter(Context context, List<BaseAdapterModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup Parent, int viewType) {
        return new ItemHolder(mContext, Parent, R.layout.adapter_share_config_item);
    }

    private class ItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView titleTV;


        private ItemHolder(Context context, ViewGroup viewGroup, int layoutId) {
            super(context, viewGroup, layoutId);
            initView();
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
            // The payload must be a ShareConfigModel, and its id must be non-null because equals
            // is called on it.
            ShareConfigModel shareConfigModel = (ShareConfigModel) model.getData();
            // Selected state follows isDefault, so a state-dependent background or text color in
            // the layout can mark the default entry.
            titleTV.setSelected(shareConfigModel.isDefault);
            titleTV.setText(shareConfigModel.title);
            // "10010" marks the custom share entry
            if (shareConfigModel.id.equals("10010")) {
                // Replaces the plain title set above with a version prefixed by the word for
                // custom.
                titleTV.setText("自定义：" + shareConfigModel.title);
            }
        }

        private void initView() {
            titleTV = (TextView) getView(R.id.tv_name);
        }

    }
}
