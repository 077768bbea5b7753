/*
 * Pages a list of recommended goods through a ViewPager, six per page, with a line indicator for
 * the pages. initView sets the pager height from the screen width to two item widths plus 128dp.
 * setData splits the list into full slices of six, one ProductRecommandFragment each, then
 * attaches the adapter and the indicator.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.productlist.fragment.ProductRecommandFragment;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.widget.LinePageIndicator;

import java.util.ArrayList;

/**
 * nearby header recommend
 */

public class NearbyRecommendView extends RelativeLayout {

    private ViewPager mViewPager;
    private LinePageIndicator mIndicator;

    public NearbyRecommendView(Context context) {
        this(context, null);
    }

    public NearbyRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearbyRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_nearby_recommend, this);
        mViewPager = findViewById(R.id.product_recommand_viewpager);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mViewPager.getLayoutParams();
        // The item width is a third of the screen width minus 36dp; on a 1080px screen at density
        // 3 that is (1080 - 108) / 3 = 324px, so the pager height is 648 + 384 = 1032px.
        int goodsWidth = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(), 36)) / 3;
        layoutParams.height = goodsWidth * 2 + AndroidUtils.dip2px(getContext(), 128F);
        mViewPager.setLayoutParams(layoutParams);
        mIndicator = findViewById(R.id.product_recommand_indicator);
    }


    /**
     * data must be non-null, since its size is read at once.
     */
    public void setData(FragmentManager fragmentManager, final ArrayList<GoodsBean> data) {
        final int maxNum = 6;
        FragmentAdapter adapter = new FragmentAdapter(fragmentManager);
        // Steps through the list six items at a time; the inner bound check stops the last slice
        // at the end of the list.
        for (int i = 0; i < data.size(); i += maxNum) {
            ArrayList<GoodsBean> goodsList = new ArrayList<>();
            for (int j = i; j < i + maxNum; j++) {
                if (j < data.size()) {
                    goodsList.add(data.get(j));
                }
            }
            // Only full slices become pages, so 14 goods give two pages and drop the last 2, and
            // fewer than six goods give no pages at all.
            if (goodsList.size() >= maxNum) {
                adapter.addFragment(ProductRecommandFragment.newInstance(goodsList), null);
            }
        }

        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);

        // The indicator is hidden only when there is exactly one page.
        if (adapter.getCount() == 1) {
            mIndicator.setVisibility(GONE);
        }
    }
}
