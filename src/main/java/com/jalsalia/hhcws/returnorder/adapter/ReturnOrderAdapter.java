/*
 * Builds the rows of a RecyclerView list for returning goods. initAdapterItem maps each
 * ReturnOrderModel view-type constant to an inner holder class, and each holder's setData draws
 * its row. Returnable and unreturnable product rows share ProductItemViewHolder. It looks up its
 * child views once, then on each bind casts the model's payload to ReturnGoods, fills the shared
 * name, image, id and price part, and hands the per-size rows to the subclass's sizeUI. The title
 * and divider holders show only their inflated layouts. The adapter's Context is used by the inner
 * holders to build size rows, convert dp and read string resources.
 */
package com.jalsalia.hhcws.returnorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.model.ReturnGoods;
import com.jalsalia.hhcws.returnorder.model.ReturnOrderModel;
import com.jalsalia.hhcws.returnorder.widget.ReturnableSizeLayout;
import com.jalsalia.hhcws.returnorder.widget.UnReturnableSizeLayout;

import java.util.List;

public class ReturnOrderAdapter extends CommonRecyclerViewAdapter<ReturnOrderModel> {
    /**
     * Context from the constructor; the non-static inner holders reach it to create size layouts,
     * convert padding and format prices.
     */
    private Context mContext;

    public ReturnOrderAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public ReturnOrderAdapter(Context context, List<ReturnOrderModel> dataList) {
        super(context, dataList);
        mContext = context;
    }

    /**
     * Both product types inflate the same adapter_returnorder_returnable layout and differ only in
     * holder behavior; the divider and title holders also get the parent ViewGroup.
     */
    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ReturnOrderModel.TYPE_RETURNABLE_ITEM:
                return new ReturnableItemViewHolder(mContext, R.layout.adapter_returnorder_returnable);

            case ReturnOrderModel.TYPE_UNRETURNABLE_ITEM:
                return new UnReturnableItemViewHolder(mContext, R.layout.adapter_returnorder_returnable);

            case ReturnOrderModel.TYPE_DIVIDER:
                return new DividerViewHolder(mContext, parent, R.layout.adapter_divider_item);

