/*
 * Binds StoreListInfo entries to fixed-size "hot store" tiles built from item_storelist_hot. The
 * constructor computes one tile width and height from the display width, and each bind applies
 * that size to the picture and the tag strip. Each tile picks one picture URL through a chain of
 * fallbacks. It also picks a tag background image according to the adapter position.
 */
package com.jalsalia.hhcws.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.model.StoreListInfo;

import java.util.List;

public class StoreListHotAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel<StoreListInfo>> {

    /**
     * Tile size in pixels, computed once per adapter, so a change in display width is not
     * reflected until a new adapter is created.
     */
    private int mHeight;
    private int mWidth;

    public StoreListHotAdapter(Context context, List<BaseAdapterModel<StoreListInfo>> datas) {
        super(context, datas);
        // The width is a third of the display width minus 44dp. The height keeps a 101:110 ratio,
        // and the multiplication comes before the integer division to keep precision. Example: on
        // a 1080px display, if dip2px gives 132, 303 and 330, the width is (1080-132)/3 = 316 and
        // the height is 316*303/330 = 290.
        mWidth = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(context, 44)) / 3;
        mHeight = mWidth * AndroidUtils.dip2px(context, 101) / AndroidUtils.dip2px(context, 110);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new ItemHolder(mContext,parent,R.layout.item_storelist_hot);
    }

    private class ItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel<StoreListInfo>> {
        View tagLayout;
        HhcImageView image;
        ImageView tagBg;
        TextView titleTv;

        private ItemHolder(Context mContext, ViewGroup parent, int layoutId) {
            super(mContext, parent, layoutId);
            initView();
        }

        @Override
        public void setData(BaseAdapterModel<StoreListInfo> model, int position) {
            //设置图片的宽高
            ViewGroup.LayoutParams params = image.getLayoutParams();
            ((RelativeLayout.LayoutParams) params).width = mWidth; //设置图片的宽度
            ((RelativeLayout.LayoutParams) params).height = mHeight;
            // The casts require the image's and the tag layout's parent to be a RelativeLayout,
            // otherwise a ClassCastException is thrown.
            image.setLayoutParams(params);

            StoreListInfo data = model.getData();
            titleTv.setText(data.storeName);
            String imageUrl = null;
            // The URL is chosen in this order: the third portal picture's portalLogo, then the
            // first goods image, then the store image. Example: with only two portal pictures, the
            // first entry of storeGoodsList is used if it is non-empty.
            if (data.portalPicList != null && data.portalPicList.size() >= 3) {
                imageUrl = data.portalPicList.get(2).portalLogo;
            }
            if (TextUtils.isEmpty(imageUrl)) {
                if (data.storeGoodsList != null && !data.storeGoodsList.isEmpty()) {
                    imageUrl = data.storeGoodsList.get(0).goodsImage;
                }
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = data.storeImage;
                }
            }
            image.loadImage(imageUrl,6);

            // 标签
            ViewGroup.LayoutParams tagLayoutParams = tagLayout.getLayoutParams();
            // Positions 0 and 3 use background 01, positions 1 and 4 use background 02, and every
            // other position (2, 5, 6 and so on) uses 03. The tag width is set to the tile width
            // in all branches.
            if (position == 0 || position == 3) {
                tagBg.setImageResource(R.mipmap.jinxuanhaodian_01);
                ((RelativeLayout.LayoutParams) tagLayoutParams).width = mWidth;
            } else if (position == 1 || position == 4) {
                tagBg.setImageResource(R.mipmap.jinxuanhaodian_02);
                ((RelativeLayout.LayoutParams) tagLayoutParams).width = mWidth;
            } else {
                tagBg.setImageResource(R.mipmap.jinxuanhaodian_03);
                ((RelativeLayout.LayoutParams) tagLayoutParams).width = mWidth;
            }
            tagLayout.setLayoutParams(tagLayoutParams);
        }

        /**
         * All four fields are looked up once in the constructor, and setData depends on them being
         * non-null.
         */
        private void initView() {
            tagLayout = getView(R.id.item_storelist_tag_layout);
            image = getView(R.id.item_storelist_image);
            tagBg = getView(R.id.item_storelist_tag_background);
            titleTv = getView(R.id.item_storelist_name);
        }
    }
}
