/*
 * Builds and drives a product list screen on top of a presenter that fetches pages and reports
 * back through onGetProductListSucess and onGetProductListFail. The constructor inflates a layout
 * supplied by the subclass and wires a RecyclerView with a load-more scroll listener,
 * swipe-to-refresh, a go-to-top counter and a choose bar for sorting, filtering and switching
 * between list and grid layouts. Every response is merged into three parallel lists, and
 * getDataSources picks one of them for the current layout. Switching layout rebuilds the adapter
 * over that same data, so nothing is fetched again. Before each refresh, sort or filter reload,
 * exposure statistics are posted and then cleared.
 */
package com.jalsalia.hhcws.productlist.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.synerel.sdk.ui.view.LoadFailView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.model.GoodInfo;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.widget.SearchGridItemDecoration;
import com.jalsalia.hhcws.home.widget.StaggeredGridItemDecoration;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.adapter.BaseProductListAdapter;
import com.jalsalia.hhcws.productlist.adapter.GridProductListAdapter;
import com.jalsalia.hhcws.productlist.adapter.NormalProductListAdapter;
import com.jalsalia.hhcws.productlist.adapter.StaggeredGridProductListAdapter;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.interfaces.IProductListView;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SortModel;
import com.jalsalia.hhcws.productlist.presenter.ProductDetailPresenter;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.productlist.widget.SimpleGridUiStylePopupWindow;
import com.jalsalia.hhcws.ranking.activity.RankingActivity;
import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.ListGoodsExposure;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveGoodsListGoodsParam;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.hhcws.widget.SizeInfoPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must supply provideLayoutResId and may override getHeaderView, hasHeaderData,
 * isStaggeredGrid, showEmptyState and initPresenter. The constructor calls these hooks through
 * initViews before any subclass field initializers have run, so overrides must not depend on the
 * subclass's own instance fields.
 */
public abstract class SortBaseProductListView implements IProductListView {

    protected Context mContext;
    protected BaseProductListAdapter adapter;
    private LinearLayout bodyView;
    private Toolbar toolbar;
    protected ChooseBarView chooseBarView;
    private LoadFailView failView;
    protected ProductListPresenter presenter;
    private RecyclerViewScrollListener loadListener;

    protected SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appbar;
    private View go_top_container;
    private TextView go_top_num_cur;
    private TextView go_top_num_total;
    private View go_top_num_view;
    private View go_top_view;
    private View rootView;
    protected RecyclerView recyclerView;
    /**
     * First visible adapter position from the last scroll event; changeUiStyle uses it to put the
     * new layout back at the same index.
     */
    private int fisrtVisibleItem;
    /**
     * Held as a one-based count because onScrolled adds one after reading it; values above 2 turn
     * on the go-top widget.
     */
    private int lastVisibleItemPosition;
    /**
     * Good id of the first item on page 1, set only when that page is non-empty.
     */
    private String mFirstGoodId;
    private LinearLayout fail_view_container;
    /**
     * Largest item count the user has scrolled to; setGoTopView caps it at the presenter's total.
     */
    private int nBrowseDepth = 0;
    /**
     * True while the grid-style tip has been shown fewer than three times; it is cleared once the
     * tip has popped up on this screen.
     */
    protected boolean mShowGridUiStyle = false;
    protected String mTitle;
    protected String mAdId;
    protected int saleTimeType;
    protected int mShowCount;//显示引导次数
    protected String searchKeyWord;
    /**
     * Package-private flag that getDataSources reads to choose which list backs the adapter.
     */
    boolean isGridUiStyle;

    /**
     * All three lists are filled from the same responses. The staggered list keeps every item,
     * while the grid and linear lists skip items whose type is 65556.
     */
    List<GoodsBean> staggeredDataSource = new ArrayList<>();
    List<GoodsBean> gridDataSource = new ArrayList<>();
    List<GoodsBean> listDataSource = new ArrayList<>();

