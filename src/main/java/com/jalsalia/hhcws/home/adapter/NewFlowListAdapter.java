/*
 * Builds a list from three kinds of rows: a brand header, a title row and goods grid cells. The
 * view type picks the row kind. The header holder passes mExtras to its header view and asks it to
 * load when the holder is created. Binding then applies the top image and the share callback.
 * Extras and the ad id are read only at holder creation, so setExtras and setAdId must come before
 * the first rows are created.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.NewBrandFlowExtras;
import com.jalsalia.hhcws.home.ui.NewFlowBrandFragment;
import com.jalsalia.hhcws.home.widget.NewFlowBrandHeaderView;
import com.jalsalia.hhcws.productlist.view.GoodsAdapterGridItemViewHolder;

import java.util.List;

public class NewFlowListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {
    private AdvertModel mTopImage;
    private NewBrandFlowExtras mExtras;
    private String mAdId;
    private OnShareBrandListener mOnShareBrandListener;
    private NewFlowBrandFragment mNewFlowBrandFragment;

    /**
     * Any view type other than the header and title values gets a goods cell.
     */
    public static final int TYPE_ITEM_HEADER = 65553;
    public static final int TYPE_ITEM_GOODS = 65554;
    public static final int TYPE_ITEM_TITLE = 65555;


    public NewFlowListAdapter(Context context, List<BaseAdapterModel> DataSource) {
        super(context, DataSource);
    }

    public void setExtras(NewBrandFlowExtras extras) {
        mExtras = extras;
    }

    public void setTopImage(AdvertModel topImage) {
        mTopImage = topImage;
        // Redraws the whole list so the header's bind can apply the new image.
        notifyDataSetChanged();
    }

    public void setAdId(String adId) {
        this.mAdId = adId;
    }

    public void setOnShareBrandListener(OnShareBrandListener onShareBrandListener) {
        this.mOnShareBrandListener = onShareBrandListener;
    }

    public void setNewFlowBrandFragment(NewFlowBrandFragment newFlowBrandFragment) {
        this.mNewFlowBrandFragment = newFlowBrandFragment;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM_HEADER) {
            return new HeaderViewHolder(mContext, parent, R.layout.item_newflowbrand_header);
        } else if(viewType == TYPE_ITEM_TITLE) {
            return new TitleViewHolder(mContext, parent, R.layout.item_newflowbrand_title);
        } else {
            GoodsAdapterGridItemViewHolder itemHolder = new GoodsAdapterGridItemViewHolder(mContext, parent);
            // mAdId is copied when the holder is created, so a later setAdId does not reach goods
            // cells that already exist.
            itemHolder.setAdId(mAdId);
            return itemHolder;
        }
    }

    private class TitleViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        public TitleViewHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
        }
    }
    private class HeaderViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        NewFlowBrandHeaderView headerView;
        public HeaderViewHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            headerView = getView(R.id.newflowbrand_header);
            // mExtras is read only once here, so extras set after the header is created do not
            // reach it.
            headerView.setExtras(mExtras);
            headerView.getData();
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
            // A null top image leaves whatever the header view already shows.
            if (mTopImage != null) {
                headerView.setTopImage(mTopImage);
            }
            // The adapter's listener is looked up on each share tap, so one set after binding is
            // still used, and a null one makes the tap do nothing.
            headerView.setOnShareBrandListener(() -> {
                if (mOnShareBrandListener != null) {
                    mOnShareBrandListener.share();
                }
            });
        }

    }

    public interface OnShareBrandListener {
        void share();
    }
}
