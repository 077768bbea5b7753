/*
 * Binds gift product models to a grid of recycler view cards, each showing a square cover image, a
 * title, prices and a sold-out overlay. The adapter works out a half-screen image size once, and
 * each holder uses it to ask for a resized image URL. The holder sets up the fixed layout and
 * paint in its constructor, then setData fills the views for each model, showing or hiding each
 * price view and the overlay.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NewGiftAdapterModel;
import com.jalsalia.hhcws.productlist.view.ProductGridImage;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.List;

public class NewGiftAdapter extends CommonRecyclerViewAdapter<NewGiftAdapterModel> {

    /**
     * A stock state equal to this value shows the sold-out overlay, as do empty sizes.
     */
    private static final int PRODUCT_SALE_STATUS = 2;
    /**
     * Half the display width, truncated to int. For example, 1080 px gives 540, which is used only
     * to size the requested image URL, not the view.
     */
    private final int mImageWidth;
    /**
     * Kept equal to the width so the requested image is square.
     */
    private final int mImageHeight;


    public NewGiftAdapter(Context context) {
        super(context);
        mImageWidth = (int) (AndroidUtils.getDisplayWidth() / 2f);
        mImageHeight = mImageWidth;
    }

    public NewGiftAdapter(Context context, List<NewGiftAdapterModel> list) {
        super(context, list);
        mImageWidth = (int) (AndroidUtils.getDisplayWidth() / 2f);
        mImageHeight = mImageWidth;
    }


    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int position) {
        // Every position gets the same holder and layout, whatever its index.
        return new ProductListHolder(mContext, viewGroup, R.layout.adapter_new_gift_item);
    }

    private class ProductListHolder extends RecyclerViewAdapterItem<NewGiftAdapterModel> {
        private ProductGridImage productImage = getView(R.id.product_image);
        private ImageView soldoutIv = getView(R.id.soldout_iv);
        private TextView itemProductTitle = getView(R.id.item_product_title);
        private TextView itemProductVipPrice = getView(R.id.item_product_vip_price);
        private TextView itemProductMarkPrice = getView(R.id.item_product_mark_price);
        private TextView itemProductVipMaxPrice = getView(R.id.item_product_vip_max_price);
        private View mBuyTv = getView(R.id.buy_tv);
        private TextView savedMoneyTv = getView(R.id.saved_money);

        private ProductListHolder(Context context, ViewGroup parent, int layoutRes) {
            super(context, parent, layoutRes);
            //计算宽高
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) productImage.getLayoutParams();
            // Falls back to new WRAP_CONTENT params if the view has none, since both sides are
            // overwritten just below.
            RelativeLayout.LayoutParams params = layoutParams == null ? new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) : layoutParams;
            int spacing = AndroidUtils.dip2px(mContext, 5f);
            // Two columns with three gaps of 5 dp (left, middle, right). For example, at 1080 px
            // wide and density 3, spacing is 15 and the side is (1080 - 45) / 2 = 517.
            params.height = params.width = (AndroidUtils.getDisplayWidth() - spacing * 3) / 2;
            productImage.setLayoutParams(params);
            //设置蒙层
            productImage.setLayerDrawableRes(R.drawable.shape_new_gift_layer);
            savedMoneyTv.getPaint().setAntiAlias(true);//抗锯齿
            // setFlags replaces the paint flags, so strikethrough and anti-aliasing are passed
            // together here.
            savedMoneyTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        @Override
        public void setData(NewGiftAdapterModel model, int position) {
            GoodsBean product = model.getData();
            // A model without goods returns without touching any view, so a recycled holder keeps
            // the previous item's content.
            if (product == null) {
                return;
            }
            List<String> goodBigImages = product.getGoodBigImage();//商品大图
            if (goodBigImages != null && !goodBigImages.isEmpty()) {
                // Only the first big image is shown, resized to the adapter's square size, with a
                // 6 dp radius passed to the image view. If the list is null or empty, no load is
                // made.
                productImage.loadImage(StringUtils.resizeImageUrl(goodBigImages.get(0), mImageWidth, mImageHeight), AndroidUtils.dip2px(mContext, 6));
            }
            //商品名称
            String title = getGoodName(product);
            itemProductTitle.setText(title);
            // The copy uses the raw name from the bean, not the displayed title.
            AppListenerUnifiedHandler.longClickForCopying(itemProductTitle,"商品名称", product.getGoodName());
            /****************** 设置价格 ******************/
            String minVipPrice = null;
            String minMarketPrice = null;
            boolean hasMultiPrice = false;
            if (null != product.getPriceSummary()) {
                if (!TextUtils.isEmpty(product.getPriceSummary().getMinJalsaliaPrice()))
                    minVipPrice = product.getPriceSummary().getMinJalsaliaPrice();
                minMarketPrice = product.getPriceSummary().getMinMarketPrice();
                // Whether there are several prices is decided by AppUtils from the min and max
                // member prices.
                hasMultiPrice = AppUtils.hasMultiPrice(product.getPriceSummary().getMinJalsaliaPrice(), product.getPriceSummary().getMaxJalsaliaPrice());// 是否多价格
            }

            if (!TextUtils.isEmpty(minVipPrice)) {// 优惠价
                itemProductVipPrice.setVisibility(View.VISIBLE);
                // Prefixes the price with the U+00A5 currency sign.
                itemProductVipPrice.setText("\u00a5" + minVipPrice);
            } else {
                itemProductVipPrice.setVisibility(View.GONE);
            }

            //市场价
            if (!TextUtils.isEmpty(minMarketPrice)) {
                itemProductMarkPrice.setVisibility(View.VISIBLE);
                // setFlags clears all other flags, so anti-aliasing must be set again after it,
                // not before.
                itemProductMarkPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
                itemProductMarkPrice.getPaint().setAntiAlias(true);//抗锯齿

                itemProductMarkPrice.setText("\u00a5" + minMarketPrice);
            } else {
                itemProductMarkPrice.setVisibility(View.GONE);
            }

            if (hasMultiPrice) { // 有多价格的时候，展示“起”
                itemProductVipMaxPrice.setVisibility(View.VISIBLE);
            } else {
                // 隐藏可能出现的“起”
                itemProductVipMaxPrice.setVisibility(View.GONE);
            }

            // 是否缺货状态，显示缺货遮罩（缺货和售空两种状态均显示缺货遮罩）
            if (PRODUCT_SALE_STATUS == product.getStockState() || product.getSizes() == null || product.getSizes().size() == 0) {
                soldoutIv.setVisibility(View.VISIBLE);
            } else {
                // 在售状态不显示缺货遮罩
                soldoutIv.setVisibility(View.GONE);
            }
        }

        /**
         * Returns the bean's name unchanged; it is used only for the displayed title.
         */
        private String getGoodName(GoodsBean product) {
            return product.getGoodName();
        }
    }
}
