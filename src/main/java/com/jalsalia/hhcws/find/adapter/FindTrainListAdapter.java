/*
 * Binds BaseAdapterModel rows that wrap FindTrainEntity to cells with a title, a publish time and
 * an image. initAdapterItem hands every position the same holder type, whose setData unwraps the
 * entity and fills the text views, then passes the image URL to GlideUtils.
 */
package com.jalsalia.hhcws.find.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.find.model.FindTrainEntity;

import java.util.List;

public class FindTrainListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    public FindTrainListAdapter(Context context, List<BaseAdapterModel> models) {
        super(context, models);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int i) {
        // The view type i is ignored, so all rows share one layout.
        return new BrandItemViewHolder(mContext, viewGroup, R.layout.item_find_train);
    }

    public class BrandItemViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        TextView tvTitle, tvTime;
        ImageView ivImage;

        private BrandItemViewHolder(Context context, ViewGroup parent, int itemResId) {
            super(context, parent, itemResId);
            tvTitle = getView(R.id.train_name);
            tvTime = getView(R.id.train_time);
            ivImage = getView(R.id.train_image);
        }

        @Override
        public void setData(BaseAdapterModel baseAdapterModel, int position) {
            // Every model must wrap a FindTrainEntity, or the cast throws ClassCastException.
            FindTrainEntity data = (FindTrainEntity) baseAdapterModel.getData();
            tvTitle.setText(data.title);
            tvTime.setText(data.createTime + " 发布");
            // img may be null, so the URL falls back to null rather than reading imageUrl and
            // throwing a NullPointerException.
            String url = data.img != null ? data.img.imageUrl : null;
            // Loads through the outer adapter's mContext, so every holder uses the adapter's
            // context, not its own constructor argument.
            GlideUtils.loadImage(FindTrainListAdapter.this.mContext, url, 0, ivImage);
        }
    }
}
