/*
 * Binds material items to list rows. Each row shows the title, expandable content, publish time, a
 * nine-cell grid of images or one video cover, and download and share actions. Every position uses
 * the same ViewHolder, and each bind reads one Material. The adapter keeps a map of each
 * position's content expand state, cleared with resetCollapsed. It also keeps the screen's Extra,
 * so share events carry the list's ad id and brand instead of fields from the item.
 */
package com.jalsalia.hhcws.material.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.widget.ExpandableTextView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.find.service.FindDownloadUtils;
import com.jalsalia.hhcws.material.activity.MaterialListActivity;
import com.jalsalia.hhcws.material.model.ImageInfo;
import com.jalsalia.hhcws.material.model.Material;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.widget.ninegrid.NineGridView;
import com.jalsalia.hhcws.widget.ninegrid.NineGridViewClickAdapter;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MaterialAdapter extends CommonRecyclerViewAdapter<Material> {

    /**
     * Stores the collapsed state of the content text by position. Clear it whenever the data is
     * replaced, because the keys are positions and not items.
     */
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    /**
     * Launch arguments of the MaterialListActivity that owns this adapter. They are read only
     * inside the share click handler.
     */
    private final MaterialListActivity.Extra mExtra;

    public MaterialAdapter(Context context, List<Material> dataSource, MaterialListActivity.Extra extra) {
        super(context, dataSource);
        mExtra = extra;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int i) {
        return new ViewHolder(mContext, viewGroup, R.layout.adapter_material_list);
    }

    public void resetCollapsed() {
        mCollapsedStatus.clear();
    }

    private class ViewHolder extends RecyclerViewAdapterItem<Material> {

        TextView titleTv;

        ExpandableTextView contentTv;

        TextView timeTv;

        TextView downloadTv;

        TextView shareTv;

        NineGridView nineGridView;

        public ViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            initView();
        }

        /**
         * Each constructor calls initView after the base constructor, so the child view fields are
         * ready before setData.
         */
        public ViewHolder(Context context, ViewGroup viewGroup, int layoutId) {
            super(context, viewGroup, layoutId);
            initView();
        }

        public ViewHolder(View view) {
            super(view);
            initView();
        }

        private void initView() {
            titleTv = (TextView) getView(R.id.title_tv);
            contentTv = (ExpandableTextView) getView(R.id.expand_text_view);
            timeTv = (TextView) getView(R.id.publish_time_tv);

            downloadTv = (TextView) getView(R.id.download_tv);
            shareTv = (TextView) getView(R.id.share_tv);
            nineGridView = (NineGridView) getView(R.id.train_grid);
        }

        @Override
        public void setData(Material data, int position) {
            titleTv.setText(data.title);
            // The text view reads and writes this row's expanded state in the shared map, using
            // the position as the key.
            contentTv.setText(data.content, mCollapsedStatus, position);

            AppListenerUnifiedHandler.longClickForCopying(titleTv, "标题", data.title);
            AppListenerUnifiedHandler.longClickForCopying(contentTv, "内容", data.content);

            // With exactly one image, the grid's single-image ratio comes from that image's size;
            // for example, 600 wide by 900 high gives 0.67.
            if (data.isImageType() && data.imgList != null) {
                nineGridView.setAdapter(new NineGridViewClickAdapter(MaterialAdapter.this.mContext, data.imgList));
                if (data.imgList.size() == 1) {
                    ImageInfo imageInfo = data.imgList.get(0);
                    nineGridView.setSingleImageRatio(imageInfo.width * 1.0f / imageInfo.height);
                }
            } else if (data.isVideoType() && data.videoInfo != null) {
                // A video becomes a one-cell grid. Its cover is turned into an ImageInfo marked as
                // a video that holds the video URL.
                List<ImageInfo> list = new ArrayList<>();
                ImageInfo info = new ImageInfo();
                info.imageUrl = data.videoInfo.coverUrl;
                info.width = data.videoInfo.coverWidth;
                info.height = data.videoInfo.coverHeight;
                info.videoUrl = data.videoInfo.videoUrl;
                info.isVideo = true;
                list.add(info);
                nineGridView.setAdapter(new NineGridViewClickAdapter(MaterialAdapter.this.mContext, list));
                nineGridView.setSingleImageRatio(info.width * 1.0f / info.height);
            } else {
                // Clearing the grid stops a reused row from keeping the previous item's media.
                nineGridView.setAdapter(null);
            }

            timeTv.setText(data.createTime + "  发布");

            // The buttons appear only when there is media to act on: a non-empty image list or
            // video info.
            boolean showActions = (data.isImageType() && data.imgList != null && !data.imgList.isEmpty())
                    || (data.isVideoType() && data.videoInfo != null);

            if (showActions) {
                downloadTv.setVisibility(View.VISIBLE);
                shareTv.setVisibility(View.VISIBLE);
                // Handlers are set again on each bind and capture the current item, so a reused
                // row never acts on an older one.
                downloadTv.setOnClickListener(v -> {
                    if (data.isImageType() && data.imgList != null) {
                        List<String> urls = new ArrayList<>();
                        for (ImageInfo imageInfo : data.imgList) {
                            urls.add(imageInfo.imageUrl);
                        }
                        FindDownloadUtils.getInstance().saveImages(MaterialAdapter.this.mContext, urls);
                    } else if (data.isVideoType() && data.videoInfo != null) {
                        FindDownloadUtils.getInstance().downloadVideo(MaterialAdapter.this.mContext, data.videoInfo.videoUrl);
                    }
                    CpEvent.trig(CpBaseDefine.EVENT_CLICK_HOT_BRAND_DOWNLOAD);
                });
                shareTv.setOnClickListener(v -> {
                    // Title and content, separated by a newline, go to the clipboard before the
                    // media is shared.
                    AndroidUtils.copy2Clipboard(v.getContext(), "素材", data.title + "\n" + data.content);
                    ToastUtils.showToast("标题和内容已复制到粘贴板");
                    if (data.isImageType() && data.imgList != null) {
                        List<String> urls = new ArrayList<>();
                        for (ImageInfo imageInfo : data.imgList) {
                            urls.add(imageInfo.imageUrl);
                        }
                        FindDownloadUtils.getInstance().shareImages(MaterialAdapter.this.mContext, urls);
                    } else if (data.isVideoType() && data.videoInfo != null) {
                        FindDownloadUtils.getInstance().shareVideo(MaterialAdapter.this.mContext, data.videoInfo.videoUrl);
                    }

                    Map<String, String> params = new LinkedHashMap<>();
                    // The ad id and brand fields come from the screen's Extra, and only the serial
                    // number is replaced by an empty string when null. The title comes from the
                    // item.
                    params.put("ad_id", mExtra.adId);
                    params.put("brand_name", mExtra.brandName);
                    params.put("brand_sn", mExtra.brandSn == null ? "" : mExtra.brandSn);
                    params.put("title", data.title);
                    CpEvent.trig(CpBaseDefine.EVENT_CLICK_HOT_MATERIAL_SHARE, params);
                });
            } else {
                downloadTv.setVisibility(View.GONE);
                shareTv.setVisibility(View.GONE);
            }
        }
    }
}
