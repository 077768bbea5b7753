/*
 * A RecyclerView that shows a goods list in one of three layouts (linear list, two-column grid or
 * two-column staggered grid) and builds a new adapter each time switchStyle is called. Callers set
 * options with the chained setters, then call switchStyle before submitData, because submitData
 * does nothing while there is no adapter. Scrolling drives the shared load-more listener and the
 * optional scroll callback. When the context is an AppCompatActivity, the activity's destroy event
 * flushes exposure data. Item clicks open either a ranking page or product detail, upload a click
 * statistic and notify the extra-click listener.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.model.GoodInfo;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.home.widget.NormalGridItemDecoration;
import com.jalsalia.hhcws.home.widget.StaggeredGridItemDecoration;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.adapter.BaseSearchProductListAdapter;
import com.jalsalia.hhcws.productlist.adapter.SearchGridProductListAdapter;
import com.jalsalia.hhcws.productlist.adapter.SearchNormalProductListAdapter;
import com.jalsalia.hhcws.productlist.adapter.SearchStaggeredGridProductListAdapter;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SearchGoodsModel;
import com.jalsalia.hhcws.productlist.presenter.ProductDetailPresenter;
import com.jalsalia.hhcws.ranking.activity.RankingActivity;
import com.jalsalia.hhcws.share.event.ShareIntentEvent;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveGoodsListGoodsParam;
import com.jalsalia.hhcws.widget.SizeInfoPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsListView extends RecyclerView implements LifecycleObserver {

    private RecyclerViewScrollListener mLoadListener;
    private BaseSearchProductListAdapter mAdapter;

    private OnLoadMoreListener mLoadMoreListener;
    private OnItemExtraClickListener mItemExtraClickListener;
    private OnScrollCallback mScrollCallback;

    /**
     * Click handlers index this list by adapter position, so it must stay in the same order and
     * length as the adapter's rows; it is filtered with filterForAdapter before every use.
     */
    private List<SearchGoodsModel> mGoodsDataSource = new ArrayList<>();
    private String mTitle;
    private String mAdId;
    private String mKeyword; //搜索词，无则为空
    private int mSaleTimeType;
    private boolean mUseStaggeredGrid; //是否使用瀑布流
    /**
     * Updated on every scroll event and read by restoreScrollPosition, so a style switch can
     * return to the same item.
     */
    private int mFirstVisibleItem;

    public GoodsListView(Context context) {
        super(context);
        init();
    }

    public GoodsListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Registering as a lifecycle observer is what makes onDestroy run; a failure to register is
     * only printed, and exposure is then never flushed on destroy.
     */
    private void init() {
        if (getContext() instanceof AppCompatActivity) {
            try {
                ((AppCompatActivity) getContext()).getLifecycle().addObserver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs when the scroll listener decides more items are needed: it first asks the caller
        // for the next page, then posts the exposure data the adapter has gathered so far.
        mLoadListener = new RecyclerViewScrollListener(this, () -> {
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
            if (mAdapter != null && mAdapter.getListExposure() != null) {
                mAdapter.getListExposure().post(getContext());
            }
        });
        mLoadListener.setShowFooterCount(1);//加载更多
        mLoadListener.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The +1 turns a zero-based index into a count; for example, last visible
                    // index 5 gives 6. The idle callback only fires when the count is above 2,
                    // that is, once the third item is on screen.
                    int lastVisibleCount = mLoadListener.getLastVisibleItemPosition(recyclerView) + 1;
                    if (lastVisibleCount > 2 && mScrollCallback != null) {
                        mScrollCallback.onScrollIdle(lastVisibleCount);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mFirstVisibleItem = mLoadListener.getFirstVisibleItemPosition(recyclerView);
                int lastVisibleCount = mLoadListener.getLastVisibleItemPosition(recyclerView) + 1;
                if (mScrollCallback != null) {
                    mScrollCallback.onFirstVisibleChanged(mFirstVisibleItem);
                    // isScrolling is true only while the list moves vertically (dy != 0) and more
                    // than two items have been reached.
                    mScrollCallback.onLastVisibleChanged(lastVisibleCount, dy != 0 && lastVisibleCount > 2);
                }
            }
        });
        addOnScrollListener(mLoadListener);
    }

    /**
     * Exposure is posted and cleared before the adapter is released, because resetExposure needs
     * the adapter's exposure object.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        resetExposure();
        if (mAdapter != null) {
            mAdapter.onDestory();
        }
    }

    /**
     * The title reaches the adapter only on the next switchStyle, but dispatchGoodsClick reads it
     * at click time.
     */
    public GoodsListView setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Unlike the other setters, this one also updates an existing adapter at once.
     */
    public GoodsListView setAdId(String adId) {
        mAdId = adId;
        if (mAdapter != null) mAdapter.setAdId(adId);
        return this;
    }

    public GoodsListView setKeyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public GoodsListView setSaleTimeType(int saleTimeType) {
        mSaleTimeType = saleTimeType;
        return this;
    }

    /**
     * Read by switchStyle to pick the grid kind, and at click time to decide whether a share event
     * is posted.
     */
    public GoodsListView setUseStaggeredGrid(boolean userStaggeredGrid) {
        mUseStaggeredGrid = userStaggeredGrid;
        return this;
    }

    public GoodsListView setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
        return this;
    }

    public GoodsListView setOnItemExtraClickListener(OnItemExtraClickListener listener) {
        mItemExtraClickListener = listener;
        return this;
    }

    public GoodsListView setOnScrollCallback(OnScrollCallback scrollCallback) {
        mScrollCallback = scrollCallback;
        return this;
    }

    /**
     * Every call replaces the layout manager and the adapter; options set since the last call,
     * such as title, sale time type and grid kind, take effect here.
     */
    public void switchStyle(boolean gridType) {
        if (gridType) {
            // The grid branch removes the old decoration here; the linear branch does the same
            // inside setupLinearLayout.
            clearItemDecoration();
            if (mUseStaggeredGrid) {
                setupStaggeredGrid();
            } else {
                setupGridLayout();
            }
            // Each of the two columns gets half of the display width less 29 dp of gutters. For
            // example, a 1080 px display at density 3 gives (1080 - 87) / 2 = 496 px square
            // images.
            int horizontalSpace = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(), 29)) / 2;
            mAdapter.setImageSize(horizontalSpace, horizontalSpace);
            mAdapter.setTitle(mTitle);
            mAdapter.setOnItemClickListener((parent, view, position, id) -> dispatchGoodsClick(mGoodsDataSource.get(position), position));
        } else {
            setupLinearLayout();
            mAdapter.setTitle(mTitle);
            mAdapter.setOnItemClickListener((parent, view, position, id) -> dispatchGoodsClick(mGoodsDataSource.get(position), position));
        }
        applyCommonAdapterConfig();
    }

    /**
     * Appending adds the filtered page to the end of the current list and redraws all rows.
     * Replacing swaps in the filtered list, or an empty list for null, and scrolls back to the
     * top.
     */
    public void submitData(List<SearchGoodsModel> goodsList, boolean isAppend) {
        if (mAdapter == null) {
            return;
        }
        // Filtering first keeps the list positions equal to the adapter positions used by the
        // click handlers.
        goodsList = filterForAdapter(goodsList);
        if (isAppend) {
            try {
                int position = mGoodsDataSource.size();
                if (goodsList != null)
                    mGoodsDataSource.addAll(position, goodsList);
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mGoodsDataSource = goodsList != null ? goodsList : new ArrayList<SearchGoodsModel>();
            mAdapter.updateData(mGoodsDataSource);
            scrollToPosition(0);
        }
    }

    /**
     * Only the linear adapter drops items of type 1 (ranking entries), and it builds a new list so
     * the caller's list is left as it is; the other adapters get the list unchanged, including
     * null.
     */
    private List<SearchGoodsModel> filterForAdapter(List<SearchGoodsModel> goodsList) {
        //ListView样式不需要显示排行榜，只展示商品项
        if (goodsList != null && mAdapter instanceof SearchNormalProductListAdapter) {
            List<SearchGoodsModel> dataSource = new ArrayList<>();
            for (SearchGoodsModel model : goodsList) {
                if (model.type != 1) {
                    dataSource.add(model);
                }
            }
            return dataSource;
        }
        return goodsList;
    }

    /**
     * With more pages, loading is re-enabled and the loading flag is cleared; without more,
     * loading is disabled and the listener is marked complete.
     */
    public void onLoadEnd(boolean hasMore) {
        if (mLoadListener == null) return;
        if (hasMore) {
            mLoadListener.setOnLoadDisable(false);
            mLoadListener.setLoading(false);
        } else {
            mLoadListener.setOnLoadDisable(true);
            mLoadListener.setOnLoadComplete();
        }
    }

    public void restoreScrollPosition() {
        //恢复列表的滑动位置
        if (mGoodsDataSource != null) {
            // Position 0 needs no scroll, and an index past the end of a shorter list is ignored.
            if (mFirstVisibleItem > 0 && mFirstVisibleItem < mGoodsDataSource.size()) {
                scrollToPosition(mFirstVisibleItem);
            }
        }
    }

    public BaseSearchProductListAdapter getGoodsAdapter() {
        return mAdapter;
    }

    public List<SearchGoodsModel> getDataSource() {
        // Prefers the adapter's own list once an adapter exists.
        return mAdapter != null ? mAdapter.getDataSource() : mGoodsDataSource;
    }

    public void setCouponStatus(String couponStatus) {
        if (mAdapter != null) mAdapter.setCouponStatus(couponStatus);
    }

    /**
     * Posting before clean keeps pending exposure data from being lost; resetting the last exposed
     * position lets items be counted again afterwards.
     */
    public void resetExposure() {
        if (mAdapter != null && mAdapter.getListExposure() != null) {
            mAdapter.getListExposure().post(getContext());
            mAdapter.getListExposure().clean();
            mAdapter.resetLastExposePostion();
        }
    }

    private void setupStaggeredGrid() {
        setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        mAdapter = new SearchStaggeredGridProductListAdapter(getContext());
        int decorationSize = AndroidUtils.dip2px(getContext(), 6);
        addItemDecoration(new StaggeredGridItemDecoration(decorationSize, decorationSize, decorationSize, decorationSize, 0, decorationSize * 2));
    }

    private void setupGridLayout() {
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
        // Header and footer rows span both columns; every other row takes one column.
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter != null && mAdapter.isFooterPostion(position)) {
                    return 2;
                }
                if (mAdapter != null && mAdapter.isHeaderPosition(position)) {
                    return 2;
                }
                return 1;
            }
        });
        setLayoutManager(glm);
        mAdapter = new SearchGridProductListAdapter(getContext());
        NormalGridItemDecoration decoration = new NormalGridItemDecoration.Builder(getContext())
                .setHorizontalSpan(R.dimen.product_list_space)
                .setVerticalSpan(R.dimen.product_list_space)
                .setColorResource(R.color.window_background)
                .setShowLastLine(false)
                .setDividerFromHeader(true)//Header不需要参与分割线的绘制
                .build();
        addItemDecoration(decoration);
    }

    private void setupLinearLayout() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(llm);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(AndroidUtils.dip2px(getContext(), 10));
        spaceItemDecoration.setNeedSpaceTop(false);
        // The sale time type is passed here at construction and set again in
        // applyCommonAdapterConfig.
        mAdapter = new SearchNormalProductListAdapter(getContext(), mSaleTimeType);
        spaceItemDecoration.setStartIndex(0);
        // Existing child views and decorations are removed before the 10 dp spacing is added, and
        // padding is zeroed for the list layout.
        removeAllViews();
        clearItemDecoration();
        addItemDecoration(spaceItemDecoration);
        setPadding(0, 0, 0, 0);
    }

    /**
     * Shared by all three layouts and run after the adapter is created. The current data is
     * refiltered for the new adapter and handed over before setAdapter, and the scroll position is
     * restored last, once the adapter is attached.
     */
    private void applyCommonAdapterConfig() {
        mAdapter.setAdId(mAdId);
        mAdapter.setSaleTimeType(mSaleTimeType);
        // Adding to the cart needs a login first. On success, a size picker opens for the product,
        // and its confirm button adds the chosen item with tracking info naming this list and its
        // ad id.
        mAdapter.setAddCartListener(goodsBean -> Session.startLogin(getContext(), (status, userEntity) -> {
            if (status) {
                SizeInfoPopupWindow sizeInfoPopupWindow = new SizeInfoPopupWindow(getContext(), false);
                sizeInfoPopupWindow.setCouponStatus(mAdapter.getCouponStatus());
                ProductDetailPresenter detailPresenter = new ProductDetailPresenter();
                GoodInfo goodInfo = detailPresenter.getGoodInfo(goodsBean);
                sizeInfoPopupWindow.setAddCartConfirmListener(info -> {
                    CartPresenter.CartBuryPointInfo pointInfo = new CartPresenter.CartBuryPointInfo();
                    pointInfo.buryPointName = "wdg_add_cart_goods_list";
                    pointInfo.adId = mAdId;
                    pointInfo.goodsId = info.goodId;
                    CartPresenter cartPresenter = new CartPresenter(getContext());
                    cartPresenter.addCartPresenter(info, pointInfo);
                });
                sizeInfoPopupWindow.show(goodInfo);
            }
        }));
        mAdapter.useLoadMore();
        // Ranking entries dropped when switching to the linear layout are not restored by
        // switching back to a grid; only the next non-append submitData brings them back.
        mGoodsDataSource = filterForAdapter(mGoodsDataSource);
        mAdapter.updateData(mGoodsDataSource);
        setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        restoreScrollPosition();
    }

    /**
     * Removes only the first decoration; each setup method adds one.
     */
    private void clearItemDecoration() {
        if (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
    }

    private void dispatchGoodsClick(SearchGoodsModel goodsModel, int position) {
        // type 1 为排行榜项
        if (goodsModel.type == 1) {
            RankingActivity.startMe(getContext(), goodsModel.topId);
        } else {
            GoodsBean goodsBean = getGoodsBean(goodsModel);
            if (goodsBean == null) return;
            // The list's own ad id wins; the goods item's ad id is used only when the list has
            // none.
            String adId = !TextUtils.isEmpty(mAdId) ? mAdId : goodsBean.getAdId();
            ProductDetailActivity.startMe(getContext(), goodsBean.getGoodId(), adId, mTitle);
            uploadClickEvent(goodsBean, position);
            // The sticky share event is posted for the linear and normal grid layouts, not for the
            // staggered grid.
            if (!mUseStaggeredGrid) {
                ShareIntentEvent event = new ShareIntentEvent();
                event.goodsBean = goodsBean;
                EventBus.getDefault().postSticky(event);
            }
            if (mItemExtraClickListener != null) {
                mItemExtraClickListener.onItemExtraClick(goodsModel, goodsBean, position);
            }
        }
    }

    private void uploadClickEvent(GoodsBean goodsBean, int position) {
        // The position is sent one-based as a string, so the first item (position 0) is reported
        // as "1".
        ActiveGoodsListGoodsParam param = new ActiveGoodsListGoodsParam(position + 1 + "", mKeyword, goodsBean.getGoodId());
        param.adId = !TextUtils.isEmpty(mAdId) ? mAdId : goodsBean.getAdId();
        param.area = "goodsList";
        StatisticsV2.getInstance().uploadCpEventV2(getContext(), CpEventV2.goodsList_goods, param);
    }

    private GoodsBean getGoodsBean(SearchGoodsModel goodsModel) {
        return goodsModel == null ? null : goodsModel.goods;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(SearchGoodsModel model, int position);
    }

    public interface OnItemExtraClickListener {
        void onItemExtraClick(SearchGoodsModel model, GoodsBean goodsBean, int position);
    }

    public interface OnScrollCallback {
        void onScrollIdle(int lastVisibleCount);

        void onFirstVisibleChanged(int firstVisiblePosition);

        void onLastVisibleChanged(int lastVisiblePosition, boolean isScrolling);
    }
}
