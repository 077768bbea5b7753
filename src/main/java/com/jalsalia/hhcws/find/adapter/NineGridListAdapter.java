/*
 * Shows the images of each FindNoticeEntity row in a NineGridView. setData gives the grid a fresh
 * NineGridViewClickAdapter over the row's imgList. When there is exactly one image, it also passes
 * that image's width-to-height ratio so the grid can size the lone picture.
 */
package com.jalsalia.hhcws.find.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.find.model.FindNoticeEntity;
import com.jalsalia.hhcws.material.model.ImageInfo;
import com.jalsalia.hhcws.widget.ninegrid.NineGridView;
import com.jalsalia.hhcws.widget.ninegrid.NineGridViewClickAdapter;

import java.util.List;

public class NineGridListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    public NineGridListAdapter(Context context, List<BaseAdapterModel> models) {
        super(context, models);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int i) {
        // One layout serves every view type, since i is unused.
        return new BrandItemViewHolder(mContext, viewGroup, R.layout.item_find_ninegrid);
    }

    public class BrandItemViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        NineGridView gridView;

        private BrandItemViewHolder(Context context, ViewGroup parent, int itemResId) {
            super(context, parent, itemResId);
            gridView = getView(R.id.train_grid);
        }

        @Override
        public void setData(BaseAdapterModel baseAdapterModel, int position) {
            FindNoticeEntity data = (FindNoticeEntity) baseAdapterModel.getData();
            // A new click adapter is built on every bind, so a recycled holder shows only the
            // current row's images; imgList must be non-null, because size() is called on it next.
            gridView.setAdapter(new NineGridViewClickAdapter(NineGridListAdapter.this.mContext, data.imgList));
            if (data.imgList.size() == 1) {
                ImageInfo imgInfo = data.imgList.get(0);
                // Multiplying by 1.0f first keeps the division in float, so width 800 and height
                // 600 give about 1.333f.
                float ratio = imgInfo.width * 1.0f / imgInfo.height;
                gridView.setSingleImageRatio(ratio);
            }
        }
    }
}
