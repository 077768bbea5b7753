/*
 * Personalized recommendation variant of the grid cell that reuses the parent's binding. It makes
 * the product image square and narrower, hides the id and cover tag, and lets the title wrap.
 * setSource stores the source and page number that each click reports. setData adds a click on the
 * whole cell that opens the product detail screen and records a recommendation event.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public class PersonailzedGoodsAdapterItem extends GoodsAdapterGridItem {

    private int mPageNum;
    private String mSource;

    public PersonailzedGoodsAdapterItem(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        // Runs after the parent constructor, replacing its sizing, and also drives image URL
        // requests in later binds. Example: 1080px wide with 30dp as 90px gives (1080 - 90) / 2 =
        // 495, square.
        imageSize = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(context, 30)) / 2;
        // The cast assumes a RelativeLayout parent. The title height becomes wrap content with a
        // 10dp top margin.
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) item_product_title.getLayoutParams();
        titleLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleLayoutParams.topMargin = mDip10;
        TextView textView = getView(R.id.item_product_id);
        // Hidden here and again after each parent setData, which makes the id view visible
        // whenever a good id is present.
        textView.setVisibility(View.GONE);
        ImageView productTagIv = getView(R.id.product_tag_iv);
        productTagIv.setVisibility(View.GONE);
        RelativeLayout.LayoutParams imageviewLP = (RelativeLayout.LayoutParams) product_image.getLayoutParams();
        if (imageviewLP == null) {
            imageviewLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        imageviewLP.width = imageSize;
        imageviewLP.height = imageSize;
        product_image.setLayoutParams(imageviewLP);
        product_image.setLayerDrawableRes(R.drawable.shape_productimage_layer_top10dp);
    }

    /**
     * These fields are read at click time, so calling this after binding still affects the
     * reported event.
     */
    public void setSource(String mSource, int mPageNum) {
        this.mSource = mSource;
        this.mPageNum = mPageNum;
    }

    @Override
    public void setData(BaseAdapterModel model, int pos) {
        // Parent binds all views first; this override re-hides the id view and adds the item
        // click. It repeats the parent's model unwrapping because the parent does not expose the
        // resolved bean.
        super.setData(model, pos);
        TextView idView = getView(R.id.item_product_id);
        idView.setVisibility(View.GONE);
        if (model == null) {
            return;
        }
        GoodsBean data = null;
        if (model instanceof GoodsBean) {
            data = (GoodsBean) model;
        } else if (model.getData() instanceof GoodsBean) {
            data = (GoodsBean) model.getData();
        }

        if (data == null) {
            return;
        }
        GoodsBean finalData = data;
        // Set on the whole cell in addition to the parent's title listener; both open the same
        // detail screen.
        itemView.setOnClickListener(v -> {
            ProductDetailActivity.startMe(context, finalData.getGoodId(), finalData.getAdId(), title);
            BuryPointUtils.goodsPersonalizedRecommend(mPageNum, 1, mSource);
        });
    }
}
