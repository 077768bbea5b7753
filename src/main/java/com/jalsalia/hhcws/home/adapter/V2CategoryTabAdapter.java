/*
 * Binds CategoryBrandModel rows as brand cards, or as an empty-state row for any view type other
 * than TYPE_ITEM. Each card holder sizes a square product image when it is created, using either
 * the value from setImageSize or a size derived from the display width. Its setData shows the
 * brand image and count, fetches the logo asynchronously and scales it to 20 dp high. The bound
 * brand is kept as the row view's tag, which both the click listener and the logo callback read. A
 * click opens ProductListActivity with the brand's ad id and type plus the sale time type given to
 * the constructor.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.productlist.view.ProductGridImage;

import java.util.List;

public class V2CategoryTabAdapter extends CommonRecyclerViewAdapter<V2CategoryTabAdapter.CategoryBrandModel> {

    /**
     * Square image size in pixels; zero or less makes holders compute their own size from the
     * display width.
     */
    private int mImageSize;
    /**
     * Passed unchanged to ProductListActivity.startMe on every card click.
     */
    private int mSaleTimeType;

    public V2CategoryTabAdapter(Context context, List<CategoryBrandModel> data, int saleTypeModel) {
        super(context, data);
        this.mSaleTimeType = saleTypeModel;
    }

    /**
     * Read in the ItemHolder constructor, so only holders created after this call use the new
     * size.
     */
    public void setImageSize(int imageSize) {
        this.mImageSize = imageSize;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int viewType) {
        // Any other view type, TYPE_EMPTY included, gets the empty-state holder.
        if (viewType == CategoryBrandModel.TYPE_ITEM) {
            return new ItemHolder(mContext, viewGroup, R.layout.adapter_category_brand_item);
        }

        return new EmptyViewHolder(mContext, viewGroup, R.layout.layout_generic_empty);
    }

    private class ItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        private ProductGridImage productIv;
        private ImageView logoIv;
        private TextView numTv;

        public ItemHolder(Context context, ViewGroup parentView, int layoutResId) {
            super(context, parentView, layoutResId);
            productIv = (ProductGridImage) getView(R.id.product_image);
            logoIv = (ImageView) getView(R.id.brand_logo_iv);
            numTv = (TextView) getView(R.id.num_text_tv);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) productIv.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            int imageSpace = AndroidUtils.dip2px(mContext, 5);
            int imageSize = 0;
            if (mImageSize <= 0) {
                int margin = AndroidUtils.dip2px(mContext, 74);
                // Subtracts 74 dp of margin and four 5 dp gaps, then splits the rest in three. For
                // example, at 1080 px with 74 dp = 222 px and 5 dp = 15 px, (1080 - 222 - 60) /
                // 3.0 = 266 px.
                imageSize = (int) ((AndroidUtils.getDisplayWidth() - margin - imageSpace * 4) / 3.0);
            } else {
                imageSize = mImageSize;
            }

            layoutParams.width = layoutParams.height = imageSize;
            productIv.setLayoutParams(layoutParams);
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
            // The cast assumes rows of this view type hold a CategoryBrandModel.
            CategoryBrandModel categoryBrandModel = (CategoryBrandModel) model;
            final CategoryBrand brand = categoryBrandModel.getData();
            // The tag links the row to its brand: the click listener reads it back and the logo
            // callback compares against it.
            itemView.setTag(brand);
            itemView.setOnClickListener(mOnItemClickListener);
            // The brand's saleNum is placed inside a fixed text template.
            numTv.setText("共" + brand.saleNum + "款");

            productIv.loadImage(brand.brandImage);

            // INVISIBLE rather than GONE hides any logo left from a previous bind while keeping
            // its space during the download.
            logoIv.setVisibility(View.INVISIBLE);
            // The callback may land after this holder has been rebound to another brand, so it
            // applies the logo only while the row still shows this brand.
            GlideUtils.downloadImage(mContext, brand.brandLogo, new GlideUtils.ImageDownloadCallback() {
                @Override
                public void finish(Bitmap bitmap) {
                    if (bitmap != null && itemView.getTag() == brand) {
                        logoIv.setVisibility(View.VISIBLE);
                        int height = AndroidUtils.dip2px(mContext, 20);
                        int width = 0;
                        try {
                            // Keeps the aspect ratio at a 20 dp height. A 300 x 100 bitmap with a
                            // 60 px height gives 300 * 60 / 100 = 180 px, and multiplying before
                            // dividing avoids truncating the ratio. A zero bitmap height throws
                            // ArithmeticException, which is caught and leaves width at 0.
                            width = bitmap.getWidth() * height / bitmap.getHeight();
                        } catch (Exception e) {
                        }

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logoIv.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        layoutParams.width = width;
                        layoutParams.height = height;
                        logoIv.setLayoutParams(layoutParams);
                        logoIv.setImageBitmap(bitmap);
                    }
                }
            });
        }

        /**
         * Created once per holder. It reads the brand from the clicked view's tag instead of
         * capturing one, so the same instance stays correct after rebinding.
         */
        private View.OnClickListener mOnItemClickListener = v -> {
            CategoryBrand brand = (CategoryBrand) v.getTag();
            // Cards without adInfo do nothing on click.
            if (brand != null && brand.adInfo != null) {
                ProductListActivity.startMe(v.getContext(), null, brand.adInfo.adId, brand.adInfo.adType, mSaleTimeType);
            }
        };
    }

    /**
     * Used for every non-item row; its setData ignores the model and shows a fixed message.
     */
    private class EmptyViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        private TextView text;

        public EmptyViewHolder(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        public EmptyViewHolder(Context context, ViewGroup parentView, int layoutResId) {
            super(context, parentView, layoutResId);
            text = (TextView) getView(R.id.empty_text);
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
            text.setText("暂无品牌数据");
        }
    }

    /**
     * Wraps a CategoryBrand with one of two view-type codes; initAdapterItem tests only for
     * TYPE_ITEM.
     */
    public static class CategoryBrandModel extends BaseAdapterModel<CategoryBrand> {
        public static final int TYPE_ITEM = 0;
        public static final int TYPE_EMPTY = 1;
    }
}
