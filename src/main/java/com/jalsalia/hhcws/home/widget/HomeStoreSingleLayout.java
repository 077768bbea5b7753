/*
 * Displays one store tile: a square product picture, the store logo and a count of goods types.
 * Construction fixes the picture size so that three tiles fit across the screen. setData picks a
 * picture URL through a chain of fallbacks and loads it at that size. It then downloads the logo
 * separately and sizes it to a fixed height once the bitmap arrives.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.view.ProductGridImage;
import com.jalsalia.hhcws.store.model.StoreListInfo;

public class HomeStoreSingleLayout extends LinearLayout {

    private ProductGridImage productIv;
    private ImageView logoIv;
    private TextView numTv;
    private int mW;

    public HomeStoreSingleLayout(Context context) {
        super(context);
        init();
    }

    public HomeStoreSingleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeStoreSingleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_store_single, this);
        productIv = findViewById(R.id.product_image);
        logoIv = findViewById(R.id.brand_logo_iv);
        numTv = findViewById(R.id.num_text_tv);
        productIv.setLayerDrawableRes(R.drawable.shape_hhc_round_cornor_4dp);
        LayoutParams layoutParam = (LayoutParams) productIv.getLayoutParams();
        if (layoutParam == null) {
            layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Screen width minus two 12 dp margins, a 61 dp strip and five 10 dp gaps, split three
        // ways. On a 1080 px screen where dip2px gives 36, 183 and 30 px, this yields
        // (1080-72-183-150)/3 = 225 px per side.
        mW = (AndroidUtils.getDisplayWidth()
                - AndroidUtils.dip2px(getContext(), 12)
                * 2 - AndroidUtils.dip2px(getContext(), 61)
                - AndroidUtils.dip2px(getContext(), 10) * 5) / 3;
        layoutParam.width = mW;
        layoutParam.height = mW;
        productIv.setLayoutParams(layoutParam);
    }

    public void setData(StoreListInfo info) {
        // The tag carries the bound store for any code that reads it back from the view.
        setTag(info);
        numTv.setText("共"+ info.goodsTypeNum + "款");
        String storeProductUrl = null;
        // Prefers the third portal picture. An empty URL there falls through to the first goods
        // image, and then to the store image.
        if (info.portalPicList != null && info.portalPicList.size() >= 3) {
            storeProductUrl = info.portalPicList.get(2).portalLogo;
        }
        if (TextUtils.isEmpty(storeProductUrl)) {
            if (info.storeGoodsList != null && !info.storeGoodsList.isEmpty()) {
                storeProductUrl = info.storeGoodsList.get(0).goodsImage;
            }
            if (TextUtils.isEmpty(storeProductUrl)) {
                storeProductUrl = info.storeImage;
            }
        }
        // The image URL is built for the square tile size mW.
        productIv.loadImage(GlideUtils.getImageUrl(storeProductUrl, mW, mW), 6);
        // Hidden first so a reused tile does not show the previous store's logo while the new one
        // downloads; it stays hidden if the download yields null.
        logoIv.setVisibility(View.INVISIBLE);
        GlideUtils.downloadImage(getContext(), info.storeLogoImage, bitmap -> {
            if (bitmap != null) {
                logoIv.setVisibility(View.VISIBLE);
                // Uses a fixed 20 dp height and a width that keeps the bitmap's aspect ratio: a
                // 200x80 bitmap at a 60 px height gets width 60*200/80 = 150. A zero-height bitmap
                // throws in the division, which leaves width 0.
                int height = AndroidUtils.dip2px(getContext(), 20);
                int width = 0;
                try {
                    width = height * bitmap.getWidth() / bitmap.getHeight();
                } catch (Exception e) {
                }
                LayoutParams layoutParam = (LayoutParams) logoIv.getLayoutParams();
                if (layoutParam == null) {
                    layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                layoutParam.width = width;
                layoutParam.height = height;
                logoIv.setLayoutParams(layoutParam);
                logoIv.setImageBitmap(bitmap);
            }
        });
    }
}
