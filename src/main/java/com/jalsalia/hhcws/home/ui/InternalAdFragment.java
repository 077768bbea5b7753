/*
 * Shows a paged list of HotSellModel items, filtered by an optional zone id taken from the
 * arguments. initView wires a HotPresenter, a HomeListAdapter built from the presenter's models,
 * and a WhileListDataMonitor that receives this fragment as its data transfer. initData sets the
 * zone and loads the first page, and the scroll listener's callback asks for later pages. Each
 * successful refresh or page load starts the monitor, which can read and notify the list through
 * getDataSources and notifyDataChanged. onDestroy cancels it. Errors only reset the paging state;
 * this fragment has no empty-view handling.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.fragment.ConnectionFragment;
import com.jalsalia.hhcws.home.WhileListDataMonitor;
import com.jalsalia.hhcws.home.adapter.HomeListAdapter;
import com.jalsalia.hhcws.home.event.HotSellRefreshEvent;
import com.jalsalia.hhcws.home.model.HotSellModel;
import com.jalsalia.hhcws.home.presenter.HotPresenter;
import com.jalsalia.hhcws.home.view.IHotSellView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 内部广告位展示页面
 */

public class InternalAdFragment extends ConnectionFragment implements IHotSellView, WhileListDataMonitor.IDataTransfer {

    private RecyclerView mRecycleView;
    private HomeListAdapter mAdapter;
    private HotPresenter mPresenter;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;

    /**
     * This is created in initView and is null before then, which is why the start and cancel calls
     * check it.
     */
    private WhileListDataMonitor mDataMonitor;

    /**
     * This is the argument key that newInstance writes and initData reads.
     */
    private static final String ZONEID = "extra_zoneid";

    public static InternalAdFragment newInstance(String zoneid) {

        Bundle bundle = new Bundle();
        InternalAdFragment fragment = new InternalAdFragment();
        bundle.putString(ZONEID, zoneid);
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDataMonitor != null) {
            mDataMonitor.cancelMonitor();
        }
    }

    @Override
    protected void initView(View rootView) {
        mPresenter = new HotPresenter(getActivity(), this, 0);

        mRecycleView = rootView.findViewById(R.id.recyclerview);

        mAdapter = new HomeListAdapter(getActivity(), mPresenter.getModels(), 0);
        // The adapter's refresh callback ignores the page index and size it is given and always
        // runs a full pullToRefresh.
        mAdapter.setRefreshCallbcak((pageIndex, pageSize) -> {
            pullToRefresh();
        });
        //使用加载更多功能
        mAdapter.useLoadMore();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        // dip2px needs the activity's context, so item spacing is added only while the fragment is
        // attached.
        if (getActivity() != null) {
            mRecycleView.addItemDecoration(new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(), 12)));
        }
        mRecycleView.setAdapter(mAdapter);

        // Here the monitor is only created. It is first started when data arrives in refresh or
        // loadMore.
        mDataMonitor = new WhileListDataMonitor(this);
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
        if (getArguments() != null) {
            String zoneid = getArguments().getString(ZONEID);
            // When the zone id is missing or empty, the presenter's zone is not set.
            if (!TextUtils.isEmpty(zoneid)) {
                mPresenter.setZoneId(zoneid);
            }
        }

        mPresenter.loadList();
    }

    private void startDataMonitor() {
        if (mDataMonitor != null) {
            mDataMonitor.monitor();
        }
    }

    @Override
    public void refresh(boolean isnext, int totalNums) {
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        // When there is no next page, paging is disabled and marked complete. Paging is not turned
        // back on here; pullToRefresh and the refresh event do that.
        if (!isnext) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        // The monitor is started after every refresh and again after every page in loadMore.
        startDataMonitor();
    }

    @Override
    public void loadMore(boolean isnext, int totalNums) {
        mRecyclerViewScrollListener.setOnLoadComplete();
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setOnLoadDisable(isnext ? false : true);

        startDataMonitor();
    }

    @Override
    public void onException(Exception e, boolean isnext, int totalNums) {
        // An error leaves the list untouched and only ends the loading state. Paging is disabled
        // when there is no next page.
        mRecyclerViewScrollListener.onLoadFinish();
        if (!isnext) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
        }
    }

    /**
     * 重新启用加载更多并刷新列表
     */
    public void pullToRefresh() {
        // This returns early while the listener does not exist yet, which is until initListener
        // runs; in that case no refresh happens.
        if (mRecyclerViewScrollListener == null) {
            return;
        }
        // Paging is turned back on before reloading, because the last page of the previous load
        // disabled it.
        mRecyclerViewScrollListener.setOnLoadDisable(false);

        mPresenter.refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(HotSellRefreshEvent event) {
        // This is the same reset as pullToRefresh, except that the presenter refresh still runs
        // when the listener is null.
        if (mRecyclerViewScrollListener != null) {
            mRecyclerViewScrollListener.setOnLoadDisable(false);
        }
        mPresenter.refreshList();
    }

    @Override
    public List<HotSellModel> getDataSources() {
        return mAdapter != null ? mAdapter.getDataSource() : null;
    }

    @Override
    public void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
