/*
 * Draws one brand tile in the category grid: a square product image, a brand logo, an item count,
 * and either the brand name or a minimum price. initView sizes the image once so three tiles fit
 * across the screen. setData reuses that side length, mW, to request an image of matching size.
 * setData may be called again on the same view, so the logo download checks a tag to ignore
 * results for an earlier brand, and the click handler is replaced each time.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.CategoryBrand;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.productlist.view.ProductGridImage;

public class HomeCategoryProductView extends LinearLayout {

    private ProductGridImage productIv;
    private ImageView logoIv;
    private TextView brandNameTv;
    private TextView numTv;
    private TextView minPriceTv;

    private int mW;

    public HomeCategoryProductView(Context context) {
        super(context);
        initView();
    }

    public HomeCategoryProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCategoryProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_category_grid_item, this);
        productIv = (ProductGridImage) findViewById(R.id.product_image);
        logoIv = (ImageView) findViewById(R.id.brand_logo_iv);
        numTv = (TextView) findViewById(R.id.num_text_tv);
        brandNameTv = (TextView) findViewById(R.id.brand_name_tv);
        minPriceTv = (TextView) findViewById(R.id.min_price_tv);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productIv.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        int lineSpace = AndroidUtils.dip2px(getContext(), 5);
        // The tile side is the display width minus 12 dp margins on both sides and four 5 dp gaps,
        // divided by three. Example: a 1080 px display with 12 dp = 36 px and 5 dp = 15 px gives
        // (1080 - 72 - 60) / 3 = 316 px.
        int width = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(), 12) * 2 - lineSpace * 4) / 3;
        mW = width;
        params.width = width;
        params.height = width;
        productIv.setLayoutParams(params);
    }


    public void setData(final CategoryBrand brand, int saleTimeType) {
        numTv.setText("共" + brand.saleNum + "款");
        productIv.loadImage(GlideUtils.getImageUrl(brand.brandImage, mW, mW));
        // An isSingleBrand of 1 shows the brand name. Any other value shows the minimum price,
        // using "0" when brandMinPrice is null or empty.
        if (brand.isSingleBrand == 1) {
            minPriceTv.setVisibility(View.GONE);
            brandNameTv.setVisibility(View.VISIBLE);
            brandNameTv.setText(brand.brandName);
        } else {
            brandNameTv.setVisibility(View.GONE);
            minPriceTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(brand.brandMinPrice)) {
                minPriceTv.setText(getResources().getString(R.string.home_grid_min_price, brand.brandMinPrice));
            } else {
                minPriceTv.setText(getResources().getString(R.string.home_grid_min_price, "0"));
            }
        }
        // The logo stays hidden until its own bitmap arrives, so a reused tile never shows the
        // previous brand's logo meanwhile.
        logoIv.setVisibility(View.INVISIBLE);
        logoIv.setTag(brand);
        GlideUtils.downloadImage(getContext(), brand.brandLogo, new GlideUtils.ImageDownloadCallback() {
            @Override
            public void finish(Bitmap bitmap) {
                // A bitmap is applied only if this brand is still the tag on the view; a download
                // started by an earlier setData call is dropped.
                if(bitmap != null && logoIv.getTag() == brand){
                    logoIv.setVisibility(View.VISIBLE);
                    // The logo is 20 dp high and scaled to keep its aspect ratio. For example, a
                    // height of 60 px with a 200x100 bitmap gives 120 px wide. A zero-height
                    // bitmap throws on the integer division and leaves the width at 0.
                    int logoHeight = AndroidUtils.dip2px(getContext(), 20);
                    int logoWidth = 0;
                    try {
                        logoWidth = logoHeight * bitmap.getWidth() / bitmap.getHeight();
                    }catch (Exception e){
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoIv.getLayoutParams();
                    if (params == null) {
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                    params.width = logoWidth;
                    params.height = logoHeight;
                    logoIv.setLayoutParams(params);
                    logoIv.setImageBitmap(bitmap);
                }
            }
        });

        // A tap opens the product list only when the brand carries adInfo, passing its adId and
        // the saleTimeType given here; without adInfo the tap does nothing.
        setOnClickListener(v -> {
            if(brand.adInfo != null){
                ProductListActivity.startMe(getContext(), null, brand.adInfo.adId, 0, saleTimeType);
            }
        });
    }
}
