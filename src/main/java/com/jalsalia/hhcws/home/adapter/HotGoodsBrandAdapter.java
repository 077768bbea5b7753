/*
 * Shows brand cards in a grid. Each card has a square product image, a logo scaled to a fixed
 * height once downloaded, a goods count and a name, all read from the CategoryBrand each model
 * wraps. The image size comes from setImageSize or, when that is unset, from a third of the screen
 * width.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.CategoryBrand;
import com.jalsalia.hhcws.productlist.view.ProductGridImage;

public class HotGoodsBrandAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    /**
     * Read only when a holder is built, so it must be set before the first rows are created. Zero
     * or less means the size is derived from the screen width.
     */
    private int mImageSize;

    public HotGoodsBrandAdapter(Context context) {
        super(context);
    }

    public void setImageSize(int imageSize) {
        this.mImageSize = imageSize;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new ItemHolder(mContext, parent, R.layout.adapter_hotgoods_brand_item);
    }


    private class ItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        ProductGridImage productIv;
        ImageView logoIv;
        TextView numTv;
        TextView nameTv;

        public ItemHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);

            productIv= (ProductGridImage) getView(R.id.product_image);
            logoIv= (ImageView) getView(R.id.brand_logo_iv);
            numTv= (TextView) getView(R.id.num_text_tv);
            nameTv= (TextView) getView(R.id.brand_name_tv);

            FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) productIv.getLayoutParams();
            // With a 1080 px wide display at density 3, 36 dp is 108 px and each image is (1080 -
            // 108) / 3 = 324 px square.
            int size=mImageSize<=0 ? (AndroidUtils.getDisplayWidth()-AndroidUtils.dip2px(mContext, 36))/3: mImageSize;
            params.width=size;
            params.height=size;
            productIv.setLayoutParams(params);
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
            CategoryBrand data= (CategoryBrand) model.getData();

            numTv.setText("共"+data.saleNum + "款");
            productIv.loadImage(data.brandImage);

            // The logo stays hidden until its bitmap arrives, so a recycled card does not show the
            // previous brand's logo.
            logoIv.setVisibility(View.INVISIBLE);
            final String logoUrl = data.brandLogo;
            // The URL in the tag marks which bind the download belongs to. If the holder was
            // rebound before the callback, the tag holds another string object and the result is
            // dropped.
            logoIv.setTag(R.id.brand_logo_iv, logoUrl);
            GlideUtils.downloadImage(mContext, logoUrl, resource -> {
                if (logoIv.getTag(R.id.brand_logo_iv) != logoUrl) {
                    return;
                }
                if (null != resource) {
                    logoIv.setVisibility(View.VISIBLE);
                    int height=AndroidUtils.dip2px(mContext, 20);
                    int width=0;
                    try {
                        // Keeps the aspect ratio at a height of 20 dp: a 200 by 100 bitmap shown
                        // 60 px high becomes 120 px wide. A zero bitmap height throws here and
                        // leaves the width at 0.
                        width=resource.getWidth() * height / resource.getHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) logoIv.getLayoutParams();
                    if (null == params) {
                        params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                    params.width=width;
                    params.height=height;
                    logoIv.setLayoutParams(params);
                    logoIv.setImageBitmap(resource);
                }
            });
            // When the brand carries ad info, the ad description takes the place of the brand
            // name.
            if (null != data.adInfo) {
                nameTv.setText(data.adInfo.adDesc);
            }  else {
                nameTv.setText(data.brandName);
            }
        }
    }
}
