/*
 * Builds search-result rows that reuse the normal product list cell. For every view type, a fresh
 * NormalProductListAdapter is configured from this adapter's settings and its goods item is
 * wrapped in SearchNormalProductListHolder. The holder unwraps the goods from each
 * SearchGoodsModel and forwards them to that delegate item for binding.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SearchGoodsModel;

public class SearchNormalProductListAdapter extends BaseSearchProductListAdapter {

    public SearchNormalProductListAdapter(Context context,int saleTimeType) {
        super(context);
        mSaleTimeType = saleTimeType;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        RecyclerViewAdapterItem delegateItem = createDelegateItem(parent);
        return new SearchNormalProductListHolder(delegateItem);
    }

    private RecyclerViewAdapterItem createDelegateItem(ViewGroup parent) {
        NormalProductListAdapter delegateAdapter = new NormalProductListAdapter(mContext,mSaleTimeType);
        delegateAdapter.setTitle(title);
        delegateAdapter.setAdId(mAdId);
        delegateAdapter.setCouponStatus(couponStatus);
        delegateAdapter.setSaleTimeType(mSaleTimeType);
        // The listener is looked up when a cart action happens, so mAddCartListener may be set
        // after cells already exist.
        delegateAdapter.setAddCartListener(goodsId -> {
            if(mAddCartListener != null){
                mAddCartListener.addCart(goodsId);
            }
        });
        // 65552: normal goods item
        return delegateAdapter.initAdapterItem(parent, 65552);
    }

    private static class SearchNormalProductListHolder extends RecyclerViewAdapterItem<SearchGoodsModel> {
        private final RecyclerViewAdapterItem delegate;

        private SearchNormalProductListHolder(RecyclerViewAdapterItem delegate) {
            // The wrapper shares the delegate's item view, so the RecyclerView shows exactly what
            // the delegate binds.
            super(delegate.itemView);
            this.delegate = delegate;
        }

        @Override
        public void setData(SearchGoodsModel info, int postion) {
            GoodsBean goodsInfo = info == null ? null : info.goods;
            // Models without goods are not bound; goods are stamped with the same type the
            // delegate item was created for before binding.
            if (goodsInfo != null) {
                goodsInfo.setType(65552);
                delegate.setData(goodsInfo, postion);
            }
        }
    }
}