    /**
     * The context must be an Activity, because initViews reads intent extras through a cast in
     * getIntent. The root view only appears on screen after setBodyView.
     */
    public SortBaseProductListView(Context context) {
        this.mContext = context;
        initViews();
    }

    public int getBrowseDepth(){
        return nBrowseDepth;
    }

    public ProductListPresenter getPresenter() {
        return presenter;
    }

    public View getRootView() {
        return rootView;
    }

    public BaseProductListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Posts pending exposure data, clears it and resets the last exposed position, so items in the
     * re-sorted result are counted from scratch; then shows the progress dialog.
     */
    protected void setChooseProcess(final SortModel model) {
        if (adapter != null && adapter.getListExposure() != null) {
            adapter.getListExposure().post(mContext);
            adapter.getListExposure().clean();
            adapter.resetLastExposePostion();
        }
        SimpleProgressDialog.show(mContext);
    }

    public void setSaleTimeType(int type) {
        if (adapter != null) {
            adapter.setSaleTimeType(type);
        }
    }

    /**
     * Replaces whatever the given container holds with this screen's root view.
     */
    public void setBodyView(LinearLayout bodyView) {
        this.bodyView = bodyView;
        addListView();
    }

    public void setChooseBarOrigin_id(int origin_id) {
        if (chooseBarView != null) {
            chooseBarView.setOrigin_id(origin_id);
        }
    }

    public LinearLayout getBodyView() {
        return bodyView;
    }

    /**
     * Hands this view to the presenter as its callback target; initViews calls this after the
     * first adapter has been built.
     */
    protected void initPresenter() {
        presenter = new ProductListPresenter(mContext);
        presenter.setProductListView(this);
    }

    protected abstract int provideLayoutResId();

