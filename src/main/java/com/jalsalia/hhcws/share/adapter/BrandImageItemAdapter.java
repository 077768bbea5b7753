/*
 * Binds brand share images into a recycler list. Each row holder fixes its image view to one
 * square size when it is created, then on every bind loads the item's big image at that size and
 * mirrors the item's selected flag into a check box.
 */
package com.jalsalia.hhcws.share.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.model.BrandShareImage;

import java.util.List;

public class BrandImageItemAdapter extends CommonRecyclerViewAdapter<BrandShareImage> {

    public BrandImageItemAdapter(Context context, List<BrandShareImage> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new OnSaleItemHolder(mContext, parent, R.layout.item_brand_share_image);
    }

    private class OnSaleItemHolder extends RecyclerViewAdapterItem<BrandShareImage> {
        HhcImageView ivImageView;
        CheckBox selectedCb;
        int imageWidth;
        int imageHeight;

        private OnSaleItemHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            ivImageView = getView(R.id.image);
            selectedCb = getView(R.id.selected);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)ivImageView.getLayoutParams();
            // A view with no layout params yet gets fresh wrap-content params, so width and height
            // can still be set below.
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // About five and a half squares fit across the screen after a 52 dp margin: on a 1080
            // px display where 52 dp is 156 px, (1080 - 156) / 5.5 = 168 px, and the int cast
            // drops any fraction.
            int imageSize = (int)((AndroidUtils.getDisplayWidth()- AndroidUtils.dip2px(mContext, 52)) / 5.5);
            imageWidth = imageSize;
            imageHeight = imageSize;
            lp.width = imageWidth;
            lp.height = imageHeight;
            ivImageView.setLayoutParams(lp);
        }

        @Override
        public void setData(BrandShareImage model, int position) {
            // The URL is built for the holder's own square size, so the image is fetched at the
            // size it is shown.
            String imageurl= GlideUtils.getImageUrl(model.goodBigImage,imageWidth,imageHeight);
            ivImageView.loadImage(imageurl);
            // The check state is set on every bind, so a recycled holder does not keep the
            // previous row's state.
            selectedCb.setChecked(model.isSelected);
        }
    }
}
