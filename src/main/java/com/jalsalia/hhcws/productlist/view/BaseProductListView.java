/*
 * Builds and drives a sortable, filterable product list screen. The constructor inflates a layout
 * chosen by the subclass and wires up the list, go-top button, pull-to-refresh, app bar and
 * sort/filter bar. It then creates a SortGoodsListPresenter whose callback sends each result back
 * into this class. Sort, filter and refresh actions show a progress dialog and ask the presenter
 * to reload; the callback dismisses the dialog and routes the page either to the success path,
 * which submits goods and updates the load-more footer, or to the failure path. setBodyView must
 * be called to put rootView on screen, and the empty view only appears once a body view is set.
 */
package com.jalsalia.hhcws.productlist.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.model.GoodInfo;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.MpStoreInfo;
import com.jalsalia.hhcws.productlist.adapter.BaseSearchProductListAdapter;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SearchGoodsModel;
import com.jalsalia.hhcws.productlist.model.SearchRecommendBrand;
import com.jalsalia.hhcws.productlist.model.SortModel;
import com.jalsalia.hhcws.productlist.presenter.ProductDetailPresenter;
import com.jalsalia.hhcws.productlist.presenter.SortGoodsListPresenter;
import com.jalsalia.hhcws.productlist.widget.SimpleGridUiStylePopupWindow;
import com.jalsalia.hhcws.statisticsv2.ListGoodsExposure;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseProductListView {

    protected String mAdId;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appbar;
    protected GoodsListView goodsListView;
    protected SortGoodsListPresenter presenter;
    protected int saleTimeType; // 销售时间类型
    protected String mTitle;
    protected String searchKeyWord;

    private Toolbar toolbar;

    private View rootView;

    private ViewGroup failViewContainer;
    private View emptyView;

    private LinearLayout bodyView;
    protected Context mContext;
    protected GoTopView mGoTopView;
    protected ChooseBarView chooseBarView;
    /**
     * Starts true while the grid-style tip has been shown fewer than 3 times;
     * handleResponseListData clears it after showing the tip once.
     */
    protected boolean mShowGridUiStyle = false;
    boolean isGridUiStyle;
    /**
     * Stored tip count read at construction; the value saved after showing the tip is this plus
     * one.
     */
    protected int mShowCount;
    private BaseSearchProductListAdapter adapter;
    /**
     * Set only by the presenter's onFirstGoodsId callback and read back through getFirstGoodId.
     */
    private String mFirstGoodId;

    /**
     * initViews runs inside this constructor, so subclass overrides such as provideLayoutResId and
     * getHeaderView are called before the subclass's own field initializers have run.
     */
    public BaseProductListView(Context mContext) {
        this.mContext = mContext;
        initViews();
    }

    /**
     * Returns 0 when the layout has no go-top container.
     */
    public int getBrowseDepth() {
        if (mGoTopView != null) {
            return mGoTopView.getBrowseDepth();
        }
        return 0;
    }

    public SortGoodsListPresenter getPresenter() {
        return presenter;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Bound to the choose bar's button click; the dialog shown here is dismissed by the presenter
     * callback's onSuccess or onFailed.
     */
    protected void setChooseProcess(SortModel sortModel) {
        if (goodsListView != null) {
            goodsListView.resetExposure();
        }
        SimpleProgressDialog.show(mContext);
    }

    /**
     * The field is also reapplied to the list whenever changeUiStyle switches style.
     */
    public void setSaleTimeType(int saleTimeType) {
        this.saleTimeType = saleTimeType;
        if(goodsListView != null){
            goodsListView.setSaleTimeType(saleTimeType);
        }
    }

    /**
     * 添加GoodsList listView 到 BodyView
     */
    public void setBodyView(LinearLayout bodyView) {
        // Replaces every existing child of the container with rootView.
        this.bodyView = bodyView;
        addListView();
    }

    public void setChooseBarOrigin_id(int mOriginId) {
        if (chooseBarView != null) {
            chooseBarView.setOrigin_id(mOriginId);
        }
    }

    public LinearLayout getBodyView() {
        return bodyView;
    }

    protected void initPresenter() {
        presenter = new SortGoodsListPresenter(mContext);
        // Each callback dismisses the progress dialog before handing off, so a dialog opened by a
        // sort, filter or refresh closes on success and on failure alike.
        presenter.setCallback(new SortGoodsListPresenter.Callback() {
            @Override
            public void onSuccess(List<SearchGoodsModel> data, boolean isFirstPage) {
                SimpleProgressDialog.dismiss();
                onGetSearchProductListSuccess(data, isFirstPage);
            }

            @Override
            public void onFailed(String msg) {
                SimpleProgressDialog.dismiss();
                onGetProductListFail(new JalsaLiaException(msg));
            }

            @Override
            public void onScrollToTop() {
                scrollToTop();
            }

            @Override
            public void onBrandInfo(BrandInfo brandInfo) {
                onGetBrandListSucess(brandInfo);
            }

            @Override
            public void onRecommendStoreAndBrand(List<SearchRecommendBrand> data) {
                // The presenter supplies only brands, so the store list argument is always null
                // here.
                onGetRecommendStoreAndBrand(data, null);
            }

            @Override
            public void onFirstGoodsId(final String firstGoodsId) {
                mFirstGoodId = firstGoodsId;
            }

            @Override
            public void onLoadEnd() {
                updateLoadMoreState();
            }
        });
    }

    /*
     * init Views and data
     */
    public void initViews() {
        // Example: a stored count of 2 gives true, and showing the tip saves 3, so later instances
        // no longer show it.
        mShowCount = WholesalePreferenceUtils.getGridStyleTipCount(mContext);
        mShowGridUiStyle = mShowCount < 3;
        int layout_id = provideLayoutResId();
        // Inflated with no parent; the root is attached to a container only later, by addListView.
        rootView = LayoutInflater.from(mContext).inflate(layout_id, null);

        // 商品列表控件
        goodsListView = rootView.findViewById(R.id.recyclerview);
        // mTitle is still unset at this point; changeUiStyle, called further down, applies the
        // title read from the intent.
        goodsListView.setTitle(mTitle);
        // getIntent requires mContext to be an Activity; a missing extra gives 0.
        saleTimeType = getIntent().getIntExtra("saleTimeType", 0);
        mTitle = getIntent().getStringExtra("param_title");
        goodsListView.setSaleTimeType(saleTimeType);
        goodsListView.setUseStaggeredGrid(true);
        // presenter is still null here and is only created by initPresenter near the end of this
        // method, so the listener checks it at call time.
        goodsListView.setOnLoadMoreListener(() -> {
            if (presenter != null) {
                presenter.loadMore();
            }
        });

        // 处理商品点击事件（扩展点）
        setupItemExtraClickListener();

        // go to top

        mGoTopView = rootView.findViewById(R.id.go_top_container);
        if (mGoTopView != null) {
            mGoTopView.setOnGoTopClickListener(this::gotoTop);
        }
        goodsListView.setOnScrollCallback(new GoodsListView.OnScrollCallback() {

            @Override
            public void onLastVisibleChanged(int lastVisibleItemPosition, boolean isMoreData) {
                if (mGoTopView != null) {
                    // The total is passed as 0 until a presenter exists.
                    mGoTopView.update(lastVisibleItemPosition,
                            (presenter != null ? presenter.getTotalNum() : 0),
                            isMoreData, hasHeaderData());
                }
            }

            @Override
            public void onScrollIdle(int firstVisibleItem) {
                if (mGoTopView != null) {
                    mGoTopView.onScrollIdle();
                }
            }

            @Override
            public void onFirstVisibleChanged(int firstVisibleItemPosition) {

            }
        });
        // SwipeRefresh
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // Scales the spinner in and moves its rest position from -20 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        // Exposure is reset so items seen after the refresh are recorded again.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            SimpleProgressDialog.show(mContext);
            if (presenter != null) {
                presenter.refresh();
            }
            goodsListView.resetExposure();
        });

        appbar = rootView.findViewById(R.id.appbar);
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0); any
            // collapse gives a negative offset and disables it, so a downward drag first expands
            // the app bar.
            if (verticalOffset >= 0) {
                setSwipeRefreshLayoutEnabled(true);
            } else {
                setSwipeRefreshLayoutEnabled(false);
            }
        });

        // Choose Bar View
        chooseBarView = rootView.findViewById(R.id.choose_bar);
        // The saved grid preference sets both the list style and the icon state on the choose bar.
        isGridUiStyle = WholesalePreferenceUtils.getGridStyle(mContext);
        changeUiStyle(isGridUiStyle);
        chooseBarView.setGridUiStyle(isGridUiStyle);
        chooseBarView.setOnClickBtnListener(this::setChooseProcess);
        chooseBarView.setOnFilterCallBackListener(this::reloadForFilter);
        chooseBarView.setOnGridUiStyleListener(this::changeUiStyle);

        // init SortGoodsListPresenter
        initPresenter();

        // 错误页
        initFailView();
    }

    /**
     * Reapplies title, ad id and sale time type before switching, then re-reads the adapter and
     * re-adds the header, so the header is attached to whatever adapter the list holds after the
     * switch.
     */
    protected void changeUiStyle(boolean isGridUiStyle) {
        this.isGridUiStyle = isGridUiStyle;
        goodsListView.setTitle(mTitle);
        goodsListView.setAdId(mAdId);
        goodsListView.setSaleTimeType(saleTimeType);
        goodsListView.switchStyle(isGridUiStyle);
        adapter = goodsListView.getGoodsAdapter();
        if (getHeaderView() != null && adapter != null) {
            adapter.addHeaderView(getHeaderView());
        }
    }

    /*
     *  提供布局ID
     */
    protected abstract int provideLayoutResId();

    /**
     * 设置商品额外的点击监听
     */
    protected void setupItemExtraClickListener() {
    }



    /**
     * A null filterState skips the reload and dialog but still resets exposure and the more-button
     * state.
     */
    public void reloadForFilter(FilterState filterState) {
        if (presenter != null && filterState != null) {
            SimpleProgressDialog.show(mContext);
            presenter.reloadForFilter(filterState);
        }

        if (goodsListView != null)
            goodsListView.resetExposure();
        resetChooseBarStatus(filterState);
    }

    private void resetChooseBarStatus(FilterState filterState) {
        // The more button is marked active only when AppUtils.hasFilter reports a filter in the
        // state.
        if (AppUtils.hasFilter(filterState) && chooseBarView != null) {
            chooseBarView.setMoreBtnStatus(true);
        } else chooseBarView.setMoreBtnStatus(false);
    }

    public ChooseBarView getChooseBarView() {
        return chooseBarView;
    }

    /**
     * Falls back to a new, default FilterState when there is no choose bar or panel.
     */
    public FilterState getFilterState() {
        if (chooseBarView != null && chooseBarView.getPannel() != null) {
            return chooseBarView.getPannel().processFilterState();
        } else return new FilterState();
    }

    /**
     * 点击go_top 按钮
     */
    private void gotoTop() {
        if (goodsListView != null) {
            goodsListView.scrollToPosition(0);
        }
        if (mGoTopView != null) {
            mGoTopView.hide();
        }
    }

    private void initFailView() {
        failViewContainer = rootView.findViewById(R.id.fail_view_container);
        // Inflated against the container for its layout params but not attached, so addView below
        // adds it exactly once.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_search_no_data_layout, failViewContainer, false);
        if (failViewContainer != null) {
            failViewContainer.addView(emptyView);
        }
        // Stays hidden until setFailViewVisible is called.
        emptyView.setVisibility(View.GONE);
    }

    /**
     * @return View
     */
    public View getView() {
        return rootView;
    }
    /**
     *
     * @return Context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * set toolbar
     */
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public Intent getIntent() {
        // Throws ClassCastException if the context passed to the constructor is not an Activity.
        return ((Activity) mContext).getIntent();
    }

    /**
     * 选中filter 没有商品显示 FailView
     */
    public void setFailViewVisible() {
        if (failViewContainer != null)
            failViewContainer.setVisibility(View.VISIBLE);
        if (emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
        if (goodsListView != null) {
            // INVISIBLE rather than GONE keeps the list's space in the layout while the empty view
            // shows.
            goodsListView.setVisibility(View.INVISIBLE);
        }
    }

    public void onGetSearchProductListSuccess(List<SearchGoodsModel> list, boolean isFirstPage) {
        handleSearchSuccessCommon(list, isFirstPage);
    }

    /**
     * Failure views are hidden first, and the list is shown when the page is non-null or a header
     * exists; the refresh spinner is stopped before the data is applied and the footer is updated.
     */
    protected void handleSearchSuccessCommon(List<SearchGoodsModel> list, boolean isFirstPage) {
        if (failViewContainer != null)
            failViewContainer.setVisibility(View.GONE);
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
        if (goodsListView != null && (list != null || hasHeaderData())) {
            goodsListView.setVisibility(View.VISIBLE);
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        handleResponseListData(list, isFirstPage);
        updateLoadMoreState();

    }

    protected void handleResponseListData(List<SearchGoodsModel> list, boolean isFristPage) {
        // An empty page after the first is ignored, leaving the items already shown; only an empty
        // first page shows the empty state.
        if (isNoData(list)) {
            if (isFristPage) {
                showEmptyState();
            }
        } else {
            // The second argument is true for every page after the first, which makes submitData
            // treat the page as a load-more.
            handleSubmitData(list, !isFristPage);
            // 【小贴士】首页数据返回时，在半模态框上提示列表样式切换。
           if(isFristPage && mShowGridUiStyle){
                // The tip appears 500 ms after the first page is shown, anchored to the choose
                // bar's grid icon, and the count is saved at once so the tip is not repeated.
                BaseApplication.getHandler().postDelayed(() ->
                        SimpleGridUiStylePopupWindow.show(mContext,
                                chooseBarView.getGridIcon()), 500);
                mShowGridUiStyle = false;
               WholesalePreferenceUtils.saveGridStyleTipCount(mContext, mShowCount+1);
           }
        }
    }

    /**
     * With no presenter, the footer is told there is no more data.
     */
    protected void updateLoadMoreState() {
        boolean isMoreData = false;
        if (presenter != null) {
            isMoreData = !presenter.isLastPage();
        }
        goodsListView.onLoadEnd(isMoreData);
    }

    /**
     * 判断数据是否为空
     */
    protected boolean isNoData(List<SearchGoodsModel> list) {
        // && binds tighter than ||, so the result is true when the list view or its adapter is
        // missing, or when the page is empty and there is no header.
        return goodsListView == null || goodsListView.getGoodsAdapter() == null ||
                ListUtils.emptyList(list) && !hasHeaderData();
    }

    /**
     * A null list gives an empty result, and null models or models whose goods field is null are
     * skipped.
     */
    protected List<GoodsBean> extractGoodsBeans(List<SearchGoodsModel> list) {
        List<GoodsBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (SearchGoodsModel model : list) {
            GoodsBean bean = getGoodsBean(model);
            if (bean != null) {
                result.add(bean);
            }
        }
        return result;
    }

    private GoodsBean getGoodsBean(SearchGoodsModel model) {
        if (model == null) {
            return null;
        }
        return model.goods;
    }

    /**
     * Shows the empty state instead of submitting when the list or its adapter is missing, or when
     * the data is empty and there is no header; the adapter field is refreshed after each submit.
     */
    protected void handleSubmitData(List<SearchGoodsModel> data, boolean booleanLoadMore) {
        if (goodsListView == null || goodsListView.getGoodsAdapter() == null) {
            showEmptyState();
            return;
        }
        if (ListUtils.emptyList(data) && !hasHeaderData()) {
            showEmptyState();
        } else {
            goodsListView.submitData(data,  booleanLoadMore);
            adapter = goodsListView.getGoodsAdapter();
        }
    }
    /**
     * Hook for subclasses that show a header; while it returns true, an empty page is still
     * treated as data.
     */
    protected boolean hasHeaderData(){
        return false;
    }
    public String getFirstGoodId() {
        return mFirstGoodId;
    }

    /**
     * store、search empty state
     */
    protected void showEmptyState() {
        addFailView();
    }

    /**
     * 添加 listView
     */
    private void addListView() {
        if (bodyView != null) {
            bodyView.removeAllViews();
            bodyView.addView(rootView);
        }
    }

    /**
     * 添加 failView
     */
    private void addFailView() {
        // The empty view appears only once a body view has been set and the presenter is not
        // loading more, so an empty load-more page never hides existing items.
        if (bodyView != null && presenter != null && !presenter.isLoadMore()) {
            setFailViewVisible();
        }
    }


    public List<SearchGoodsModel> getDataSources() {
        return goodsListView != null ? goodsListView.getDataSource() : new ArrayList<>();
    }

    /**
     * The ad id goes to the current adapter and is also stored, so that changeUiStyle passes it to
     * the list after any style switch.
     */
    public void onGetBrandListSucess(BrandInfo brandInfo) {
        if (this.adapter != null && brandInfo != null) {
            this.adapter.setAdId(brandInfo.adId);
        }
        if (brandInfo != null) {
            mAdId = brandInfo.adId;
        }
    }

    /**
     * changeUiStyle calls this twice per switch, so an override should return the same view each
     * time.
     */
    protected View getHeaderView(){
        return null;
    }

    /**
     * During load-more, the footer is told that more data remains so loading can be tried again; a
     * first-page failure only stops the refresh spinner here.
     */
    public void onGetProductListFail(JalsaLiaException ex) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (null != presenter && presenter.isLoadMore()) {
            goodsListView.onLoadEnd(true);
        }
    }

    public void scrollToTop() {
        if (goodsListView != null) {
            goodsListView.scrollToPosition(0);
        }
    }

    public void setSearchKeyWord(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
        if(goodsListView != null){
            goodsListView.setKeyword(searchKeyWord);
        }
    }

    /**
     * 返回图片链接
     */
    private String getFirstImage(GoodsBean bean) {
        if (bean.getGoodSmallImage() != null && !bean.getGoodSmallImage().isEmpty()) {
            return bean.getGoodSmallImage().get(0);
        }
        return null;
    }

    /**
     * 获取商品信息
     */
    private GoodInfo getGoodInfo(GoodsBean bean) {
        ProductDetailPresenter presenter = new ProductDetailPresenter();
        return presenter.getGoodInfo(bean);
    }

    /**
     * 添加购物车到上传购物车
     */
    private void addCartPresenter(GoodInfo goodInfo) {
        CartPresenter.CartBuryPointInfo cartBuryPointInfo = new CartPresenter.CartBuryPointInfo();
        cartBuryPointInfo.buryPointName = "wdg_add_cart_goods_list";
        cartBuryPointInfo.adId = mAdId;
        cartBuryPointInfo.goodsId = goodInfo.goodId;

        CartPresenter cartPresenter = new CartPresenter(mContext);
        cartPresenter.addCartPresenter(goodInfo, cartBuryPointInfo);
    }

    /**
     * Returns null when the list or its adapter is missing.
     */
    public ListGoodsExposure getListGoodsExposure() {
        if (goodsListView != null && goodsListView.getGoodsAdapter() != null) {
            return goodsListView.getGoodsAdapter().getListExposure();
        }
        return null;
    }

    /**
     * Assumes the layout contains the swipe refresh view; it is looked up in initViews.
     */
    protected void setSwipeRefreshLayoutEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    /**
     * Empty hook for subclasses; the presenter callback always passes null for the store list.
     */
    public void onGetRecommendStoreAndBrand(List<SearchRecommendBrand> brandList, List<MpStoreInfo> storeList) { }
}