    /**
     * The order here matters: the intent extras saleTimeType and param_title are read before
     * changeUiStyle builds the adapter, which uses both. The presenter is created afterwards, so
     * during the first build presenter is null and changeUiStyle takes its load-more-enabled
     * branch.
     */
    public void initViews() {
        mShowCount = WholesalePreferenceUtils.getGridStyleTipCount(mContext);
        // Example: a stored count of 2 still shows the tip; a count of 3 turns it off.
        mShowGridUiStyle = mShowCount < 3;//当数量超时三次时，不显示
        int layoutId = provideLayoutResId();
        rootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        saleTimeType = getIntent().getIntExtra("saleTimeType", 0);
        mTitle = getIntent().getStringExtra("param_title");
        go_top_num_cur = (TextView) rootView.findViewById(R.id.go_top_num_cur);
        go_top_num_total = (TextView) rootView.findViewById(R.id.go_top_num_total);
        go_top_num_view = rootView.findViewById(R.id.go_top_num_view);
        go_top_view = rootView.findViewById(R.id.go_top_view);
        go_top_view.setOnClickListener(view -> gotoTop());
        go_top_container = rootView.findViewById(R.id.go_top_container);
        // The go-top widget starts hidden and appears only once scrolling gets past the third
        // item.
        go_top_container.setVisibility(View.GONE);
        // The load-more callback asks the presenter for the next page and posts exposure data
        // gathered so far, but unlike a refresh it does not clear that data.
        loadListener = new RecyclerViewScrollListener(recyclerView, () -> {
            if (presenter != null) {
                presenter.loadMore();
            }
            if (adapter != null && adapter.getListExposure() != null) {
                adapter.getListExposure().post(mContext);
            }
        });
        loadListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当前状态为停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the list comes to rest with more than two items reached, the counter is
                    // swapped for the go-top button; the index argument is ignored when isShow is
                    // false.
                    if (lastVisibleItemPosition > 2) {
                        setGoTopView(0, false);
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                //获取最后一个可见的item
                fisrtVisibleItem = loadListener.getFirstVisibleItemPosition(recyclerView);
                lastVisibleItemPosition = loadListener.getLastVisibleItemPosition(recyclerView);
                // Converts the position to a one-based count; for example, last visible position 9
                // becomes 10.
                lastVisibleItemPosition++;
                if (dy != 0 && lastVisibleItemPosition > 2) {
                    // A header takes one adapter position, so one is subtracted when hasHeaderData
                    // is true; with a header and position 9 last visible, the counter shows 9.
                    setGoTopView(hasHeaderData() ? (lastVisibleItemPosition - 1) : lastVisibleItemPosition, true);
                } else {
                    // With no vertical movement, or near the top, browse depth is still updated,
                    // minus one when the data holds exactly one item, and the go-top widget is
                    // hidden.
                    if (getDataSources() != null) {
                        nBrowseDepth = Math.max(nBrowseDepth, getDataSources().size() == 1 ? (lastVisibleItemPosition - 1) : lastVisibleItemPosition);
                    }
                    go_top_container.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.addOnScrollListener(loadListener);


        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        //SwipeRefreshLayout Item进度条调整
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        // Pull-to-refresh shows the dialog, asks the presenter to refresh, then posts and clears
        // exposure data so the fresh list starts counting from zero.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            SimpleProgressDialog.show(mContext);
            if (presenter != null) {
                presenter.refresh();
            }
            if (adapter != null && adapter.getListExposure() != null) {
                adapter.getListExposure().post(mContext);
                adapter.getListExposure().clean();
                adapter.resetLastExposePostion();
            }
        });

        appbar = rootView.findViewById(R.id.appbar);
        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0); any
        // negative offset means it is collapsing and refresh is turned off.
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset >= 0) {
                setSwipeRefreshLayoutEnabled(true);
            } else {
                setSwipeRefreshLayoutEnabled(false);
            }
        });
        chooseBarView = (ChooseBarView) rootView.findViewById(R.id.choose_bar);
        // The saved grid preference picks the first layout and keeps the choose bar's toggle icon
        // in step with it.
        isGridUiStyle = WholesalePreferenceUtils.getGridStyle(mContext);
        changeUiStyle(isGridUiStyle);
        chooseBarView.setGridUiStyle(isGridUiStyle);
        //跳转发生切换
        chooseBarView.setOnClickBtnListener((model) -> setChooseProcess(model));
        chooseBarView.setOnFilterCallBackListener(filterState -> {
            reloadForFilter(filterState);
        });
        chooseBarView.setOnGridUiStyleListener((isGirdUi) -> {
            changeUiStyle(isGirdUi);
        });
        // Created after changeUiStyle, so the first adapter is built while presenter is still
        // null.
        initPresenter();
        initFailView();
    }

    /**
     * Rebuilds the adapter, layout manager and item decoration for the chosen style, then feeds
     * the adapter from getDataSources without fetching again. Each branch removes the decoration
     * at index 0 before adding exactly one, which keeps a single decoration attached across
     * repeated toggles.
     */
    protected void changeUiStyle(boolean isGridUi) {
        isGridUiStyle = isGridUi;
        if (isGridUi) {
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            if (isStaggeredGrid()) {
                adapter = new StaggeredGridProductListAdapter(mContext);
                int margin = AndroidUtils.dip2px(getContext(), 6);
                // Six-dip margins on every side, with a double margin passed as the last argument.
                StaggeredGridItemDecoration staggeredGridDecoration = new StaggeredGridItemDecoration(margin, margin, margin, margin, 0, margin * 2);
                recyclerView.addItemDecoration(staggeredGridDecoration);
                // Two columns laid out vertically (orientation value 1).
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
            } else {
                adapter = new GridProductListAdapter(mContext);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                // Header and footer rows span both columns; every product cell takes one column.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (adapter != null && adapter.isFooterPostion(position)) {
                            return 2;
                        } else if (adapter != null && adapter.isHeaderPosition(position)) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
                recyclerView.setLayoutManager(gridLayoutManager);
                // With a header, the decoration starts at index 1 so the header gets no grid
                // spacing; without one it starts dividing from the first item.
                if (getHeaderView() != null) {
                    SearchGridItemDecoration gridItemDecoration = new SearchGridItemDecoration.Builder(mContext).setHorizontalSpan(R.dimen.product_list_space)
                            .setVerticalSpan(R.dimen.product_list_space)
                            .setColorResource(R.color.window_background)
                            .setShowLastLine(false)
                            .setStartIndex(1)
                            .setDividerFromHeader(false)
                            .build();
                    recyclerView.addItemDecoration(gridItemDecoration);
                } else {
                    SearchGridItemDecoration gridItemDecoration = new SearchGridItemDecoration.Builder(mContext).setHorizontalSpan(R.dimen.product_list_space)
                            .setVerticalSpan(R.dimen.product_list_space)
                            .setColorResource(R.color.window_background)
                            .setShowLastLine(false)
                            .setDividerFromHeader(true)
                            .build();
                    recyclerView.addItemDecoration(gridItemDecoration);
                }

            }
            // Square image side: display width minus 29 dip, halved. Example: 1080 px wide at
            // density 3 gives 29 dip as 87 px, so (1080 - 87) / 2 = 496 px.
            int imageSize = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext, 29.0F)) / 2;
            adapter.setImageSize(imageSize, imageSize);
            adapter.setTitle(mTitle);
            if (getHeaderView() != null) {
                adapter.addHeaderView(getHeaderView());
            }
        } else {
            // The linear style uses 10-dip gaps with no top gap, starting after the header when
            // there is one.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(AndroidUtils.dip2px(mContext, 10.0F));
            spaceItemDecoration.setNeedSpaceTop(false);
            adapter = new NormalProductListAdapter(mContext, saleTimeType);
            adapter.setTitle(mTitle);
            if (getHeaderView() != null) {
                adapter.addHeaderView(getHeaderView());
                spaceItemDecoration.setStartIndex(1);
            } else {
                spaceItemDecoration.setStartIndex(0);
            }
            // Old child views and the previous decoration are removed before the new decoration is
            // added; the padding left over from the grid layouts is reset to zero.
            recyclerView.removeAllViews();
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(spaceItemDecoration);
            recyclerView.setPadding(0, 0, 0, 0);
        }
        adapter.useLoadMore();
        adapter.updateData(getDataSources());
        recyclerView.setAdapter(adapter);
        // Restores load-more state from the presenter: on the last page loading is disabled and
        // marked complete, otherwise it is re-armed.
        if (presenter != null && presenter.isLastPage()) {
            loadListener.setOnLoadDisable(true);
            loadListener.setOnLoadComplete();
        } else {
            loadListener.setOnLoadDisable(false);
            loadListener.setLoading(false);
        }
        if (getDataSources() != null) {
            // Scrolls back to the remembered first visible index only when it lies inside the
            // current data; index 0 needs no scroll.
            if (fisrtVisibleItem > 0 && fisrtVisibleItem < getDataSources().size()) {
                recyclerView.scrollToPosition(fisrtVisibleItem);
            }
        }
        // Adding to the cart first goes through Session.startLogin. Only on success is the size
        // popup shown, built from the item converted to a GoodInfo, and its confirm action calls
        // addCartPresenter.
        adapter.setAddCartListener(goodsBean -> {
            Session.startLogin(mContext, ((isSuccess, userEntity) -> {
                if (isSuccess) {
                    SizeInfoPopupWindow sizeInfoPopupWindow = new SizeInfoPopupWindow(mContext, false);
                    sizeInfoPopupWindow.setCouponStatus("0");
                    GoodInfo goodInfo = getGoodInfo(goodsBean);
                    sizeInfoPopupWindow.setAddCartConfirmListener((goodsInfo) -> {
                        addCartPresenter(goodsInfo);
                    });
                    sizeInfoPopupWindow.show(goodInfo);
                }
            }));

        });
        // Clicks at positions at or beyond the size of the current data are ignored.
        adapter.setOnItemClickListener((parent, view, position, id) -> {
            if (position < getDataSources().size()) {
                GoodsBean goodsBean = getDataSources().get(position);
                // Items of type 65556 carry a TopInfo and open the ranking screen. Any other item
                // opens product detail with its own ad id, or mAdId when that is empty, and
                // records a click event.
                if (goodsBean.getType() == 65556) {
                    TopInfo topInfo = (TopInfo) goodsBean.getData();
                    if (topInfo != null) {
                        RankingActivity.startMe(mContext, topInfo.topId);
                    }
                } else {
                    String adId = !TextUtils.isEmpty(goodsBean.getAdId()) ? goodsBean.getAdId() : mAdId;
                    ProductDetailActivity.startMe(mContext, goodsBean.getGoodId(), adId, mTitle);
                    uploadClickEvent(goodsBean, position);
                }
            }
        });

    }

    /**
     * Sends a goodsList click event with a one-based position string (position 0 is sent as "1"),
     * the search keyword, the good id and the item's ad id, falling back to mAdId.
     */
    protected void uploadClickEvent(GoodsBean goodsBean, int position) {
        ActiveGoodsListGoodsParam goodsListGoodsParam = new ActiveGoodsListGoodsParam(position + 1 + "", searchKeyWord, goodsBean.getGoodId());
        goodsListGoodsParam.adId = !TextUtils.isEmpty(goodsBean.getAdId()) ? goodsBean.getAdId() : mAdId;
        goodsListGoodsParam.area = "goodsList";
        StatisticsV2.getInstance().uploadCpEventV2(getContext(), CpEventV2.goodsList_goods, goodsListGoodsParam);
    }

    /**
     * The reload happens only when both presenter and filterState are non-null, but exposure data
     * is posted and cleared, and the More button refreshed, either way.
     */
    public void reloadForFilter(FilterState filterState) {
        if (presenter != null && filterState != null) {
            SimpleProgressDialog.show(mContext);
            presenter.reloadForFilter(filterState);
        }
        if (adapter != null && adapter.getListExposure() != null) {
            adapter.getListExposure().post(mContext);
            adapter.getListExposure().clean();
            adapter.resetLastExposePostion();
        }
        resetChooseBarStatus(filterState);

    }

    /**
     * Marks the choose bar's More button as active when AppUtils reports the filter state has any
     * filter set.
     */
    private void resetChooseBarStatus(FilterState filterState) {
        if (AppUtils.hasFilter(filterState) && chooseBarView != null) {
            chooseBarView.setMoreBtnStatus(true);
        } else {
            chooseBarView.setMoreBtnStatus(false);
        }
    }

    public ChooseBarView getChooseBarView() {
        return chooseBarView;
    }

    /**
     * Reads the current state from the choose bar's panel, or returns a new empty FilterState when
     * there is no bar or panel.
     */
    public FilterState getFilterState() {
        if (chooseBarView != null && chooseBarView.getPannel() != null) {
            return chooseBarView.getPannel().processFilterState();
        }
        return new FilterState();
    }

    /**
     * With isShow true, displays "current / total" with current capped at the presenter total, and
     * raises browse depth; for example, index 25 with total 20 shows 20 of 20 and sets depth to
     * 20. With isShow false, swaps the counter for the go-top button.
     */
    private void setGoTopView(int index, boolean isShow) {
        go_top_container.setVisibility(View.VISIBLE);
        if (isShow) {
            go_top_num_cur.setText(String.valueOf(index > presenter.getTotalNum() ? presenter.getTotalNum() : index));
            go_top_num_total.setText(String.valueOf(presenter.getTotalNum()));
            go_top_num_view.setVisibility(View.VISIBLE);
            go_top_view.setVisibility(View.GONE);
            if (index > nBrowseDepth) {
                nBrowseDepth = index > presenter.getTotalNum() ? presenter.getTotalNum() : index;
            }
        } else {
            go_top_num_view.setVisibility(View.GONE);
            go_top_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Jumps straight to the first position without animation and hides the widget.
     */
    private void gotoTop() {
        recyclerView.scrollToPosition(0);
        go_top_container.setVisibility(View.GONE);
    }

    /**
     * The retry button on the fail view shows the progress dialog and calls the presenter's reTry.
     */
    private void initFailView() {
        fail_view_container = (LinearLayout) rootView.findViewById(R.id.fail_view_container);
        failView = new LoadFailView(mContext);
        failView.showRrefreshBtn();
        failView.setOnRefreshListener(new LoadFailView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    SimpleProgressDialog.show(mContext);
                    presenter.reTry();
                }
            }
        });

    }

    public View getView() {
        return rootView;
    }

    public Context getContext() {
        return mContext;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Casts the context to Activity, so this throws if the view was built with any other Context.
     */
    public Intent getIntent() {
        return ((Activity) mContext).getIntent();
    }

    /**
     * Replaces the fail container's content with the given view and makes the list INVISIBLE
     * rather than GONE, so its space in the layout is kept.
     */
    public void setFailViewVisible(View container) {
        if (fail_view_container != null) {
            fail_view_container.setVisibility(View.VISIBLE);
            fail_view_container.removeAllViews();
            fail_view_container.addView(container);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Dismisses the dialog and the fail view, stops the refresh spinner and merges the data.
     * Load-more state is set after the merge from presenter.isLastPage, and the first good id is
     * recorded for page 1 only.
     */
    @Override
    public void onGetProductListSucess(List<GoodsBean> list) {
        SimpleProgressDialog.dismiss();
        if (fail_view_container != null) {
            fail_view_container.setVisibility(View.GONE);
        }
        if (list != null) {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        handleResponseListData(list);
        if (presenter.isLastPage()) {
            loadListener.setOnLoadDisable(true);
            loadListener.setOnLoadComplete();
        } else {
            loadListener.setOnLoadDisable(false);
            loadListener.setLoading(false);
        }

        if (presenter.getCurrentPage() == 1) {
            if (list != null && !list.isEmpty()) {
                mFirstGoodId = list.get(0).getGoodId();
            }
        }
    }

    /**
     * An empty page 1 shows the empty state, and an empty later page adds nothing. A load-more
     * response is appended to all three lists; any other response replaces them and scrolls back
     * to the top.
     */
    protected void handleResponseListData(List<GoodsBean> list) {
        if (isNoData(list)) {
            if (presenter.getCurrentPage() == 1) {
                showEmptyState();
            }
        } else {
            if (presenter != null && presenter.isLoadMore()) {
                try {
                    for (GoodsBean goodsBean : list) {
                        staggeredDataSource.add(goodsBean);
                        if (goodsBean.getType() != 65556) {
                            listDataSource.add(goodsBean);
                            gridDataSource.add(goodsBean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                staggeredDataSource.clear();
                listDataSource.clear();
                gridDataSource.clear();
                for (GoodsBean goodsBean : list) {
                    staggeredDataSource.add(goodsBean);
                    if (goodsBean.getType() != 65556) {
                        listDataSource.add(goodsBean);
                        gridDataSource.add(goodsBean);
                    }
                }
                adapter.updateData(getDataSources());
                recyclerView.scrollToPosition(0);
                if (mShowGridUiStyle) {
                    // The tip is shown 500 ms later, anchored to the grid icon. The count is saved
                    // plus one, so after three showings mShowGridUiStyle starts out false.
                    BaseApplication.getHandler().postDelayed(() -> SimpleGridUiStylePopupWindow.show(mContext, chooseBarView.getGridIcon()), 500);
                    mShowGridUiStyle = false;
                    WholesalePreferenceUtils.saveGridStyleTipCount(mContext, mShowCount + 1);
                }
            }
        }
    }


    /**
     * With header data present, an empty list is not treated as no data; a missing adapter always
     * is.
     */
    protected boolean isNoData(List<GoodsBean> list) {
        return adapter == null || (ListUtils.emptyList(list) && !hasHeaderData());
    }

    public String getFirstGoodId() {
        return mFirstGoodId;
    }

    protected void showEmptyState() {
        addFailView();
    }

    private void addListView() {
        if (bodyView != null) {
            bodyView.removeAllViews();
            bodyView.addView(rootView);
        }
    }

    /**
     * Shows the no-data layout only for a first load or reload, so a failed or empty next page
     * leaves the existing list on screen.
     */
    private void addFailView() {
        if (bodyView != null && presenter != null && !presenter.isLoadMore()) {
            View failView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_no_data_layout, null);
            setFailViewVisible(failView);
        }
    }

    /**
     * Staggered grid uses the full list, plain grid the filtered grid list, and the linear layout
     * the filtered list list.
     */
    public List<GoodsBean> getDataSources() {
        if (isGridUiStyle) {
            if (isStaggeredGrid()) {
                return staggeredDataSource;
            }
            return gridDataSource;
        }
        return listDataSource;
    }

    /**
     * Stores the brand's ad id for both the adapter and this view, where clicks and add-to-cart
     * fall back to it.
     */
    @Override
    public void onGetBrandListSucess(BrandInfo brandInfo) {
        if (adapter != null && brandInfo != null) {
            adapter.setAdId(brandInfo.adId);
        }
        if (brandInfo != null) {
            mAdId = brandInfo.adId;
        }
    }

    /**
     * Stops the dialog, the spinner and the pending load, then shows the no-data view unless the
     * failure came from loading more.
     */
    @Override
    public void onGetProductListFail(JalsaLiaException error) {
        SimpleProgressDialog.dismiss();
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadListener.setOnLoadComplete();
        addFailView();
    }

    /**
     * Passes teardown on to the current adapter; the host should call this when the screen is
     * destroyed.
     */
    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestory();
        }
    }

    public void setSearchKeyWord(String keyWord) {
        this.searchKeyWord = keyWord;
    }

    /**
     * Returns the first small image URL, or null when the image list is null or empty.
     */
    private String getFirstImage(GoodsBean goodsBean) {
        if (goodsBean.getGoodSmallImage() != null && !goodsBean.getGoodSmallImage().isEmpty()) {
            return goodsBean.getGoodSmallImage().get(0);
        }
        return null;
    }

    /**
     * Each call creates a new ProductDetailPresenter just to convert the list item into cart data.
     */
    private GoodInfo getGoodInfo(GoodsBean goodsBean) {
        ProductDetailPresenter presenter = new ProductDetailPresenter();
        return presenter.getGoodInfo(goodsBean);
    }

    /**
     * 加车
     */
    private void addCartPresenter(GoodInfo goodInfo) {
        // Tags the cart request with a fixed tracking name, the screen's ad id and the good id,
        // and uses a new CartPresenter for each add.
        CartPresenter.CartBuryPointInfo cartBuryPointInfo = new CartPresenter.CartBuryPointInfo();
        cartBuryPointInfo.buryPointName = "wdg_add_cart_goods_list";
        cartBuryPointInfo.adId = mAdId;
        cartBuryPointInfo.goodsId = goodInfo.goodId;

        CartPresenter mCartPresenter = new CartPresenter(mContext);
        mCartPresenter.addCartPresenter(goodInfo, cartBuryPointInfo);
    }

    /**
     * Null until an adapter exists.
     */
    public ListGoodsExposure getListGoodsExposure() {
        if (adapter != null) {
            return adapter.getListExposure();
        }
        return null;
    }

    protected void setSwipeRefreshLayoutEnabled(boolean isEnabled) {
        swipeRefreshLayout.setEnabled(isEnabled);
    }

    /**
     * Default hooks: no header view, no header data and a plain two-column grid instead of a
     * staggered one; subclasses override them, and each is read while the adapter is being built.
     */
    protected View getHeaderView() {
        return null;
    }

    protected boolean hasHeaderData() {
        return false;
    }

    protected boolean isStaggeredGrid() {
        return false;
    }
}
