/*
 * Binds StoreListInfo entries, wrapped in BaseAdapterModel, to store rows built from
 * item_storelist_normal. Each ItemHolder looks up its views once in initView and fills them on
 * every setData call. A row shows the store name, the formatted goods count, the brand logo and
 * three pictures. It also passes the store's coupon list to an ActiveLableLayout. The first
 * picture is the store image, and the other two come from the store's goods list.
 */
package com.jalsalia.hhcws.store.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.model.StoreListInfo;
import com.jalsalia.hhcws.widget.ActiveLableLayout;

import java.util.List;

public class StoreListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel<StoreListInfo>> {

    public StoreListAdapter(Context context, List<BaseAdapterModel<StoreListInfo>> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new ItemHolder(mContext, parent, R.layout.item_storelist_normal);
    }

    private class ItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel<StoreListInfo>> {
        ImageView logoImage;
        HhcImageView storeImage1;
        HhcImageView storeImage2;
        HhcImageView storeImage3;
        TextView nameTv;
        TextView goodsNumTv;
        ActiveLableLayout activeLableLayout;

        /**
         * initView has to run here, before any setData call, because setData uses the view fields
         * without checking them for null.
         */
        private ItemHolder(Context mContext, ViewGroup parent, int layoutId) {
            super(mContext, parent, layoutId);
            initView();
        }

        @Override
        public void setData(BaseAdapterModel<StoreListInfo> model, int position) {
            StoreListInfo data = model.getData();
            nameTv.setText(data.storeName);
            // share_goodscount2 is used as a String.format template, and goodsTypeNum fills its
            // single argument.
            goodsNumTv.setText(String.format(mContext.getString(R.string.share_goodscount2), data.goodsTypeNum));
            GlideUtils.loadBrandImage(mContext, data.storeLogoImage, logoImage, R.mipmap.ic_logo_default);

            String image1Url = data.storeImage;
            storeImage1.loadImage(image1Url);

            List<StoreListInfo.StoreGoods> goodsList = data.storeGoodsList;
            // Each of storeImage2 and storeImage3 gets a loadImage call on every bind, with null
            // for an empty slot, so a recycled holder is always reassigned. With three or more
            // goods, only the first two are shown. With one goods item, slot 2 gets its image and
            // slot 3 gets null. With a null or empty list, both slots get null.
            if (goodsList != null && !goodsList.isEmpty()) {
                if (goodsList.size() >= 2) {
                    storeImage2.loadImage(goodsList.get(0).goodsImage);
                    storeImage3.loadImage(goodsList.get(1).goodsImage);
                } else {
                    storeImage2.loadImage(goodsList.get(0).goodsImage);
                    storeImage3.loadImage(null);
                }
            }else {
                storeImage2.loadImage(null);
                storeImage3.loadImage(null);
            }
            // 优惠券
            activeLableLayout.setPmsInfo(data.couponList, null);
        }

        private void initView() {
            logoImage = getView(R.id.item_store_logo);
            storeImage1 = getView(R.id.item_store_image);
            storeImage2 = getView(R.id.item_store_goods_image1);
            storeImage3 = getView(R.id.item_store_goods_image2);
            goodsNumTv = getView(R.id.item_store_goodsnum);
            nameTv = getView(R.id.item_store_name);
            activeLableLayout = getView(R.id.active_layout);
        }
    }
}
