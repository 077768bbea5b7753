package com.jalsalia.hhcws.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.model.GroupBuyNotiInfo;

import java.util.List;

/**
 * Shows group-buy notification rows; each BaseAdapterModel in the list must wrap a
 * GroupBuyNotiInfo, since setData casts its payload to that type.
 */
public class GroupBuyNotiAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    public GroupBuyNotiAdapter(Context context, List<BaseAdapterModel> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new ItemHolder(mContext, parent, R.layout.item_groupbuy_noti);
    }

    private class ItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView dateTv;
        TextView totalTv;
        ImageView imageIv1;
        ImageView imageIv2;
        ImageView imageIv3;
        View unReadView;
        TextView titleTv;
        TextView contentTv;

        private ItemHolder(Context mContext, ViewGroup parent, int layoutId) {
            super(mContext, parent, layoutId);
            initView();
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
            // The cast throws ClassCastException if a model carries any other payload type.
            GroupBuyNotiInfo info = (GroupBuyNotiInfo) data.getData();
            dateTv.setText(info.orderCreateTime);
            // Only a readStatus of exactly 1 hides the unread marker; 0 or any other value shows
            // it.
            if (info.readStatus == 1) {
                unReadView.setVisibility(View.GONE);
            } else {
                unReadView.setVisibility(View.VISIBLE);
            }
            titleTv.setText(info.title);
            contentTv.setText(info.content);
            // With a null or empty goodsList, the total text and the three images are left
            // untouched, so a recycled row keeps whatever the previous item set on them.
            if (info.goodsList != null && !info.goodsList.isEmpty()) {
                // The count text appears only above three goods, because three thumbnails already
                // show everything when there are exactly three. It shows totalCount, not
                // goodsList.size().
                if (info.goodsList.size() > 3) {
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format(mContext.getString(R.string.groupbuy_noti_count),info.totalCount));
                }else {
                    totalTv.setVisibility(View.GONE);
                }
                // At most three thumbnails are shown. Goods past the third are represented only by
                // the count text.
                if (info.goodsList.size() >= 3) {
                    // 三张图
                    imageIv1.setVisibility(View.VISIBLE);
                    imageIv2.setVisibility(View.VISIBLE);
                    imageIv3.setVisibility(View.VISIBLE);
                    GroupBuyNotiInfo.Goods item = info.goodsList.get(0);
                    // 0 is passed as the placeholder argument and 8 as the corner radius.
                    GlideUtils.loadRoundedCornersImage(mContext,item.goodsImage,0,imageIv1,8);
                    item = info.goodsList.get(1);
                    GlideUtils.loadRoundedCornersImage(mContext,item.goodsImage,0,imageIv2,8);
                    item = info.goodsList.get(2);
                    GlideUtils.loadRoundedCornersImage(mContext,item.goodsImage,0,imageIv3,8);
                }else if (info.goodsList.size() >= 2 ){
                    // 两张图
                    imageIv1.setVisibility(View.VISIBLE);
                    imageIv2.setVisibility(View.VISIBLE);
                    imageIv3.setVisibility(View.GONE);
                    GroupBuyNotiInfo.Goods item = info.goodsList.get(0);
                    GlideUtils.loadRoundedCornersImage(mContext,item.goodsImage,0,imageIv1,8);
                    item = info.goodsList.get(1);
                    GlideUtils.loadRoundedCornersImage(mContext,item.goodsImage,0,imageIv2,8);
                }else {
                    // 一张图
                    imageIv1.setVisibility(View.VISIBLE);
                    imageIv2.setVisibility(View.GONE);
                    imageIv3.setVisibility(View.GONE);
                    GroupBuyNotiInfo.Goods item = info.goodsList.get(0);
                    GlideUtils.loadRoundedCornersImage(mContext,item.goodsImage,0,imageIv1,8);
                }
            }
        }

        private void initView() {
            dateTv = getView(R.id.groupbuy_noti_date_text);
            totalTv = getView(R.id.groupbuy_noti_total_text);
            imageIv1 = getView(R.id.groupbuy_noti_image1);
            imageIv2 = getView(R.id.groupbuy_noti_image2);
            imageIv3 = getView(R.id.groupbuy_noti_image3);
            unReadView = getView(R.id.groupbuy_noti_unread_tips);
            titleTv = getView(R.id.groupbuy_noti_title);
            contentTv = getView(R.id.groupbuy_noti_content);
        }
    }
}
