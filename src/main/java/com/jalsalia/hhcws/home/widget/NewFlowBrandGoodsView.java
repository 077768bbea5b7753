/*
 * Shows a list of goods in one of two modes: a carousel of six-item pages, or a vertical list with
 * click-through to product detail. The carousel and background heights are worked out from the
 * screen width. The flow ad id set through setFlowAdId is read only inside setData, where it goes
 * to the adapters and the click handler, so it must be set before setData to take effect.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.home.adapter.GoodsSingeAdapter;
import com.jalsalia.hhcws.home.adapter.NewFlowBrandGoodsBannerAdapter;
import com.jalsalia.hhcws.home.model.NewFlowBrandGoodsBanner;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.utils.ListUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class NewFlowBrandGoodsView extends RelativeLayout {
    /**
     * Ad id passed to both adapters, the product-detail launch and the click report; it stays null
     * until setFlowAdId is called.
     */
    private String mFlowAdId;
    private Banner<NewFlowBrandGoodsBanner, NewFlowBrandGoodsBannerAdapter> mCarouselBanner; // 轮播Banner
    private View mBackgroundView;
    private RecyclerView mRecyclerView;


    public NewFlowBrandGoodsView(Context context) {
        this(context,null);
    }

    public NewFlowBrandGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public NewFlowBrandGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setFlowAdId(String adId) {
        mFlowAdId = adId;
    }

    private void initView() {
        // Inflates into this view, so the findViewById calls below find children of the inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_newflowbrand_goods, this);
        mCarouselBanner = findViewById(R.id.product_viewpager);
        mBackgroundView = findViewById(R.id.product_background_layout);
        mRecyclerView = findViewById(R.id.product_recyclerview);
    }

    public void setData(ArrayList<GoodsBean> list, boolean goodsIsViewPager) {
        if(goodsIsViewPager) {
            // Carousel mode needs at least one full page, so with fewer than six goods it returns
            // and leaves the title and both containers as they were.
            if (list.size() < 6) return;

            findViewById(R.id.product_title_layout).setVisibility(View.VISIBLE);

            // One item is a third of the screen width after 36dp of spacing, plus 104dp. For
            // example, if the display is 1080px and dip2px gives 108 for 36dp and 312 for 104dp,
            // then (1080 - 108) / 3 + 312 = 636.
            int itemHeight = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(), 36)) / 3 + AndroidUtils.dip2px(getContext(), 104);
            // Two rows of items plus 24dp between them; in the example, 636 * 2 + 72 = 1344px.
            int bannerHeight = itemHeight * 2 + AndroidUtils.dip2px(getContext(), 24);//间隔
            LayoutParams params = (LayoutParams) mCarouselBanner.getLayoutParams();
            params.height = bannerHeight;
            mCarouselBanner.setLayoutParams(params);

            mCarouselBanner.setIndicator(new RectangleIndicator(getContext()));

            params = (LayoutParams) mBackgroundView.getLayoutParams();
            // The background reaches 56dp beyond the banner, 1344 + 168 = 1512px in the example,
            // so it also covers the title area.
            params.height = bannerHeight + AndroidUtils.dip2px(getContext(), 56);
            mBackgroundView.setLayoutParams(params);
            mBackgroundView.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(GONE);

            // 每页 6 个商品，不足 6 个的页面不展示
            List<NewFlowBrandGoodsBanner> bannerList = new ArrayList<>();
            // Walks the list in steps of six; the inner bounds check clips the last chunk. For
            // example, 14 goods give chunks 0–5, 6–11 and 12–13.
            for (int i = 0; i < list.size(); i += 6) {
                ArrayList<GoodsBean> goodsList = new ArrayList<>();
                for (int j = i; j < i + 6; j++) {
                    if (j < list.size()) {
                        goodsList.add(list.get(j));
                    }
                }
                // A short last chunk is dropped, so 14 goods give two pages and the last two goods
                // never appear.
                if (goodsList.size() >= 6) {
                    NewFlowBrandGoodsBanner banner = new NewFlowBrandGoodsBanner();
                    banner.goodsList = goodsList;
                    bannerList.add(banner);
                }
            }

            mCarouselBanner.setAdapter(new NewFlowBrandGoodsBannerAdapter(getContext(), bannerList, mFlowAdId));
        }else {
            // The title is only ever switched on here, never off, so it stays visible if an
            // earlier call showed it.
            if(!ListUtils.emptyList(list))
                findViewById(R.id.product_title_layout).setVisibility(View.VISIBLE);

            mBackgroundView.setVisibility(GONE);
            mRecyclerView.setVisibility(VISIBLE);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);

            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(AndroidUtils.dip2px(getContext(), 10));
            // Clears earlier decorations so that calling setData again does not stack another 10dp
            // of spacing on each item.
            while (mRecyclerView.getItemDecorationCount() > 0) {
                mRecyclerView.removeItemDecorationAt(0);
            }
            mRecyclerView.addItemDecoration(spaceItemDecoration);

            GoodsSingeAdapter adapter = new GoodsSingeAdapter(getContext());
            adapter.setRadius(2.5f);
            adapter.setAdId(mFlowAdId);
            mRecyclerView.setAdapter(adapter);
            adapter.updateData(list);
            // The listener reads the list given to this call, and the position check keeps it
            // within that list's range.
            adapter.setOnItemClickListener((parent, view, position, id)->{
                if(position<list.size()) {
                    GoodsBean goodsBean = list.get(position);
                    ProductDetailActivity.startMe(getContext(), goodsBean.getGoodId(), mFlowAdId);
                    BuryPointUtils.newBrandFlowClick(mFlowAdId, 2);
                }
            });
        }
    }
}
