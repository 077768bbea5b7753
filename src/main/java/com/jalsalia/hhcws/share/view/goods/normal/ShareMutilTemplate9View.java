/*
 * Fills a goods share layout that shows one product image plus a brand logo, by overriding
 * BaseShareView hooks. Only the first big image is loaded, into slot 1, and its URL is kept so
 * that imageDownloadComplete resizes that view to a fixed width with the bitmap's aspect ratio.
 * The logo URL is added to the inherited imagesList in the constructor. buildShareView writes the
 * color text after the base build.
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

public class ShareMutilTemplate9View extends BaseShareView {

    private ImageView mBrandLogoIV;

    private String mInitCustomImageUrl;

    public ShareMutilTemplate9View(Context context, GoodsBean goodsBean) {
        super(context, goodsBean);
        this.mIsCustomInitImage = true;
        // The logo is added only when its URL is non-empty and the inherited map exists. It is
        // keyed by its own URL beside the product images.
        if (!TextUtils.isEmpty(goodsBean.getLogo()) && imagesList != null) {
            imagesList.put(goodsBean.getLogo(), mBrandLogoIV);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_share_multi_template9;
    }

    @Override
    protected void initExtraView(View layout) {
        mBrandLogoIV = (ImageView) layout.findViewById(R.id.layout_share_template_brandlogo_image);
        // FIT_CENTER keeps the whole logo visible at its own aspect ratio inside the view.
        mBrandLogoIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected HashMap<String, View> initImageLoadViews() {
        HashMap<String, View> mImagesList = new HashMap<>();
        if (getGoodsBean() != null) {
            List<String> mBigImgUrls = getGoodsBean().getGoodBigImage();
            // Any big images after the first are not loaded in this template.
            if (mBigImgUrls != null && !mBigImgUrls.isEmpty()) {
                mInitCustomImageUrl = mBigImgUrls.get(0);
                mImagesList.put(mBigImgUrls.get(0), mProductImgIV1);
            }
        }
        return mImagesList;
    }

    @Override
    protected ScrollView initScrollView(View layout) {
        return (ScrollView) layout;
    }

    @Override
    public void buildShareView(FrameLayout containerLayout) {
        super.buildShareView(containerLayout);
        if (mColorTV != null) {
            // An empty color leaves the view's existing text as it was.
            if (!TextUtils.isEmpty(goodsBean.getColor())) {
                mColorTV.setText(goodsBean.getColor());
            }
        }
    }

    @Override
    protected void imageDownloadComplete(String url, View view, Bitmap loadedImage) {
        if (loadedImage != null && view != null) {
            // Only the first big image gets the 328dp width and a proportional height; the logo
            // and any other images load unresized.
            if (url.equals(mInitCustomImageUrl)) {
                //设置宽高
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = AndroidUtils.dip2px(context, 328);
                params.height = params.width * loadedImage.getHeight() / loadedImage.getWidth();
            }
            if (view instanceof ImageView) {
                GlideUtils.loadShareImage(context, loadedImage, (ImageView) view);
            }
        }
    }
}
