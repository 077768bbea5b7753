/*
 * Hosts a promotional product list on the shared product-list base screen and adds a search
 * overlay, a customer-service entry, sharing and analytics events. The search fragment and the
 * list content swap visibility: showSearchView hides the content and the cart float, and
 * hideSearchBar restores both and resets the status bar colour. The back button closes whichever
 * layer is on top, in this order: the filter panel, then the search overlay, then the screen.
 * Sharing opens a batch share list when no keyword is set and otherwise runs brandShare, which
 * depends on the brand info and total count held by mProductListView.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sharesdk.WebObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.BaseProductListActivity;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.event.BrandLoadFailEvent;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.fragment.ProductSearchFragment;
import com.jalsalia.hhcws.productlist.interfaces.IProductListView;
import com.jalsalia.hhcws.productlist.interfaces.OnProductListEventListener;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.productlist.service.ServiceUtils;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动商品列表
 *
 */
public class ActiveProductListActivity extends BaseProductListActivity implements IProductListView, OnProductListEventListener {

    /**
     * Root of the list content; set to GONE while the search fragment is shown and back to VISIBLE
     * when it is hidden.
     */
    private View mContentView;
    private ProductSearchFragment mSearchFragment;
    private View mSearchView;
    private View mServiceView;

    private AppBarLayout mAppBarLayout;

