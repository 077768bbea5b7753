/*
 * Binds brand material items to list rows. Each row shows the brand logo, title, expandable
 * content, publish time, a nine-cell grid of images or one video cover, and download and share
 * actions. Every position uses the same ViewHolder, and each bind reads one BrandMaterial. The
 * adapter keeps the expanded or collapsed state of each row's content in a map keyed by position
 * and passes it to the text view on every bind; the screen clears it with resetCollapsed when the
 * data is replaced. Download and share pass the item's media URLs to FindDownloadUtils and record
 * an analytics event.
 */
package com.jalsalia.hhcws.material.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.widget.ExpandableTextView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.find.service.FindDownloadUtils;
import com.jalsalia.hhcws.material.model.BrandMaterial;
import com.jalsalia.hhcws.material.model.ImageInfo;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.widget.ninegrid.NineGridView;
import com.jalsalia.hhcws.widget.ninegrid.NineGridViewClickAdapter;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BrandMaterialAdapter extends CommonRecyclerViewAdapter<BrandMaterial> {

    /**
     * Maps a list position to its content text's collapsed state, so a row reused by RecyclerView
     * keeps the user's choice. Because the key is the position, the map is only correct while each
     * position refers to the same item.
     */
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    public BrandMaterialAdapter(Context context, List<BrandMaterial> dataSource) {
        super(context, dataSource);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int i) {
        return new ViewHolder(mContext, viewGroup, R.layout.adapter_brand_material_list);
    }

    /**
     * Called when the list is reloaded, so that old positions do not pass their state on to new
     * items.
     */
    public void resetCollapsed() {
        mCollapsedStatus.clear();
    }

    private class ViewHolder extends RecyclerViewAdapterItem<BrandMaterial> {

        ImageView brandLogoIv;

        TextView titleTv;

        ExpandableTextView contentTv;

        TextView timeTv;

        TextView downloadTv;

        TextView shareTv;

        NineGridView nineGridView;

        /**
         * Each constructor calls initView after the base constructor, so the child view fields are
         * set before any setData.
         */
        public ViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            initView();
        }

        public ViewHolder(Context context, ViewGroup viewGroup, int layoutId) {
            super(context, viewGroup, layoutId);
            initView();
        }

        public ViewHolder(View view) {
            super(view);
            initView();
        }

        private void initView() {
            brandLogoIv = (ImageView) getView(R.id.brand_logo);
            titleTv = (TextView) getView(R.id.title_tv);
            contentTv = (ExpandableTextView) getView(R.id.expand_text_view);
            timeTv = (TextView) getView(R.id.publish_time_tv);

            downloadTv = (TextView) getView(R.id.download_tv);
            shareTv = (TextView) getView(R.id.share_tv);
            nineGridView = (NineGridView) getView(R.id.train_grid);
        }

        @Override
        public void setData(BrandMaterial data, int position) {
            GlideUtils.loadBrandImage(BrandMaterialAdapter.this.mContext, data.brandLogo, brandLogoIv, R.mipmap.ic_logo_default);
            titleTv.setText(data.title);
            // Passing the shared map and the position lets the text view restore and save its own
            // expanded state for this row.
            contentTv.setText(data.content, mCollapsedStatus, position);

            AppListenerUnifiedHandler.longClickForCopying(titleTv, "标题", data.title);
            AppListenerUnifiedHandler.longClickForCopying(contentTv, "内容", data.content);

            // Images use the item's list directly. With exactly one image the grid gets its
            // width-to-height ratio; for example, 800×600 gives 800 * 1.0f / 600 = 1.33.
            if (data.isImageType() && data.imgList != null) {
                nineGridView.setAdapter(new NineGridViewClickAdapter(BrandMaterialAdapter.this.mContext, data.imgList));
                if (data.imgList.size() == 1) {
                    ImageInfo imageInfo = data.imgList.get(0);
                    nineGridView.setSingleImageRatio(imageInfo.width * 1.0f / imageInfo.height);
                }
            } else if (data.isVideoType() && data.videoInfo != null) {
                // A video is shown as a one-cell grid. Its cover becomes an ImageInfo marked as a
                // video that carries the video URL, and the ratio comes from the cover size.
                List<ImageInfo> imgList = new ArrayList<>();
                ImageInfo info = new ImageInfo();
                info.imageUrl = data.videoInfo.coverUrl;
                info.width = data.videoInfo.coverWidth;
                info.height = data.videoInfo.coverHeight;
                info.videoUrl = data.videoInfo.videoUrl;
                info.isVideo = true;
                imgList.add(info);
                nineGridView.setAdapter(new NineGridViewClickAdapter(BrandMaterialAdapter.this.mContext, imgList));
                nineGridView.setSingleImageRatio(info.width * 1.0f / info.height);
            } else {
                // Clearing the grid adapter stops a reused row from showing the previous item's
                // media.
                nineGridView.setAdapter(null);
            }

            timeTv.setText(data.createTime + "  发布");

            // The actions appear only when there is something to download: at least one image, or
            // video info. An image item with an empty list gets the grid but no buttons.
            boolean showActions = (data.isImageType() && data.imgList != null && !data.imgList.isEmpty())
                    || (data.isVideoType() && data.videoInfo != null);

            if (showActions) {
                downloadTv.setVisibility(View.VISIBLE);
                shareTv.setVisibility(View.VISIBLE);
                // The listeners are replaced on every bind and capture this item, so a reused row
                // always acts on its current data.
                downloadTv.setOnClickListener(v -> {
                    if (data.isImageType() && data.imgList != null) {
                        List<String> urls = new ArrayList<>();
                        for (ImageInfo imageInfo : data.imgList) {
                            urls.add(imageInfo.imageUrl);
                        }
                        FindDownloadUtils.getInstance().saveImages(BrandMaterialAdapter.this.mContext, urls);
                    } else if (data.isVideoType() && data.videoInfo != null) {
                        FindDownloadUtils.getInstance().downloadVideo(BrandMaterialAdapter.this.mContext, data.videoInfo.videoUrl);
                    }
                    CpEvent.trig(CpBaseDefine.EVENT_DISCOVER_CLICK_BRAND_DOWNLOAD);
                });
                shareTv.setOnClickListener(v -> {
                    // Share first copies the title and the content, separated by a newline, to the
                    // clipboard, and then shares the media.
                    AndroidUtils.copy2Clipboard(v.getContext(), "素材", data.title + "\n" + data.content);
                    ToastUtils.showToast("标题和内容已复制到粘贴板");
                    if (data.isImageType() && data.imgList != null) {
                        List<String> urls = new ArrayList<>();
                        for (ImageInfo imageInfo : data.imgList) {
                            urls.add(imageInfo.imageUrl);
                        }
                        FindDownloadUtils.getInstance().shareImages(BrandMaterialAdapter.this.mContext, urls);
                    } else if (data.isVideoType() && data.videoInfo != null) {
                        FindDownloadUtils.getInstance().shareVideo(BrandMaterialAdapter.this.mContext, data.videoInfo.videoUrl);
                    }

                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("brand_name", data.brandName);
                    // A missing serial number is sent as an empty string. The brand name and title
                    // are sent as they are.
                    params.put("brand_sn", data.brandSn == null ? "" : data.brandSn);
                    params.put("title", data.title);
                    CpEvent.trig(CpBaseDefine.EVENT_CLICK_HOT_BRAND_SHARE, params);
                });
            } else {
                downloadTv.setVisibility(View.GONE);
                shareTv.setVisibility(View.GONE);
            }
        }
    }
}
