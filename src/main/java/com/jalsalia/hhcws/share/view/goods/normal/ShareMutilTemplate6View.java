/*
 * Fills a multi-image goods share layout where the big images and the size table share slots 1 to
 * 3, by overriding BaseShareView hooks. initMutilImageViews decides the slot order and records the
 * first big image URL in mInitCustomImageUrl. imageDownloadComplete later compares against that
 * field, so only that image's view is resized to a fixed width with the bitmap's aspect ratio.
 * buildShareView joins the color and the 材质 property into one line of text.
 */
package com.jalsalia.hhcws.share.view.goods.normal;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.view.BaseShareView;

import java.util.HashMap;
import java.util.List;

public class ShareMutilTemplate6View extends BaseShareView {

    /**
     * Holds the URL of the first big image, set while the image map is built. It stays null when
     * there are no big images, and then no view is resized.
     */
    private String mInitCustomImageUrl;

    public ShareMutilTemplate6View(Context context, GoodsBean goodsBean) {
        super(context, goodsBean);
        this.mIsCustomInitImage = true;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_share_multi_template6;
    }

    @Override
    protected ScrollView initScrollView(View layout) {
        // The root view of the layout resource must be a ScrollView, or this cast throws.
        return (ScrollView) layout;
    }

    @Override
    protected void initExtraView(View layout) {

    }

    @Override
    public void buildShareView(FrameLayout containerLayout) {
        super.buildShareView(containerLayout);
        // Color and material are joined with a space; e.g. color "Red" and material "Cotton" give
        // "Red Cotton", while material alone gives " Cotton" with a leading space.
        String bottomDescText = "";
        if (!TextUtils.isEmpty(goodsBean.getColor())) {
            bottomDescText = bottomDescText + goodsBean.getColor();
        }
        if (goodsBean.getGoodProps() != null && goodsBean.getGoodProps().containsKey("材质") && !TextUtils.isEmpty(goodsBean.getGoodProps().get("材质"))) {
            bottomDescText = bottomDescText + " " + goodsBean.getGoodProps().get("材质");
        }
        if (mColorTV != null) {
            // The text is written even when empty, which replaces whatever text the view held.
            mColorTV.setText(bottomDescText);
        }
    }

    @Override
    protected HashMap<String, View> initMutilImageViews() {
        HashMap<String, View> mImagesList = new HashMap<>();
        if (getGoodsBean() != null) {
            List<String> mBigImgUrls = getGoodsBean().getGoodBigImage();
            String sizeTblImage = getGoodsBean().getSizeTableImage();
            // A size table image URL takes the slot right after the big images used: slot 3 for
            // two or more big images, slot 2 for one, and slot 1 for none.
            if (!TextUtils.isEmpty(sizeTblImage)) {
                if (mBigImgUrls != null && !mBigImgUrls.isEmpty()) {
                    mInitCustomImageUrl = mBigImgUrls.get(0);
                    if (mBigImgUrls.size() >= 2) {
                        mImagesList.put(mBigImgUrls.get(0), mProductImgIV1);
                        mImagesList.put(mBigImgUrls.get(1), mProductImgIV2);
                        mImagesList.put(sizeTblImage, mProductImgIV3);
                    } else {
                        mImagesList.put(mBigImgUrls.get(0), mProductImgIV1);
                        mImagesList.put(sizeTblImage, mProductImgIV2);
                    }
                } else {
                    mImagesList.put(sizeTblImage, mProductImgIV1);
                }
            } else {
                // Without an image URL, size table JSON (when present) goes to setSizeTableView in
                // the slot after the big images. With three or more big images, it takes slot 3 in
                // place of the third image.
                if (mBigImgUrls != null && !mBigImgUrls.isEmpty()) {
                    mInitCustomImageUrl = mBigImgUrls.get(0);
                    if (mBigImgUrls.size() >= 3) {
                        mImagesList.put(mBigImgUrls.get(0), mProductImgIV1);
                        mImagesList.put(mBigImgUrls.get(1), mProductImgIV2);
                        if (getGoodsBean().getSizeTableJson() != null) {
                            setSizeTableView(mProductImgIV3);
                        } else {
                            mImagesList.put(mBigImgUrls.get(2), mProductImgIV3);
                        }
                    } else if (mBigImgUrls.size() >= 2) {
                        mImagesList.put(mBigImgUrls.get(0), mProductImgIV1);
                        mImagesList.put(mBigImgUrls.get(1), mProductImgIV2);
                        if (getGoodsBean().getSizeTableJson() != null) {
                            setSizeTableView(mProductImgIV3);
                        }
                    } else {

                        mImagesList.put(mBigImgUrls.get(0), mProductImgIV1);
                        if (getGoodsBean().getSizeTableJson() != null) {
                            setSizeTableView(mProductImgIV2);
                        }
                    }
                } else {

                    // With no big images and no size table image, slot 1 is handed to
                    // setSizeTableView.
                    setSizeTableView(mProductImgIV1);
                }
            }
        }
        return mImagesList;
    }

    @Override
    protected HashMap<String, View> initImageLoadViews() {
        return initMutilImageViews();
    }

    @Override
    protected void imageDownloadComplete(String url, View view, Bitmap loadedImage) {
        if (loadedImage != null && view != null) {
            // Only the first big image is resized; e.g. a 600x900 bitmap at a 656px width gets a
            // height of 656*900/600 = 984px.
            if (url.equals(mInitCustomImageUrl)) {
                //设置宽高
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = AndroidUtils.dip2px(context, 328);
                params.height = params.width * loadedImage.getHeight() / loadedImage.getWidth();
            }
            // Views that are not ImageViews receive no bitmap here.
            if (view instanceof ImageView) {
                GlideUtils.loadShareImage(context, loadedImage, (ImageView) view);
            }
        }
    }
}