    /**
     * Of the three extras, only the title is read in this class, in initView, to set the screen
     * title.
     */
    public static void startMe(Context context, String couponNo, String activeNo, String activeTitle) {
        Intent intent = new Intent(context, ActiveProductListActivity.class);
        intent.putExtra("param_couponno", couponNo);
        intent.putExtra("param_activeno", activeNo);
        intent.putExtra("param_activetitle", activeTitle);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // These flags and mAction are set before super.initView so they are already in place when
        // the base class setup runs.
        isShowCartView = true;
        isHideShareView = true;
        mAction = ProductListPresenter.GET_ACTIVE_GOOD_LIST;
        super.initView(savedInstanceState);
        mContentView = findViewById(R.id.product_list_content_layout);

        // Lets the list view call this activity back, for example through onGotoTopListener.
        mProductListView.setProductListListener(this);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.red));
        }

        String activeTitle = getIntent().getStringExtra("param_activetitle");
        // A missing or empty title extra falls back to the fixed default title.
        if (!TextUtils.isEmpty(activeTitle))
            setTitle(activeTitle);
        else
            setTitle("优惠活动");

        if(getSupportActionBar() != null){
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_product_list_back);
        }

        // The fragment comes from the layout and is used without a null check in later methods, so
        // the layout must declare it.
        mSearchFragment = (ProductSearchFragment)getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        mSearchFragment.setSearchListener(new ProductSearchFragment.SearchListener() {
            @Override
            public void startSearch(String keyword) {
                hideSearchBar();
            }

            // The browsing-depth event is sent in both branches; when the overlay is already
            // hidden, cancelling closes the whole screen.
            @Override
            public void cancelSearch() {
                browseDepthTrig();
                if(!mSearchFragment.isHidden()){
                    hideSearchBar();
                }else{
                    finish();
                }
            }
        });
        // The brand search screen opens only when brand info has loaded; otherwise the suggestion
        // just closes the overlay and fills the search box.
        mSearchFragment.setOnSearchListener(idx -> {
            hideSearchBar();
            mSearchFragment.setSearchEditContent(idx);
            if(mProductListView != null && mProductListView.getBrandInfo() != null) {
                BrandSearchResultActivity.startMe(this.getApplicationContext(),
                        mProductListView.getBrandInfo().brandName, idx,
                        mProductListView.getBrandId(), mProductListView.getAdId(), mProductListView.getSaleTimeType());
            }
        });
        // Starts with the overlay hidden so the list shows first; the isHidden check avoids
        // committing a hide on a fragment that is already hidden.
        if(!mSearchFragment.isHidden()){
            getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
        }

        mSearchView = findViewById(R.id.product_search_icon);
        mServiceView = findViewById(R.id.product_customer_icon);
        // The base chooser bar's choose button is hidden on this screen.
        mChooseBarView.hideChooseBtn(true);
    }

    @Override
    protected void initListener() {
        mSearchView.setOnClickListener(v->showSearchView());
        mServiceView.setOnClickListener(v->enterAcsCenter());
    }

    /**
     * The content view is restored only if the fragment was actually visible, but the cart float
     * and status bar colour are reset on every call.
     */
    private void hideSearchBar(){
        if(!mSearchFragment.isHidden()){
            getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
            mContentView.setVisibility(View.VISIBLE);
        }
        mSearchFragment.hideSearchView(this);
        if(getCartFloatView() != null){
            getCartFloatView().show();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Passes the loaded brand name as the search hint, or null when no brand or no name is
     * available.
     */
    private void showSearchView() {
        if(mProductListView != null && mProductListView.getBrandInfo() != null && !TextUtils.isEmpty(mProductListView.getBrandInfo().brandName)) {
            mSearchFragment.setSearchBrandTips(mProductListView.getBrandInfo().brandName);
        }else{
            mSearchFragment.setSearchBrandTips(null);
        }
        if(mSearchFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(mSearchFragment).commit();
            mContentView.setVisibility(View.GONE);
        }
        mSearchFragment.showSearchView();
        //搜索的时候隐藏购物车浮窗
        if(getCartFloatView() != null){
            getCartFloatView().dismiss();
        }
    }

    /**
     * When the event bus reports a failed brand load, the cart float is dismissed on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrandLoadFail(BrandLoadFailEvent event) {
        getCartFloatView().dismiss();
    }

    /**
     * Sends the page-view analytics event with a fixed origin parameter each time data
     * initialisation runs.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //埋点
        HashMap<String, String> screenMap = new HashMap<>();
        screenMap.put("origin", "2");
        CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST, screenMap);
    }

    /**
     * With no keyword, the current brand, ad, sale-time type, and any sort and filter state are
     * handed to the batch share list; with a keyword, brandShare runs instead. The share-click
     * event is sent only when the chooser bar exists.
     */
    @Override
    public void onClickShareBtn() {
        super.onClickShareBtn();
        if (mProductListView != null) {
            if (TextUtils.isEmpty(mProductListView.getKeyword())) {
                Intent intent = new Intent(this, BatchShareListActivity.class);
                // brandId, adId and saleTimeType come from the product list view.
                intent.putExtra("brandId", mProductListView.getBrandId());
                intent.putExtra("adId", mProductListView.getAdId());
                intent.putExtra("saleTimeType", mProductListView.getSaleTimeType());
                if(mProductListView.getSort() != null)
                    intent.putExtra("param_sort", mProductListView.getSort());
                if (getFilterState() != null)
                    intent.putExtra("param_filter_state", getFilterState());
                startActivity(intent);
            } else {
                brandShare();
            }
            if (mChooseBarView != null) {
                boolean useGrid = WholesalePreferenceUtils.getGridStyle(this);
                Map<String, String> cps = new HashMap<>();
                cps.put("show_type", useGrid ? "2" : "1");//展示样式返回给cp 1,文字, 2 图文
                cps.put("ad_id", mProductListView.getAdId());//会场ID
                CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_SHARE_CLICK, cps);
            }
        }

    }

    /**
     * A filter panel is dismissed first; the search overlay is closed next; only when neither is
     * open does the screen close.
     */
    @Override
    public void onBackPressed() {
        if (mProductListView != null && mChooseBarView != null
                && mChooseBarView.getPannel() != null && mChooseBarView.getPannel().isShowing()) {
            mChooseBarView.getPannel().dismiss();
        } else if(!mSearchFragment.isHidden()) {
            hideSearchBar();
        } else {
            super.onBackPressed();
            // Runs after super.onBackPressed, so the depth event is recorded while the activity is
            // finishing.
            browseDepthTrig();
        }
    }

    /**
     * 浏览深度埋点
     */
    private void browseDepthTrig() {
        // A depth of zero or less is not reported.
        if (mProductListView.getBrowseDepth() > 0){
            Map<String, String> cpTmpMap = new LinkedHashMap<>();
            cpTmpMap.put("browsing_depth", String.valueOf(mProductListView.getBrowseDepth()));
            CpEvent.trig(CpBaseDefine.EVENT_GOOD_BROWSING_DEPTH, cpTmpMap);
        }
    }

    /**
     * Opens customer service with the first listed goods id and the ad id, tagged with the list's
     * online-service event key.
     */
    private void enterAcsCenter() {

        // 优惠活动
        new ServiceUtils().enterAcsCenter(this,
                mProductListView.getFirstGoodId(),
                mProductListView.getAdId(), CpBaseDefine.EVENT_GOOD_LIST_ONLINE_SERVICE);
    }

    /**
     * A total of zero shows a tip toast and stops; a null brand does nothing. A brand with store
     * info fetches share data asynchronously and shares a link only when a result arrives.
     * Otherwise the brand and filter are filled in and passed to the brand image share flow, and a
     * share event is sent.
     */
    public void brandShare() {
        BrandInfo brand = mProductListView.getBrandInfo();
        if (mProductListView.getTotalNum() == 0) {
            ToastUtils.showToast(getString(R.string.search_share_tips2));
            return;
        }
        if (brand != null) {
            if (brand.mpStoreInfo != null) {
                new SharePresenter().getStoreListShare(this, mProductListView.getAdId(), (ShareBrandResult result) -> {
                    if (result != null) {
                        WebObject.Builder builder = new WebObject.Builder();
                        builder.setTitle(result.shareTitle)
                                .setContent(result.shareContent)
                                .setImgUrl(result.shareImage)
                                .setErrorImg(R.mipmap.chaozhihaohuo)
                                .setJumpUrl(result.shareUrl);
                        // The error image is shown if the remote share image cannot be used.
                        ShareViewUtils.shareLink(this, builder.build(), null);
                    }
                });
            } else {
                // The brand id is overwritten with the list view's current brand id before
                // sharing, so the share and the event below use the same id.
                brand.brandId = mProductListView.getBrandId();
                //分组打开数据需要传递进去
                FilterState filterState = getFilterState();
                if (filterState != null) {
                    // Copies the list's current sort into the filter state sent with the share, so
                    // the shared data matches the current order.
                    filterState.sort = mProductListView.getSort();
                }
                // A sale-time type of 0 gets the on-sale label; any other value gets the preview
                // label.
                brand.goodsType = mProductListView.getSaleTimeType() == 0 ? "在售商品" : "预告商品";
                String cpEventKey = CpBaseDefine.EVENT_GOODLIST_SHARE_BRAND_PRICE_MAKEUP_MODE;
                BrandShareSupport.getInstance().getBrandImageInfo(this, mProductListView.getParam(), brand,
                        cpEventKey, mProductListView.getKeyword(), filterState, -1, "wdg_share_brand_list");
                HashMap<String, String> screenMap = new HashMap<>();
                screenMap.put("brand_id", brand.brandId);
                screenMap.put("brand_name", brand.brandName);
                screenMap.put("ad_id", brand.adId);
                CpEvent.trig(CpBaseDefine.EVENT_GOODLIST_SHARE_BRAND, screenMap);
            }
        }
    }

    @Override
    public void onGotoTopListener() {
        // Only an AppBarLayout.Behavior exposes the offset, so any other behavior leaves the app
        // bar unchanged.
        CoordinatorLayout.LayoutParams mLayoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = mLayoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                // An offset of 0 shows the app bar fully expanded again when the list jumps back
                // to the top.
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * List, failure and coupon callbacks need no extra handling on this screen.
     */
    @Override
    public void onGetProductListSucess(List<GoodsBean> goodlist) {

    }

    @Override
    public void onGetProductListFail(JalsaLiaException e) {
    }

    @Override
    public void onGetCouponList(List<CouponInfo> list) {
    }

    @Override
    public void onGetBrandListSucess(BrandInfo brand) {
        // A null brand is ignored, leaving the chooser bar's ad id unchanged.
        if (brand == null)
            return;


        if (mChooseBarView != null) {
            // Stores the ad id on the chooser bar once brand data has loaded.
            mChooseBarView.setAdId(brand.adId);
        }

    }

    @Override
    protected int provideLayoutResId() {
        // Supplies the layout that the base class inflates; it must contain the views and the
        // search fragment looked up in initView.
        return R.layout.activity_active_productlist_layout;
    }


}
