/*
 * Loads a paged brand flow for one advert and shows it in a list. loadPage fetches a page from
 * HomeService on a background thread. Back on the UI thread it converts each BrandItem into a
 * FlowingBrandModel, updates mModels and the load-more state, then switches between the data and
 * empty views. Page 1 is requested on the first data load and on every FlowingBrandRefreshEvent,
 * and later pages come from the scroll listener's loadMore. The fragment is registered on the
 * event bus from onCreate to onDestroy.
 */
package com.jalsalia.hhcws.home.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.Task;

import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.FlowListAdapter;
import com.jalsalia.hhcws.home.event.FlowingBrandRefreshEvent;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.home.model.FlowBrandResult;
import com.jalsalia.hhcws.home.model.FlowingBrandModel;
import com.jalsalia.hhcws.home.model.FlowingBrandParam;
import com.jalsalia.hhcws.home.service.HomeService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 品流页（流通价品牌）：按广告位分页加载品牌，品牌类型 3 是广告行，0 和 1 是品牌行。
 */
public class FlowBrandFragment extends BaseParentFragment {
    private static final int PAGE_SIZE = 20;

    private RecyclerView mRecyclerView;
    private ProgressBar mLoadingView;
    private FlowListAdapter mAdapter;
    private RecyclerViewScrollListener mScrollListener;
    private final List<FlowingBrandModel> mModels = new ArrayList<>();
    private FlowBrandActivity.Extra mExtra;
    /**
     * The last page loaded successfully; loadMore asks for the next one. Example: after page 2
     * succeeds the next request is page 3, and if that fails mPageNum stays 2, so the next scroll
     * asks for page 3 again.
     */
    private int mPageNum = 1;

    public static FlowBrandFragment newInstance(FlowBrandActivity.Extra extra) {
        Bundle args = new Bundle();
        args.putSerializable("intent_extra_key1", extra);
        FlowBrandFragment fragment = new FlowBrandFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, the only place the shown code puts the Extra into
        // the arguments.
        mExtra = (FlowBrandActivity.Extra) getArguments().getSerializable("intent_extra_key1");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_hot_sell;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = findViewById(R.id.recyclerview);
        mLoadingView = findViewById(R.id.loading);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FlowListAdapter(getActivity(), mModels);
        mAdapter.setTitle(mExtra.title);
        mAdapter.setTopImage(mExtra.topImage);
        mAdapter.useLoadMore();
        mRecyclerView.setAdapter(mAdapter);
        // Color.parseColor throws on a string it cannot read, and the catch then keeps the default
        // background.
        if (!TextUtils.isEmpty(mExtra.color)) {
            try {
                mRecyclerView.setBackgroundColor(Color.parseColor(StringHelper.normalizeColorString(mExtra.color)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The base initView runs last, after mRecyclerView has been assigned, since
        // provideDataView returns that view.
        super.initView(rootView);
    }

    @Override
    public View provideDataView() {
        return mRecyclerView;
    }

    @Override
    protected void initListener() {
        mScrollListener = new RecyclerViewScrollListener(mRecyclerView, new RecyclerViewScrollListener.LoadCallBack() {
            @Override
            public void loadMore() {
                loadPage(mPageNum + 1);
            }
        });
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Only the first load shows the spinner, and the first response of any kind hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        loadPage(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(FlowingBrandRefreshEvent event) {
        loadPage(1);
    }

    private void loadPage(final int pageNum) {
        FlowingBrandParam param = new FlowingBrandParam();
        param.adId = mExtra.adId;
        param.pageNum = pageNum;
        param.pageSize = PAGE_SIZE;
        Task.callInBackground(() -> HomeService.getFlowingBrandList(getContext(), param))
                .continueWith(task -> {
                    // The response can arrive after the fragment is detached; in that case its
                    // views are left alone and the result is dropped.
                    if (!isAdded()) {
                        return null;
                    }
                    mLoadingView.setVisibility(View.GONE);
                    // Reset before the result is checked, so a failed load still lets the next
                    // scroll try again.
                    mScrollListener.setLoading(false);
                    FlowBrandResult result = task.getResult();
                    if (result == null) {
                        // A failure on a later page keeps the list already shown; only page 1
                        // falls back to the network-error view.
                        if (pageNum == 1) {
                            varyViewHelper.showEmptyView("网络不给力,请稍后再试", R.mipmap.default_badnetwork);
                        }
                        return null;
                    }
                    if (pageNum == 1) {
                        // Page 1 replaces the list, so a refresh event starts over instead of
                        // appending.
                        mModels.clear();
                    }
                    mPageNum = pageNum;
                    if (result.list != null) {
                        for (BrandItem item : result.list) {
                            FlowingBrandModel model = new FlowingBrandModel();
                            model.setData(item);
                            // Types other than 3, 0 and 1 are dropped, so a page can add fewer
                            // rows than it returned, or none at all.
                            if (item.type == 3) {
                                model.setType(FlowingBrandModel.TYPE_ADVERT);
                            } else if (item.type == 0 || item.type == 1) {
                                model.setType(FlowingBrandModel.TYPE_ITEM_NEW);
                            } else {
                                continue;
                            }
                            mModels.add(model);
                        }
                    }
                    // Example: pageNum 2 with pageTotal 2 gives false, so load-more is disabled,
                    // while pageNum 1 of 3 keeps it on.
                    boolean hasNext = result.pageNum < result.pageTotal;
                    mScrollListener.setOnLoadComplete();
                    mScrollListener.setOnLoadDisable(!hasNext);
                    // Checked after filtering, so a first page that holds only unknown types still
                    // shows the empty view.
                    if (mModels.isEmpty()) {
                        varyViewHelper.showEmptyView("好货正在路上~", R.mipmap.default_receiving);
                    } else {
                        varyViewHelper.showDataView();
                    }
                    mAdapter.notifyDataSetChanged();
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }
}
