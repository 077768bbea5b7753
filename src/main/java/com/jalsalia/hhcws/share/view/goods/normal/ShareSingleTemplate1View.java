/*
 * Builds a single-image goods share layout: it supplies the layout resource, takes the root view
 * as the scroll container, and loads only the first big image into slot 1.
 */
package com.jalsalia.hhcws.share.view.goods.normal;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.view.BaseShareView;

import java.util.HashMap;
import java.util.List;

public class ShareSingleTemplate1View extends BaseShareView {

    public ShareSingleTemplate1View(Context context, GoodsBean goodsBean) {
        super(context, goodsBean);
    }

    @Override
    protected HashMap<String, View> initImageLoadViews() {
        HashMap<String, View> mImagesList = new HashMap<>();
        if (getGoodsBean() != null) {
            List<String> mBigImgUrls = getGoodsBean().getGoodBigImage();
            // An empty or missing image list returns an empty map, so no image is loaded.
            if (mBigImgUrls != null && !mBigImgUrls.isEmpty()) {
                mImagesList.put(mBigImgUrls.get(0), mProductImgIV1);
            }
        }
        return mImagesList;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_share_single_template1;
    }

    @Override
    protected ScrollView initScrollView(View layout) {
        // The root view of the layout resource must be a ScrollView, or this cast throws.
        return (ScrollView) layout;
    }

    @Override
    protected void initExtraView(View layout) {

    }
}
