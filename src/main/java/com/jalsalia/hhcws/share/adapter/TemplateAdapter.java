/*
 * Lists share templates by name in a recycler view. Each row unwraps its BaseAdapterModel into a
 * TemplateModel and shows the name, marking the text view selected for the chosen template.
 */
package com.jalsalia.hhcws.share.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.model.TemplateModel;

import java.util.List;

public class TemplateAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {
    public TemplateAdapter(Context context, List<BaseAdapterModel> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new TemplateAdapter.ItemHolder(mContext, parent, R.layout.adapter_share_template_item);
    }

    private class ItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        TextView tv_name;

        private ItemHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            initView();
        }

        @Override
        public void setData(BaseAdapterModel item, int position) {
            // The cast requires every item's data to be a TemplateModel; anything else throws
            // ClassCastException here.
            TemplateModel model =  (TemplateModel) item.getData();
            // This sets the view's selected state, which state-list resources in the layout can
            // use to highlight the chosen template.
            tv_name.setSelected(model.isSelect);
            tv_name.setText(model.name);
        }

        private void initView(){
            tv_name = getView(R.id.tv_name);
        }
    }
}
