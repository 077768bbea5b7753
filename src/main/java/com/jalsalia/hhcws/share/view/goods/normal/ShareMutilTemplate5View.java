/*
 * Fills a multi-image goods share layout from a GoodsBean by overriding BaseShareView hooks.
 * buildShareView lets the base build run first, then writes the color and the 材质 (material)
 * property into their text views. initMutilImageViews maps each image URL to the view it should
 * fill: up to three big images go in slots 1 to 3, and the size table goes in slot 4.
 * initImageLoadViews returns that same map, and initSizeImage scales a loaded size table bitmap to
 * a fixed width.
 */
package com.jalsalia.hhcws.share.view.goods.normal;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.view.BaseShareView;

import java.util.HashMap;
import java.util.List;

public class ShareMutilTemplate5View extends BaseShareView {

    public ShareMutilTemplate5View(Context context, GoodsBean goodsBean) {
        super(context, goodsBean);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_share_multi_template5;
    }

    @Override
    protected ScrollView initScrollView(View layout) {
        // The root view of the layout resource must be a ScrollView, or this cast throws.
        return (ScrollView) layout;
    }

    @Override
    public void buildShareView(FrameLayout containerLayout) {
        super.buildShareView(containerLayout);
        if (!TextUtils.isEmpty(goodsBean.getColor()) && mColorTV != null) {
            mColorTV.setText(goodsBean.getColor());
        }
        //找材质
        String textureText = null;
        // Material is read from the property map under the key 材质. A missing map, a missing key or
        // an empty value all leave textureText null.
        if (goodsBean.getGoodProps() != null && goodsBean.getGoodProps().containsKey("材质") && !TextUtils.isEmpty(goodsBean.getGoodProps().get("材质"))) {
            textureText = goodsBean.getGoodProps().get("材质");
        }
        if (mMeterailTV != null) {
            if (!TextUtils.isEmpty(textureText)) {
                mMeterailTV.setText(textureText);
            } else {
                // With no material, the view is removed from the layout (GONE) rather than left
                // blank.
                mMeterailTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initExtraView(View layout) {

    }

    @Override
    protected HashMap<String, View> initMutilImageViews() {
        // The map is keyed by URL, so two equal URLs keep only the last view put for them.
        HashMap<String, View> mImagesList = new HashMap<>();
        if (getGoodsBean() != null) {
            String sizeTblImage = getGoodsBean().getSizeTableImage();
            // Slot 4 takes the size table. An image URL is loaded like the other images, JSON
            // alone is handed to setSizeTableView, and with neither the slot is hidden.
            if (!TextUtils.isEmpty(sizeTblImage)) {
                mImagesList.put(sizeTblImage, mProductImgIV4);
            } else {
                if (getGoodsBean().getSizeTableJson() != null) {
                    setSizeTableView(mProductImgIV4);
                } else {
                    mProductImgIV4.setVisibility(View.GONE);
                }
            }
            List<String> mBigImgUrls = getGoodsBean().getGoodBigImage();
            if (mBigImgUrls != null && !mBigImgUrls.isEmpty()) {
                // Slots are filled in order, up to three; e.g. five URLs use only the first three,
                // and one URL fills only slot 1.
                if (mBigImgUrls.size() >= 3) {
                    mImagesList.put(mBigImgUrls.get(0), mProductImgIV1);
                    mImagesList.put(mBigImgUrls.get(1), mProductImgIV2);
                    mImagesList.put(mBigImgUrls.get(2), mProductImgIV3);
                } else if (mBigImgUrls.size() >= 2) {
                    mImagesList.put(mBigImgUrls.get(0), mProductImgIV1);
                    mImagesList.put(mBigImgUrls.get(1), mProductImgIV2);
                } else {
                    mImagesList.put(mBigImgUrls.get(0), mProductImgIV1);
                }
            }
        }

        return mImagesList;
    }

    @Override
    protected HashMap<String, View> initImageLoadViews() {
        // A fresh map is built on each call, so the size table handling for slot 4 also runs again
        // each time.
        return initMutilImageViews();
    }

    @Override
    protected void initSizeImage(Bitmap sizeImageBitmap) {
        if (sizeTableView != null && sizeImageBitmap != null) {
            //设置宽高
            ViewGroup.LayoutParams params = sizeTableView.getLayoutParams();
            params.width = AndroidUtils.dip2px(context, 328);
            // Height keeps the bitmap's aspect ratio at a 328dp width; e.g. at a 656px width, a
            // 600x900 bitmap gets 656*900/600 = 984px, with integer division truncating any
            // remainder.
            params.height = params.width * sizeImageBitmap.getHeight() / sizeImageBitmap.getWidth();
            GlideUtils.loadShareImage(context, sizeImageBitmap, sizeTableView);
        }
    }
}
