/*
 * Base adapter for SearchGoodsModel lists that records goods exposures the same way as the plain
 * product adapter, but without observing any lifecycle. A child-attach listener reads a GoodsBean
 * from each item view's tag, skips ranking items and ids already recorded, and adds the rest to
 * ListGoodsExposure. Posting and cleaning happen only when the owner calls onStop and onDestory
 * itself. The remaining setters store display settings and the add-cart listener for subclasses.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SearchGoodsModel;
import com.jalsalia.hhcws.statisticsv2.ListGoodsExposure;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseSearchProductListAdapter extends CommonRecyclerViewAdapter<SearchGoodsModel> {
    public static final int ITEM_GOODS_TYPE = 0x00010010;

    public static final int ITEM_RANKING_TYPE = 0x00010014;
    protected int mImageWidth;

    protected int mImageHeight;

    protected AddCartListener mAddCartListener;

    protected String mAdId;

    protected String couponStatus;

    protected String title;

    protected int mSaleTimeType;
    protected ListGoodsExposure listGoodsExposure;
    /**
     * Goods ids already recorded; cleared only by resetLastExposePostion.
     */
    private final Set<String> hasRecordExpose = new HashSet<>();

    public BaseSearchProductListAdapter(Context context) {
        super(context);
        init(context);
    }

    /**
     * Unlike the product adapter, no lifecycle observer is registered here.
     */
    private void init(Context context) {
        listGoodsExposure = new ListGoodsExposure();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The tag must be a GoodsBean, not a SearchGoodsModel, for an item to be counted.
                if (view.getTag() instanceof GoodsBean) {
                    GoodsBean goodsBean = (GoodsBean) view.getTag();

                    // Ranking-type items and ids already in the set are skipped.
                    if (!hasRecordExpose.contains(goodsBean.getGoodId()) && goodsBean.getType() != ITEM_RANKING_TYPE) {
                        listGoodsExposure.add(goodsBean);
                        hasRecordExpose.add(goodsBean.getGoodId());
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    public void setImageSize(int imageWidth, int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    public void setAddCartListener(AddCartListener addCartListener) {
        mAddCartListener = addCartListener;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSaleTimeType(int saleTimeType) {
        mSaleTimeType = saleTimeType;
    }

    public interface AddCartListener {
        void addCart(GoodsBean goodsBean);
    }

    public ListGoodsExposure getListExposure() {
        return listGoodsExposure;
    }

    /**
     * Lets every goods id be recorded again on its next attach.
     */
    public void resetLastExposePostion() {
        hasRecordExpose.clear();
    }

    /**
     * Must be called by the owner; nothing here hooks it to the activity stop.
     */
    public void onStop() {
        try {
            if (listGoodsExposure != null) {
                listGoodsExposure.post(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also caller-driven; clears the collected exposures, and any failure is printed and
     * swallowed.
     */
    public void onDestory() {
        try {
            if (listGoodsExposure != null) {
                listGoodsExposure.clean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
