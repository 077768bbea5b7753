/*
 * Base adapter for GoodsBean lists that records each goods item once as it becomes visible and
 * reports the batch when the host activity stops. A child-attach listener on the RecyclerView
 * reads the GoodsBean stored in each item view's tag, skips ranking items and ids already seen,
 * and adds the rest to ListGoodsExposure. Registering as a lifecycle observer on an
 * AppCompatActivity makes onStop post the collected exposures and onDestory clean them. The
 * setters only store display settings and the add-cart listener for subclasses to use when binding
 * items.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.statisticsv2.ListGoodsExposure;

import java.util.HashSet;
import java.util.Set;

public abstract  class BaseProductListAdapter extends CommonRecyclerViewAdapter<GoodsBean> implements LifecycleObserver {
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
     * Goods ids already recorded, so scrolling an item out and back in does not count it again.
     */
    private Set<String> hasRecordExpose = new HashSet<>();

    public BaseProductListAdapter(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Only an AppCompatActivity context is observed; with any other context onStop and
        // onDestory never run by themselves.
        if(context instanceof AppCompatActivity){
            try{
                AppCompatActivity activity = (AppCompatActivity)context;
                activity.getLifecycle().addObserver(this);
            }catch (Exception e){
            }
        }
        listGoodsExposure = new ListGoodsExposure();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Each attach adds a new listener; the shared id set still keeps repeated records out.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Items are counted only if the subclass set a GoodsBean as the item view's tag.
                if (view.getTag() instanceof GoodsBean) {
                    GoodsBean goodsBean = (GoodsBean) view.getTag();

                    // Ranking-type items are never recorded as exposures.
                    if (!hasRecordExpose.contains(goodsBean.getGoodId()) && goodsBean.getType() != ITEM_RANKING_TYPE) {
                        System.out.println("列表曝光埋点 goodsId = " + goodsBean.getGoodId());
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

    public String getCouponStatus(){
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
     * Clearing the seen ids lets the same goods be recorded again, e.g. after the list is
     * reloaded.
     */
    public void resetLastExposePostion(){
        hasRecordExpose.clear();
    }

    /**
     * Posts collected exposures when the activity stops; any failure is printed and swallowed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(){
        try{
            listGoodsExposure.post(mContext);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the collected exposures once the activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory(){
        try{
            listGoodsExposure.clean();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
