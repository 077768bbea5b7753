/*
 * Runs a product search list inside a fragment and ties its loading to whether the fragment is
 * visible to the user. initView builds the request from the arguments and the host activity,
 * creates the list view, and either loads at once or keeps a deferred Runnable in loadThread.
 * startSearchByKw and startSearchByStoreOnly follow the same rule: they run now or replace the
 * deferred Runnable. onUserVisible then posts that Runnable on the main-thread handler.
 * setUserVisibleHint keeps isUIVisible current, and every one of these paths reads it. Most public
 * methods delegate to the list view and return null or 0, or do nothing, until initView has
 * created it; session events received over EventBus refresh the list.
 */
package com.jalsalia.hhcws.productlist.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.synerel.sdk.base.BaseFragment;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.NewSearchProductListActivity;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.view.SearchProductListView;
import com.jalsalia.hhcws.productlist.view.SearchTabView;
import com.jalsalia.hhcws.session.event.SessionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchProductListFragment extends BaseFragment {
    private String title;
    /**
     * 当前fragment是否对用户可见
     */
    protected boolean isUIVisible;
    /**
     * 该View是否已经初始化完成
     */
    protected boolean isViewCreated;
    /**
     * 该View是否使用过Lazy模式
     */
    protected boolean isLazyIn;
    /**
     * 首次可见
     */
    protected boolean isFirstVisible;
    /**
     * 首次不可见
     */
    protected boolean isFirstInvisible;
    /**
     * Tab strip supplied by the host. The no-data callback hides it and the success callback shows
     * it again; it may be null, and both callbacks allow for that.
     */
    private SearchTabView mSearchTabView;
    /**
     * Copied into the list view's choose bar only in initView, so setChooseBarOrigin_id has to be
     * called before the view is created to have any effect.
     */
    private int origin_id;
    private SearchProductListView productListView;
    private OnSearchListener mOnSearchListener;
    /**
     * Main-looper handler created in initView. While it is still null, onUserVisible leaves a
     * deferred load in place.
     */
    Handler handler;
    /**
     * Holds at most one deferred load while the fragment is not visible. Each new search request
     * replaces it, and it is cleared as soon as it is posted, so it runs once.
     */
    private Runnable loadThread;


    /**
     * These argument keys must match the ones initView reads back.
     */
    public static SearchProductListFragment newInstance(String keyword, int saleTimeType, boolean isStoreFilter) {
        Bundle args = new Bundle();
        args.putInt("saleTimeType", saleTimeType);
        args.putString("search_keyword", keyword);
        args.putBoolean("store_only", isStoreFilter);

        SearchProductListFragment fragment = new SearchProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnSearchListener(OnSearchListener mOnSearchListener) {
        this.mOnSearchListener = mOnSearchListener;
    }

    @Override
    protected void initView(View view) {
        // Guarded so a repeated initView does not register the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler = new Handler(Looper.getMainLooper());

        // Defaults used when no arguments were set: sale time type 0, no keyword, not store-only.
        int saleTimeType = 0;
        String keyword = null;
        boolean isStoreFilter = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            saleTimeType = getArguments().getInt("saleTimeType", 0);
            keyword = getArguments().getString("search_keyword");
            isStoreFilter = getArguments().getBoolean("store_only");
        }

        // Only the search activity can report a tapped suggestion. Under any other host,
        // searchSource stays "0".
        boolean isClickSuggestKeyword = false;
        if (getActivity() instanceof NewSearchProductListActivity) {
            isClickSuggestKeyword = ((NewSearchProductListActivity) getActivity()).isClickSuggestKeyword();
        }
        BrandGoodsParam brandGoodsParam = new BrandGoodsParam();
        brandGoodsParam.saleTimeType = String.valueOf(saleTimeType);
        brandGoodsParam.keyword = keyword;
        // The booleans become the request's flags: store-only true gives storeOnly 1, and a tapped
        // suggestion gives searchSource "1".
        brandGoodsParam.storeOnly = isStoreFilter ? 1 : 0;
        brandGoodsParam.searchSource = isClickSuggestKeyword ? "1" : "0";
        productListView = new SearchProductListView(getActivity());
        productListView.setBodyView((LinearLayout) findViewById(R.id.content));
        productListView.setSaleTimeType(saleTimeType);
        productListView.setChooseBarOrigin_id(origin_id);
        final String finalKeyword = keyword;
        // The listener field is read when a search happens, so a listener set through
        // setOnSearchListener after initView still receives searches started inside the list view.
        productListView.setOnSearchListener(keywrod -> {
            if (mOnSearchListener != null) {
                mOnSearchListener.onSearch(keywrod);
            }
        });
        if (productListView != null) {
            if (productListView.getChooseBarView()!=null){
                productListView.getChooseBarView().setSaleTimeType(saleTimeType);
                productListView.getChooseBarView().setKeyword(finalKeyword);
                System.out.println("searchFragment " + title + " 懒加载调试：initView loadList");
                // Visible with nothing pending: load now. Otherwise store the parameters so getters
                // such as getSearchGoodsParam already return them, keep any newer pending request,
                // and run it now if visible or defer it to onUserVisible.
                if (isUIVisible && loadThread == null) {
                    productListView.load(brandGoodsParam);
                } else {
                    productListView.setSearchGoodsParam(brandGoodsParam);
                    if (loadThread == null) {
                        loadThread = new Runnable() {
                            @Override
                            public void run() {
                                productListView.load(brandGoodsParam);
                            }
                        };
                    } else if (isUIVisible) {
                        handler.post(loadThread);
                        loadThread = null;
                    }
                }
            }
        }

        if (productListView != null) {
            // A no-data result hides the tab strip and the filter bar, and a later successful
            // search shows both again.
            productListView.setOnSearchOnDataListener(() -> {
                if (mSearchTabView != null) {
                    mSearchTabView.setVisibility(View.GONE);
                }
                productListView.getChooseBarView().setVisibility(View.GONE);
            });
            productListView.setOnSearchSuccessListener(() -> {
                if (mSearchTabView != null) {
                    mSearchTabView.setVisibility(View.VISIBLE);
                }
                productListView.getChooseBarView().setVisibility(View.VISIBLE);
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unregistering is printed and swallowed, so view teardown continues.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_search_list_layout;
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Depth reported by the list view, or 0 before initView has created it.
     */
    public int getBrowseDepth() {
        if (productListView != null) {
            return productListView.getBrowseDepth();
        }
        return 0;
    }

    /**
     * Drops any older deferred load first, so only the latest request runs: at once when visible,
     * otherwise when onUserVisible posts it.
     */
    public void startSearchByKw(String keyword) {
        System.out.println("searchFragment " + title + " 懒加载调试：startSearchByKw");
        loadThread = null;
        if (isUIVisible) {
            if (productListView != null) {
                productListView.startLoadProcess(keyword);
            }
        } else {
            loadThread = new Runnable() {
                @Override
                public void run() {
                    if (productListView != null) {
                        productListView.startLoadProcess(keyword);
                    }
                }
            };
        }
    }

    /**
     * Same run-now-or-defer rule as startSearchByKw; a store-only reload replaces any pending
     * keyword search and the reverse.
     */
    public void startSearchByStoreOnly(boolean isStoreOnly) {
        System.out.println("searchFragment " + title + " 懒加载调试：startSearchByStoreOnly");
        loadThread = null;
        if (isUIVisible) {
            if (productListView != null) {
                productListView.startLoadProcess(isStoreOnly);
            }
        } else {
            loadThread = new Runnable() {
                @Override
                public void run() {
                    if (productListView != null) {
                        productListView.startLoadProcess(isStoreOnly);
                    }
                }
            };
        }
    }

    /**
     * Returns true only when a filter panel was showing and has now been dismissed, and false when
     * there was nothing to close.
     */
    public boolean closeFilterPannel() {
        if (productListView != null
                && productListView.getChooseBarView() != null
                && productListView.getChooseBarView().getPannel() != null
                && productListView.getChooseBarView().getPannel().isShowing()) {
            productListView.getChooseBarView().getPannel().dismiss();
            return true;
        }
        return false;
    }

    public void setChooseBarOrigin_id(int old_id) {
        origin_id = old_id;
    }

    /**
     * Setting a new keyword also resets the current filter selection. It does nothing before the
     * list view exists.
     */
    public void setChooseBarKeyword(String keyword) {
        if (productListView != null
                && productListView.getChooseBarView() != null) {
            productListView.getChooseBarView().setKeyword(keyword);
            productListView.getChooseBarView().resetFilter();
        }
    }

    /**
     * Counts as empty both before the list view exists and when the presenter reports a total of
     * 0.
     */
    public boolean isDataEmpty() {
        return this.productListView == null || productListView.getPresenter().getTotalNum() == 0;
    }

    public String getKeyword() {
        return this.productListView != null ? productListView.getKeyword() : null;
    }

    public FilterState getFilterState() {
        return productListView != null ? productListView.getFilter() : null;
    }

    public int getBrandCount() {
        return productListView != null ? productListView.getBrandCount() : 0;
    }

    public BrandGoodsParam getSearchGoodsParam() {
        return productListView != null ? productListView.getSearchGoodsParam() : null;
    }

    public void setSearchTabView(SearchTabView tabView) {
        this.mSearchTabView = tabView;
    }

    public void setKeywordArea(String keyword) {
        if (this.productListView != null) {
            this.productListView.setKeywordArea(keyword);
        }
    }

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    /**
     * Each call updates isUIVisible, which initView and the start-search methods read to choose
     * between loading now and deferring. When the first-visible flag is set, the first visible
     * change goes to lazyLoad instead of onUserVisible. When the first-invisible flag is set, the
     * first hidden change skips onUserInvisible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isLazyIn = true;
        if (isVisibleToUser) {
            isUIVisible = true;
            if (isFirstVisible) {
                isFirstVisible = false;
                lazyLoad();
            } else {
                onUserVisible();
            }
        } else {
            isUIVisible = false;
            if (isFirstInvisible) {
                isFirstInvisible = false;
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * 懒加载
     */
    private void lazyLoad() {
        // Needs both a created view and visibility, so whichever of onViewCreated and the
        // first-visible path comes second triggers onFirstUserVisible.
        if (isViewCreated && isUIVisible) {
            onFirstUserVisible();
        }
    }

    /**
     * fragment第一次可见
     */
    protected void onFirstUserVisible() {
        System.out.println("searchFragment " + title + " 懒加载调试：onFirstUserVisible");
    }

    /**
     * fragment可见
     */
    public void onUserVisible() {
        System.out.println("searchFragment " + title + " 懒加载调试：onUserVisible");
        // Posting runs the deferred load after the current callback returns. Clearing the field
        // straight away keeps a second visibility change from running it again.
        if (loadThread != null && handler != null) {
            handler.post(loadThread);
            loadThread = null;
        }
    }

    /**
     * 当前界面不可见
     */
    protected void onUserInvisible() {
        System.out.println("searchFragment " + title + " 懒加载调试：onUserInvisible");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        // Event codes 2 and 1 both reload the current results; any other code is ignored.
        if (event.code == 2) {

            productListView.refresh();
        } else if (event.code == 1) {


            productListView.refresh();
        }
    }
}
