/*
 * Builds a single-image store share card that also shows a sale date line. initView finds the date
 * text, and initExtraView records the first template image for the one product slot in the shared
 * GoodsShareSupport selection map. buildShareView writes either the end or the start time,
 * depending on the on-sale flag of the store share info. initImageLoadViews and
 * imageDownloadComplete fetch that one image and draw it center-cropped with rounded corners.
 */
package com.jalsalia.hhcws.share.view.goods.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synerel.sdk.base.utils.DateUtil;
import com.synerel.sdk.base.utils.glide.GlideRoundTransform;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.service.GoodsShareSupport;
import com.jalsalia.hhcws.share.view.BaseShopShareView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *描述          店铺分享模板
 */
public class ShopShareTemplate5View extends BaseShopShareView {
    /**
     * May be null when the template layout has no view with this id; buildShareView then leaves
     * the date alone.
     */
    private TextView mDateTV;

    public ShopShareTemplate5View(Context context, GoodsBean goodsBean, ArrayList<BrandShareImage> templateImages) {
        super(context, goodsBean, templateImages);
        this.mIsCustomInitImage = true;
    }

    @Override
    protected void initView() {
        super.initView();
        mDateTV = rootView.findViewById(R.id.layout_share_template_date_text);
    }

    @Override
    protected void initExtraView(View mBrandShareView) {
        // Only slot 1 is recorded, so further template images never enter the shared selection map
        // from this template.
        if (mImageSources != null && !mImageSources.isEmpty()) {
            Map<Integer, BrandShareImage> mSelectedImage = GoodsShareSupport.getInstance().getSelectedImage();
            if (mImageSources.size() >= 1) {
                mSelectedImage.put(mProductImgIV1.getId(), mImageSources.get(0));
            } else {
                mSelectedImage.put(mProductImgIV1.getId(), null);
            }
        }
    }

    @Override
    public void buildShareView(FrameLayout rootView) {
        super.buildShareView(rootView);
        if(mDateTV != null){
            String dateStr = "";
            // Without store share info, the date text is set to an empty string, clearing any
            // earlier value.
            if(goodsBean.getStoreShareInfo() != null){
                GoodsBean.StoreShareInfo shareInfo = goodsBean.getStoreShareInfo();
                // A flag of exactly 1 shows the end time; any other value shows the start time.
                // The stored times are scaled by 1000L to milliseconds in long arithmetic, so
                // 1700000000 becomes 1700000000000 without int overflow.
                if(shareInfo.getIsOnsale() == 1){
                    //结束时间
                    dateStr = "结束时间：" + DateUtil.formatDate(shareInfo.getEndTime() * 1000L, "M月d日 HH:mm");
                }else {
                    //开售时间
                    dateStr = "开售时间：" + DateUtil.formatDate(shareInfo.getStartTime() * 1000L, "M月d日 HH:mm");
                }
            }
            mDateTV.setText(dateStr);
        }
    }

    @Override
    protected HashMap<String, View> initImageLoadViews() {
        HashMap<String, View> map = new HashMap<>();
        // Template images take precedence. Otherwise only the first big image URL is mapped to the
        // single slot, and a null or empty list yields an empty map.
        if (mImageSources != null && !mImageSources.isEmpty()) {
            return addImageToQueue();
        }

        List<String> images = getGoodsBean().getGoodBigImage();
        if (images != null && !images.isEmpty()) {

            map.put(images.get(0), mProductImgIV1);
        }
        return map;
    }

    @Override
    protected ScrollView initScrollView(View itemView) {
        return (ScrollView) itemView;
    }

    @Override
    protected void imageDownloadComplete(String uri, View view, Bitmap loadedImage) {
        // No bitmap, no view or a destroyed activity ends the callback before Glide is touched.
        if (loadedImage == null) {
            return;
        }
        if(view == null){
            return;
        }
        if(GlideUtils.isActivityDestoryed(context)){
            return;
        }
        if(view instanceof ImageView){
            ImageView imageView = (ImageView) view;
            // Center-crops, rounds corners with radius 30 and shows default_750 until the bitmap
            // is drawn.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.centerCrop();
            requestOptions = requestOptions.transform(new GlideRoundTransform(context, 30));
            requestOptions = requestOptions.placeholder(R.mipmap.default_750);
            Glide.with(context).asBitmap().load(loadedImage).apply(requestOptions).into(imageView);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_share_shop_template5;
    }

}