            case ReturnOrderModel.TYPE_UNRETURNABLE_TITLE:
                return new UnReturnableTitleViewHolder(mContext, parent, R.layout.layout_unreturnable_title);
        }
        // Any view type other than the four ReturnOrderModel constants yields null here.
        return null;
    }

    /**
     * 可以退货的商品项
     */
    class ReturnableItemViewHolder extends ProductItemViewHolder {

        public ReturnableItemViewHolder(Context context, int resId) {
            super(context, resId);
        }

        public ReturnableItemViewHolder(Context context, ViewGroup parent, int resId) {
            super(context, parent, resId);
        }

        public ReturnableItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
            super.setData(data, position);
        }

        @Override
        boolean isReturnable() {
            return true;
        }

        /**
         * Clears sizeLayout first because holders are reused across positions, so old size rows
         * would otherwise stay; then adds one ReturnableSizeLayout per size, passing its index.
         * Null sizes leave the area empty.
         */
        void sizeUI(ReturnGoods data, int position) {
            sizeLayout.removeAllViews();
            if (data.sizes != null) {
                int length = data.sizes.size();
                for (int i = 0; i < length; i++) {
                    ReturnGoods.ReturnSize size = data.sizes.get(i);
                    ReturnableSizeLayout returnableSizeLayout = new ReturnableSizeLayout(mContext);
                    // The add and min callbacks have empty bodies, so the adapter itself reacts to
                    // neither.
                    returnableSizeLayout.updataUI(data, size, i, new ReturnableSizeLayout.IOpHandler() {

                        @Override
                        public void add(int pos) {
                        }

                        @Override
                        public void min(int pos) {
                        }
                    });
                    sizeLayout.addView(returnableSizeLayout);
                }
            }
        }

    }

    /**
     * 无法退货的商品项
     */
    class UnReturnableItemViewHolder extends ProductItemViewHolder {

        public UnReturnableItemViewHolder(Context context, int resId) {
            super(context, resId);
        }

        public UnReturnableItemViewHolder(Context context, ViewGroup parent, int resId) {
            super(context, parent, resId);
        }

        public UnReturnableItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
            super.setData(data, position);
        }

        @Override
        boolean isReturnable() {
            return false;
        }

        /**
         * Unlike the returnable version, it also fixes the bottom padding and builds size rows
         * with no callback.
         */
        void sizeUI(ReturnGoods data, int position) {
            sizeLayout.removeAllViews();
            // Keeps left, top and right padding as they are and sets the bottom to 6dp in pixels;
            // it is reapplied on every bind, so reuse keeps the value steady.
            sizeLayout.setPadding(sizeLayout.getPaddingLeft(), sizeLayout.getPaddingTop(),
                    sizeLayout.getPaddingRight(), AndroidUtils.dip2px(mContext, 6));
            if (data.sizes != null) {
                int length = data.sizes.size();
                for (int i = 0; i < length; i++) {
                    ReturnGoods.ReturnSize size = data.sizes.get(i);
                    UnReturnableSizeLayout unReturnableSizeLayout = new UnReturnableSizeLayout(mContext);
                    unReturnableSizeLayout.updataUI(data, size, i);
                    sizeLayout.addView(unReturnableSizeLayout);
                }
            }
        }
    }

    /**
     * 商品项共用ViewHolder
     */
    abstract class ProductItemViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        /**
         * View references filled once by init and reused on every bind of this holder.
         */
        TextView productNameTxt;
        HhcImageView productImg;
        TextView productIdTxt;
        TextView productPriceTxt;
        LinearLayout sizeLayout;
        View headerDividerLine;

        public ProductItemViewHolder(Context context, int resId) {
            super(context, resId);
            init();
        }

        public ProductItemViewHolder(Context context, ViewGroup parent, int resId) {
            super(context, parent, resId);
            init();
        }

        public ProductItemViewHolder(View itemView) {
            super(itemView);
            init();
        }

        /**
         * Called from each of the three constructors, so every field is set before any setData;
         * each cast expects the matching view type in the inflated layout.
         */
        private void init() {
            headerDividerLine = getView(R.id.header_divider);
            productImg = (HhcImageView) getView(R.id.product_img);
            productIdTxt = (TextView) getView(R.id.product_id);
            productNameTxt = (TextView) getView(R.id.product_name);
            productPriceTxt = (TextView) getView(R.id.product_price);
            sizeLayout = (LinearLayout) getView(R.id.size_layout);
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
            // The model's payload must be a ReturnGoods or the cast throws ClassCastException; the
            // shared part is drawn before the size rows.
            ReturnGoods goods = (ReturnGoods) data.getData();
            commonUI(goods);
            sizeUI(goods, position);
        }

        /**
         * Subclasses answer this to choose whether commonUI shows the header divider.
         */
        abstract boolean isReturnable();

        /**
         * Subclasses rebuild the size rows inside sizeLayout for the given goods.
         */
        abstract void sizeUI(ReturnGoods data, int position);

        void commonUI(ReturnGoods data) {
            // GONE for returnable rows and VISIBLE for unreturnable ones.
            headerDividerLine.setVisibility(isReturnable()?View.GONE:View.VISIBLE);
            // The Chinese brand wins over the English brand, which wins over no prefix; for
            // example, an empty brandCn, brandEn "ABC" and name "Tee" give "ABC Tee".
            // TextUtils.isEmpty treats null and "" alike.
            if (!TextUtils.isEmpty(data.brandCn)) {
                productNameTxt.setText(new StringBuffer().append(data.brandCn).append(" ").append(data.name));
            } else if (!TextUtils.isEmpty(data.brandEn)) {
                productNameTxt.setText(new StringBuffer().append(data.brandEn).append(" ").append(data.name));
            } else {
                productNameTxt.setText(new StringBuffer().append(data.name));
            }
            productImg.loadImage(data.image);
            // Prefixes a label to the id that Utils.getProductId derives from goodsId.
            productIdTxt.setText(new StringBuffer("商品id：").append(Utils.getProductId(data.goodsId)));
            // The price comes from the first size, so when showSizePrice is true (its default)
            // sizes must be non-null and non-empty. INVISIBLE rather than GONE keeps the price's
            // space in the row.
            if (data.showSizePrice) {
                productPriceTxt.setVisibility(View.VISIBLE);
                productPriceTxt.setText(mContext.getResources().getString(R.string.money_format, data.sizes.get(0).price));
            } else {
                productPriceTxt.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 不可退货的标题
     */
    class UnReturnableTitleViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        public UnReturnableTitleViewHolder(Context context, int resId) {
            super(context, resId);
        }

        public UnReturnableTitleViewHolder(Context context, ViewGroup parent, int resId) {
            super(context, parent, resId);
        }

        public UnReturnableTitleViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds nothing; the title row's content comes only from layout_unreturnable_title.
         */
        @Override
        public void setData(BaseAdapterModel data, int position) {

        }
    }

    /**
     * 分割线
     */
    class DividerViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        public DividerViewHolder(Context context, int resId) {
            super(context, resId);
        }

        public DividerViewHolder(Context context, ViewGroup parent, int resId) {
            super(context, parent, resId);
        }

        public DividerViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds nothing; the divider row is only its inflated adapter_divider_item layout.
         */
        @Override
        public void setData(BaseAdapterModel data, int position) {

        }
    }
}
