/*
 * Extends the recommendation adapter with full-width product detail image rows for
 * ITEM_IMAGE_TYPE, passing every other type to the parent. Each row loads its URL, and a tap opens
 * a photo viewer over the list given to setDetailImages, or over this image alone when no list is
 * set. canDownload is read at tap time, so a change reaches rows that are already bound.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.view.ShareViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends PersonalizedRecommendProductListAdapter {

    public ProductDetailAdapter(Context context, List<BaseAdapterModel<Object>> list) {
        super(context, list);
    }

    /**
     * Null until setDetailImages; the viewer indexes this list with the row's adapter position.
     */
    private List<String> mDetailImages;
    public void setDetailImages(List<String> list) {
        mDetailImages = list;
    }

    @Override
    public RecyclerViewAdapterItem<BaseAdapterModel<Object>> initAdapterItem(ViewGroup parent, int viewType) {
        if(viewType == ITEM_IMAGE_TYPE){

            // Built without the parent view, unlike the parent class's holders.
            return new DetailImageViewHolder(mContext,R.layout.item_product_detail_image);
        } else {
            return super.initAdapterItem(parent, viewType);
        }

    }

    public class DetailImageViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel<Object>> {

        ImageView imageView;

        public DetailImageViewHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            imageView = getView(R.id.detail_imageview);
        }

        @Override
        public void setData(BaseAdapterModel<Object> data, int position) {
            // Rows with null data are skipped and keep any image and click listener from an
            // earlier bind.
            if(data.getData() != null) {
                // The data must be a String URL, or this cast throws ClassCastException.
                String url = (String) data.getData();
                GlideUtils.downloadImageWithParams(mContext,url,imageView,R.mipmap.default_750,null);
                imageView.setOnClickListener(view -> {
                    // Without a set list the viewer gets a one-image list built from this URL,
                    // opened at that image.
                    if(mDetailImages == null){
                        List<String> single = new ArrayList<>();
                        single.add(url);
                        ShareViewUtils.viewPhoto(mContext,single,0,canDownload);
                        return;
                    }
                    // Opens the full list at this row's adapter position, captured at bind time.
                    ShareViewUtils.viewPhoto(mContext,mDetailImages,position,canDownload);
                });
            }
        }
    }

    /**
     * Defaults to true, so downloads are allowed until setCanDownload(false).
     */
    private boolean canDownload = true;

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }
}
