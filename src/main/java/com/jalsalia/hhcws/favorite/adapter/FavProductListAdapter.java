/*
 * Binds favorite products to RecyclerView rows, all with one layout and one holder type. Each bind
 * fills name, image, id, color, price, sizes and a stock badge from a FavProductInfo, then shows
 * or hides the add-to-cart button and the selection box according to the shared edit flag. In edit
 * mode a row tap toggles the product's selected flag and notifies the OnItemCheckedListener;
 * outside edit mode a row tap does nothing, while the cart button and the image keep their own
 * actions in both modes.
 */
package com.jalsalia.hhcws.favorite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.favorite.model.FavProductInfo;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.presenter.ProductDetailPresenter;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FavProductListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    /**
     * Optional; edit-mode taps notify it only after it has been set.
     */
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * Read on every bind and click instead of being copied, so the owner switches modes through
     * this object; setEditable swaps in another object.
     */
    private AtomicBoolean mEditable;

    public FavProductListAdapter(Context context, List<BaseAdapterModel> list, AtomicBoolean editable) {
        super(context, list);
        this.mEditable = editable;
    }


    public void setEditable(AtomicBoolean editable) {
        this.mEditable = editable;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        this.mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        ProductListViewHolder productViewHolder = new ProductListViewHolder(mContext, parent,
                R.layout.item_fav_product);
        return productViewHolder;
    }

    public class ProductListViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        private TextView tvTittle;
        private TextView tvProductId;
        private TextView tvColor;
        private TextView tvSize;
        private TextView tvPrice;
        private ImageView addCartIV;
        private HhcImageView mLogoImage;
        private ImageView mSoldoutIV;

        private FrameLayout mCheckedLayout;
        private CheckBox mCheckedCB;


        private ProductListViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            tvTittle = (TextView) getView(R.id.product_name);
            tvProductId = (TextView) getView(R.id.product_id);
            tvColor = (TextView) getView(R.id.product_color);
            tvSize = (TextView) getView(R.id.product_size);
            tvPrice = (TextView) getView(R.id.product_price);
            addCartIV = (ImageView) getView(R.id.add_cart_button);
            mLogoImage = (HhcImageView) getView(R.id.product_logo);
            mSoldoutIV = (ImageView) getView(R.id.product_soldout_iv);

            mCheckedLayout = (FrameLayout) getView(R.id.goods_selected_layout);
            mCheckedCB = (CheckBox) getView(R.id.goods_selected_cb);

        }

        @Override
        public void setData(BaseAdapterModel baseAdapterModel, int position) {
            // FavProductInfo is also a GoodsBean, which is how getGoodName can take it.
            final FavProductInfo data = (FavProductInfo) baseAdapterModel.getData();
            tvTittle.setText(getGoodName(data));
            mLogoImage.loadImage(data.getGoodImage());

            tvProductId.setText(String.format(mContext.getString(R.string.cart_product_id), Utils
                    .getProductId(data.getGoodId())));
            // GONE rather than INVISIBLE, so a product without a color leaves no blank line.
            if (!TextUtils.isEmpty(data.getColor())) {
                tvColor.setVisibility(View.VISIBLE);
                tvColor.setText(data.getColor());
            } else {
                tvColor.setVisibility(View.GONE);
            }

            GoodsBean.PriceSummaryBean priceSummary = data.getPriceSummary();

            // The price is shown only when both bounds are present; otherwise it is hidden.
            if (priceSummary != null && !TextUtils.isEmpty(priceSummary.getMaxJalsaliaPrice()) && !TextUtils
                    .isEmpty(priceSummary.getMinJalsaliaPrice())) {
                tvPrice.setVisibility(View.VISIBLE);
                // Equal bounds show one amount with the total-amount string; otherwise min and max
                // fill the range string in that order, e.g. min "10" and max "25" put 10 first and
                // 25 second. The comparison is on strings, so "10" and "10.00" count as different.
                if (priceSummary.getMaxJalsaliaPrice().equals(priceSummary.getMinJalsaliaPrice())) {
                    tvPrice.setText(String.format(mContext.getString(R.string.cart_total_amount), priceSummary
                            .getMinJalsaliaPrice()));
                } else {

                    tvPrice.setText(String.format(mContext.getString(R.string.myfavorite_price), priceSummary
                            .getMinJalsaliaPrice(), priceSummary.getMaxJalsaliaPrice()));
                }
            } else {
                tvPrice.setVisibility(View.GONE);
            }

            // With no sizes the size text is hidden.
            if (data.getSizes() != null && !data.getSizes().isEmpty()) {
                tvSize.setVisibility(View.VISIBLE);
                String sizeText = AppUtils.getSizes2Str(data.getSizes());
                tvSize.setText(String.format(mContext.getString(R.string.myfavorite_size_title), sizeText));
            } else {
                tvSize.setVisibility(View.GONE);
            }

            // Reset first because holders are recycled; without it a badge from an earlier product
            // would stay on screen.
            mSoldoutIV.setVisibility(View.GONE);
            // 2: 已售罄
            if (data.getStockState() == 2) {
                mSoldoutIV.setVisibility(View.VISIBLE);
                mSoldoutIV.setImageResource(R.mipmap.ic_sold_out);
            }

            // Checked after the stock state, so a product that is both sold out and off shelf
            // shows the off-shelf image.
            if (data.isOffshelf()) {
                mSoldoutIV.setVisibility(View.VISIBLE);
                mSoldoutIV.setImageResource(R.mipmap.ic_off_shelf);
            }

            // The cart button appears only for buyable products and never while editing; e.g.
            // canBuy true in edit mode still hides it.
            if (data.isCanBuy() && !mEditable.get()) {
                addCartIV.setVisibility(View.VISIBLE);
            } else {
                addCartIV.setVisibility(View.GONE);
            }


            if(mEditable.get()){
                mCheckedLayout.setVisibility(View.VISIBLE);
            }else {
                mCheckedLayout.setVisibility(View.GONE);
            }

            // Set on every bind so the box follows the data, including after the fragment clears
            // or selects all and rebinds.
            mCheckedCB.setChecked(data.isSelected());


            // Each tap builds a new ProductDetailPresenter and hands it this good id with a fixed
            // source string.
            addCartIV.setOnClickListener(v -> new ProductDetailPresenter(mContext).getProductDetailReAdd(data
                    .getGoodId(), "wdg_add_cart_collect"));

            // Unlike the brand adapter this flips the box directly and writes its new state into
            // data without a rebind; the listener runs after the data changes so it can recount
            // selections.
            itemView.setOnClickListener(v -> {
                if(mEditable.get()){
                    mCheckedCB.setChecked(!mCheckedCB.isChecked());
                    data.setSelected(mCheckedCB.isChecked());
                    if(mOnItemCheckedListener!=null){
                        mOnItemCheckedListener.onChecked();
                    }
                }
            });

            // Image taps go to ShareViewUtils.viewPhoto for this good id whether or not edit mode
            // is on.
            mLogoImage.setOnClickListener(v -> ShareViewUtils.viewPhoto(mContext, data.getGoodId(), 0));
        }

        /**
         * Prefixes the product name with the Chinese brand name, or the English one when the
         * Chinese is empty, adding a space only when a brand was found; e.g. brands "" and "Acme"
         * with name "Shoe" give "Acme Shoe", and no brand gives just "Shoe".
         */
        private String getGoodName(GoodsBean bean) {
            String goodName = "";
            if (!TextUtils.isEmpty(bean.getBrandCnName())) {
                goodName += bean.getBrandCnName();
            } else if (!TextUtils.isEmpty(bean.getBrandEnName())) {
                goodName += bean.getBrandEnName();
            }

            if (!TextUtils.isEmpty(goodName)) {
                goodName += " ";
            }

            goodName += bean.getGoodName();

            return goodName;
        }
    }



    /**
     * Carries no data, so the receiver must read the selection back from the list itself.
     */
    public interface OnItemCheckedListener{
        void onChecked();
    }
}
