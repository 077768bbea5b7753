/*
 * Shows notices, each with a title, expandable text, a grid of images or one video cover, and the
 * publish time. The expanded state of the text lives in mCollapsedStatus, shared by all holders
 * and keyed by position, so it survives view recycling. resetCollapsed clears it so that new data
 * starts from the default state.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.widget.ExpandableTextView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.Notify;
import com.jalsalia.hhcws.material.model.ImageInfo;
import com.jalsalia.hhcws.widget.ninegrid.NineGridView;
import com.jalsalia.hhcws.widget.ninegrid.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotifyAdapter extends CommonRecyclerViewAdapter<Notify> {
    /**
     * Keys are adapter positions, not notices, so after items are added, removed or reordered the
     * saved states belong to other notices until resetCollapsed is called.
     */
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    public NotifyAdapter(Context context) {
        // Starts with a null data source.
        this(context, null);
    }


    public NotifyAdapter(Context context, List<Notify> DataSource) {
        super(context, DataSource);
    }

    public void resetCollapsed() {
        mCollapsedStatus.clear();
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, parent, R.layout.adapter_notify_list);
    }

    private class ViewHolder extends RecyclerViewAdapterItem<Notify> {
        TextView titleTv;
        ExpandableTextView contentTv;
        TextView timeTv;
        NineGridView nineGridView;

        public ViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            initView();
        }

        public ViewHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            initView();
        }

        public ViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        /**
         * All three constructors share this lookup, so every field is set however the holder is
         * built.
         */
        private void initView(){
            titleTv =  getView(R.id.title_tv);
            contentTv = getView(R.id.expand_text_view);
            timeTv = getView(R.id.publish_time_tv);
            nineGridView = getView(R.id.train_grid);
        }

        @Override
        public void setData(Notify data, int position) {
            titleTv.setText(data.title);
            contentTv.setText(data.content, mCollapsedStatus, position);
            if (data.isImageType() && data.imgList != null) {
                nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, data.imgList));
                // Only one image gets a fixed shape, its width over height; e.g. 600 x 400 gives
                // 1.5.
                if (data.imgList.size() == 1) {
                    ImageInfo info = data.imgList.get(0);
                    nineGridView.setSingleImageRatio(1.0f * info.width / info.height);
                }
            } else if (data.isVideoType() && data.videoInfo != null) {
                // A video becomes a one-item list flagged isVideo, with the cover size as its
                // shape, so the grid shows it as a single tile.
                List<ImageInfo> videoList = new ArrayList<>();
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.imageUrl = data.videoInfo.coverUrl;
                imageInfo.width = data.videoInfo.coverWidth;
                imageInfo.height = data.videoInfo.coverHeight;
                imageInfo.videoUrl = data.videoInfo.videoUrl;
                imageInfo.isVideo = true;
                videoList.add(imageInfo);
                nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, videoList));
                nineGridView.setSingleImageRatio(1.0f * imageInfo.width / imageInfo.height);
            } else {
                // Clears any images left in a recycled holder from an earlier notice.
                nineGridView.setAdapter(null);
            }
            // The time is followed by two spaces and the publish label.
            timeTv.setText(data.createTime +"  发布");
        }
    }
}
