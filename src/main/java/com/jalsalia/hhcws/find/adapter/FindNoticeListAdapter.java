/*
 * Binds BaseAdapterModel rows that wrap FindNoticeEntity to cells that show a title and a publish
 * time. initAdapterItem creates the holder and setData fills it for each position.
 */
package com.jalsalia.hhcws.find.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.find.model.FindNoticeEntity;

import java.util.List;

public class FindNoticeListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    public FindNoticeListAdapter(Context context, List<BaseAdapterModel> models) {
        super(context, models);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int i) {
        // Only one layout is used, whatever view type i is passed.
        return new BrandItemViewHolder(mContext, viewGroup, R.layout.item_find_notice);
    }

    public class BrandItemViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        TextView tvTitle, tvTime;

        private BrandItemViewHolder(Context context, ViewGroup parent, int itemResId) {
            super(context, parent, itemResId);
            tvTitle = getView(R.id.notice_name);
            tvTime = getView(R.id.notice_time);
        }

        @Override
        public void setData(BaseAdapterModel baseAdapterModel, int position) {
            // Every model must wrap a FindNoticeEntity, or the cast throws ClassCastException.
            FindNoticeEntity data = (FindNoticeEntity) baseAdapterModel.getData();
            tvTitle.setText(data.title);
            // createTime is shown as received, with no date formatting, followed by the fixed
            // suffix.
            tvTime.setText(data.createTime + " 发布");
        }
    }
}
