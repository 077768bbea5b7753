/*
 * Shows a paged list of HotSellModel items for one HomeCategory read from the fragment arguments.
 * initView builds a HotPresenter and a HomeListAdapter from the presenter's models, and initData
 * asks for the first page. The scroll listener's callback asks the presenter for further pages.
 * The presenter answers through refresh, loadMore and onException, which turn paging on or off on
 * the scroll listener and switch between the data view and an empty view. EventBus events for
 * follows, login, refresh requests, warehouse changes and auto-added items change or reload the
 * list, and getDataSources and notifyDataChanged expose it to HomeDataMonitor.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.HomeDataMonitor;
import com.jalsalia.hhcws.home.adapter.HomeListAdapter;
import com.jalsalia.hhcws.home.event.AutoAddedDataEvent;
import com.jalsalia.hhcws.home.event.HotSellRefreshEvent;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.model.HotSellModel;
import com.jalsalia.hhcws.home.presenter.HotPresenter;
import com.jalsalia.hhcws.home.view.IHotSellView;
import com.jalsalia.hhcws.home.widget.HomeSpaceItemDecoration;
import com.jalsalia.hhcws.productlist.event.FollowEvent;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页品牌列表
 */

public class IndexBrandFragment extends BaseParentFragment implements IHotSellView, HomeDataMonitor.IDataTransfer {
    private RecyclerView mRecycleView;
    private HomeListAdapter mAdapter;
    private HotPresenter mPresenter;
    /**
     * This is created in initListener, so it is null until then. onWarehouseChanged checks for
     * that case.
     */
    private RecyclerViewScrollListener mRecyclerViewScrollListener;

    public static IndexBrandFragment newInstance(HomeCategory category) {
        Bundle bundle = new Bundle();
        IndexBrandFragment fragment = new IndexBrandFragment();
        // The category is stored under this key and read back in initView, so it must be
        // Serializable.
        bundle.putSerializable("intent_extra_key1", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_hot_sell;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate lets events arrive before the view exists. The isRegistered
        // guard is needed because initView registers too. Any exception is printed and then
        // ignored.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment unregisters when its view is destroyed. If the view is created again
        // without onCreate running again, the registration in initView restores it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View provideDataView() {
        return mRecycleView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView(View rootView) {
        // This assumes arguments were set, as newInstance does. With no arguments, getArguments()
        // returns null and this line throws.
        HomeCategory category = (HomeCategory) getArguments().getSerializable("intent_extra_key1");

        mPresenter = new HotPresenter(getActivity(), this, 0);
        mPresenter.setHomeCategory(category);
        mPresenter.setShowBanner(true);

        mRecycleView = rootView.findViewById(R.id.recyclerview);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Turning off change animations makes updates such as follow-state changes redraw in place
        // without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        mRecycleView.setItemAnimator(animator);

        mAdapter = new HomeListAdapter(getActivity(), mPresenter.getModels(), 0);
        mAdapter.setHomeCategory(category);
        // The adapter's refresh callback passes its page index and page size straight to the
        // presenter.
        mAdapter.setRefreshCallbcak((pageIndex, pageSize) -> {
            mPresenter.loadList(pageIndex, pageSize);
        });
        //使用加载更多功能
        mAdapter.useLoadMore();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);

        HomeSpaceItemDecoration spaceItemDecoration = new HomeSpaceItemDecoration(AndroidUtils.dip2px(getActivity(), 12));
        mRecycleView.addItemDecoration(spaceItemDecoration);

        mRecycleView.setAdapter(mAdapter);
        super.initView(rootView);
        // The fragment registers again after the view is built, for when onDestroyView has
        // unregistered it but onCreate has not run again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void initListener() {
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecycleView, () -> {
            if (mPresenter != null) {
                mPresenter.loadMore();
            }
        });
        mRecyclerViewScrollListener.setToggleLoadMoreCount(3);
        mRecycleView.addOnScrollListener(mRecyclerViewScrollListener);
    }


    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mPresenter.loadList();
    }


    /*===============================================Listener===================================================*/

    @Override
    public void refresh(boolean isnext, int totalNums) {
        // The loading flag is cleared first so that a later scroll can start another page load.
        mRecyclerViewScrollListener.setLoading(false);
        // With no next page, load more is switched off until something re-enables it, such as a
        // warehouse change or a later refresh that reports a next page.
        if (!isnext) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        } else {
            mRecyclerViewScrollListener.setOnLoadDisable(false);
        }
        // A null or empty list shows the empty-state message with the receiving image. Either way
        // the adapter is notified so it matches the data.
        if (mAdapter.getDataSource() == null || mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("\u597d\u8d27\u6b63\u5728\u8def\u4e0a~", R.mipmap.default_receiving);
            mAdapter.notifyDataSetChanged();
        } else {
            varyViewHelper.showDataView();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMore(boolean isnext, int totalNums) {
        mRecyclerViewScrollListener.setOnLoadComplete();
        // This uses the same rule as refresh: when there is no next page, further paging is
        // disabled.
        mRecyclerViewScrollListener.setOnLoadDisable(isnext ? false : true);
        if (mAdapter.getDataSource() == null || mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("\u597d\u8d27\u6b63\u5728\u8def\u4e0a~", R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onException(Exception e, boolean isnext, int totalNums) {
        // After an error, paging is disabled only when there is no next page; otherwise it stays
        // on, so scrolling tries again. An empty list shows the network-error message with its
        // image, while a list that already has data stays visible.
        mRecyclerViewScrollListener.onLoadFinish();
        if (!isnext) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
        }
        if (mAdapter.getDataSource() == null || mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("\u7f51\u7edc\u4e0d\u7ed9\u529b,\u8bf7\u7a0d\u540e\u518d\u8bd5", R.mipmap.default_badnetwork);
        } else {
            varyViewHelper.showDataView();
        }

        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followBrandChange(FollowEvent followEvent) {
        // 刷新关注状态
        mPresenter.toggleFollowEvent(followEvent);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        // A change in the login session reloads the list from the start through the presenter.
        mPresenter.refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(HotSellRefreshEvent event) {
        mPresenter.refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoAddHotSaleModel(AutoAddedDataEvent autoAddedEvent) {

        if (isPreSaleType()) {
            return;
        }

        // The event's removedModels list is put at the top of the adapter's list; for example, [A,
        // B] with [X] becomes [X, A, B]. A null list is ignored.
        List<HotSellModel> addedModelList = autoAddedEvent.removedModels;

        if (addedModelList == null) {
            return;
        }

        mAdapter.getDataSource().addAll(0, addedModelList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public List<HotSellModel> getDataSources() {
        // This returns null until initView has created the adapter.
        return mAdapter != null ? mAdapter.getDataSource() : null;
    }

    @Override
    public void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private boolean isPreSaleType() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarehouseChanged(WarehouseEvent event) {
        // The event can arrive after registration in onCreate but before initListener creates the
        // listener. In that case it is ignored and no refresh happens.
        if (mRecyclerViewScrollListener == null) {
            return;
        }
        // Paging is turned back on because an earlier last-page result may have disabled it.
        mRecyclerViewScrollListener.setOnLoadDisable(false);
        mPresenter.refreshList();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The bury point is sent on each later visibility, as well as in onFirstUserVisible.
        sendBuryPoint();
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        sendBuryPoint();
    }

}
