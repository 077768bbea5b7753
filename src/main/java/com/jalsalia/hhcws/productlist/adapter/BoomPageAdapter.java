/*
 * Feeds a ViewPager with one BoomGoodInfoView per BoomGoodsInfo, each built on demand from the
 * current ad id and the item's data. Created views are kept in an array indexed by position, so
 * destroyItem removes the same view, and each page's key object is the view itself.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.jalsalia.hhcws.productlist.model.BoomGoodsInfo;
import com.jalsalia.hhcws.productlist.widget.BoomGoodInfoView;

import java.util.List;

public class BoomPageAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<BoomGoodsInfo> mDatas;
    private final BoomGoodInfoView[] mViews;
    /**
     * Handed to each page when it is built, so it reaches only pages instantiated after it is set.
     */
    private String mAdId;

    public BoomPageAdapter(Context context, List<BoomGoodsInfo> list) {
        mContext = context;
        mDatas = list;
        // The array length is fixed here from the list size; the list must be non-null.
        mViews = new BoomGoodInfoView[list.size()];
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mDatas == null || mDatas.size() <= position) {
            // An out-of-range position gets no page and a null key.
            return null;
        }

        BoomGoodsInfo boomGoodsInfo = mDatas.get(position);
        BoomGoodInfoView goodsInfoView = new BoomGoodInfoView(mContext);
        goodsInfoView.setData(mAdId, boomGoodsInfo);

        mViews[position] = goodsInfoView;
        container.addView(goodsInfoView);
        return goodsInfoView;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mViews == null || mViews.length <= position) {
            return;
        }

        BoomGoodInfoView view = mViews[position];
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view as its key.
        return view == object;
    }
}
