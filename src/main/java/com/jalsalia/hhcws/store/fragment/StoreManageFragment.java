/*
 * Shows a pageable, multi-select list of store brand sessions that the user can take off sale or
 * put on sale, and submits the chosen ones to the server. A StorePresenter loads pages and calls
 * back refresh or loadMore, which redraw the adapter, update the scroll listener's load-more state
 * and the empty view, then report the page to the host activity's PageToggleMediator. The fragment
 * and adapter share one AtomicBoolean select-all flag, and every selection change is reported to
 * the mediator. The presenter must be built in initView before the adapter (which takes the
 * presenter's models) and before initData triggers the first load.
 */
package com.jalsalia.hhcws.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bolts.Task;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.log.MyLog;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.synerel.sdk.ui.helper.VaryViewFragment;
import com.synerel.sdk.ui.recyclerview.HeaderSpaceItemDecoration;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.adapter.StoreManageAdapter;
import com.jalsalia.hhcws.store.helper.IStoreMediator;
import com.jalsalia.hhcws.store.helper.IStoreSubmodular;
import com.jalsalia.hhcws.store.model.param.StoreManageBrandParam;
import com.jalsalia.hhcws.store.presenter.StorePresenter;
import com.jalsalia.hhcws.store.service.StoreService;
import com.jalsalia.hhcws.store.view.IStoreView;
import com.jalsalia.hhcws.usercenter.event.ToggleStoreDataRefreshEvent;
import com.jalsalia.hhcws.widget.FloatingBackTopView;
import com.jalsalia.statistics.CpEvent;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreManageFragment extends VaryViewFragment implements IStoreView, IStoreSubmodular {

    /**
     * Argument keys; KEY_SALE_MODE is also reused as the saved-state key for mOnShelf.
     */
    private static final String KEY_SALE_MODE = "key_sale_mode";
    private static final String KEY_STORE_TYPE = "key_store_type";
    /**
     * Puts both values into the arguments Bundle so they survive fragment recreation; groupBuy is
     * later compared with 1 in submitCp to pick the brand_type value.
     */
    public static StoreManageFragment getInstance(boolean onSale, int groupBuy) {
        Bundle argument = new Bundle();
        argument.putBoolean(KEY_SALE_MODE, onSale);
        argument.putInt(KEY_STORE_TYPE, groupBuy);
        StoreManageFragment fragment = new StoreManageFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * The mode is passed to both presenter and adapter and, together with mOnShelf, decides which
     * of four statistics events submitCp fires.
     */
    public enum ShelfMode {
        preSaleMode,    // 预售
        onSaleMode      // 出售
    }

    private StorePresenter mPresenter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FloatingBackTopView mFloatingBackTopView;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;

    private StoreManageAdapter mAdapter;

    private IStoreMediator.PageToggleMediator mMediator;

    private boolean mOnShelf;

    /**
     * The same instance is handed to the adapter, so both sides read and write one select-all
     * flag.
     */
    private final AtomicBoolean mCheckedState = new AtomicBoolean(false);
    private int mGroupBuy;

    /**
     * Stays onSaleMode until setShelfMode is called after the adapter exists.
     */
    private ShelfMode mCurrentShelfMode = ShelfMode.onSaleMode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement PageToggleMediator makes the cast fail here, rethrown
            // as IllegalStateException so the fragment fails at attach time rather than later on a
            // mediator call.
            mMediator = (IStoreMediator.PageToggleMediator) getActivity();
        } catch (Exception e) {
            throw new IllegalStateException("Activity 需要实现IStoreMediator接口");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A registration failure is only printed, so the fragment still runs but then receives
            // no ToggleStoreDataRefreshEvent.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The saved value is read first and then used as the default for the argument lookup, so
        // an argument always wins; with getInstance the key is always present, so the saved value
        // matters only when arguments lack it.
        if (savedInstanceState != null) {
            mOnShelf = savedInstanceState.getBoolean(KEY_SALE_MODE);
        }

        Bundle argument = getArguments();
        if (argument != null) {
            mOnShelf = argument.getBoolean(KEY_SALE_MODE, mOnShelf);
            mGroupBuy = argument.getInt(KEY_STORE_TYPE, mGroupBuy);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate reads back from savedInstanceState.
        outState.putBoolean(KEY_SALE_MODE, mOnShelf);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView(View root) {
        // The presenter must exist before the adapter, because the adapter is built from
        // mPresenter.getModels().
        mPresenter = new StorePresenter(getActivity(), this, mOnShelf, mCurrentShelfMode, mGroupBuy);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mFloatingBackTopView = (FloatingBackTopView) findViewById(R.id.floating_back_top);
        mAdapter = new StoreManageAdapter(getActivity(), mPresenter.getModels(), mOnShelf, mCheckedState);

        mAdapter.setGroupBuy(mGroupBuy);
        mAdapter.setShelfMode(mCurrentShelfMode);
        mAdapter.useLoadMore();
        mAdapter.setEndText("没有更多记录啦~");
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        HeaderSpaceItemDecoration decoration = new HeaderSpaceItemDecoration();
        decoration.setDividerLine(AndroidUtils.dip2px(getActivity(), 1.0f));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setItemCheckStateChangedListener(new StoreManageAdapter.IAdapterStateChangedListener() {
            @Override
            public void toggle2Top() {

            }

            @Override
            public void onChanged(boolean isCheck) {
                // Unchecking any item clears the select-all flag, while checking one never sets
                // it; either way the mediator is told so it can update its selection UI.
                if (!isCheck) {
                    mCheckedState.set(false);
                }
                mMediator.onCheckStateChanged(StoreManageFragment.this);
            }
        });

        super.initView(root);
    }

    @Override
    public View provideDataView() {
        return mRecyclerView;
    }

    @Override
    protected void initListener() {
        mFloatingBackTopView.setOnClickListener(v -> back2TopAndRefresh());

        // Pull-to-refresh goes through the mediator, which decides how to refresh this page,
        // instead of calling the presenter directly.
        mSwipeRefreshLayout.setOnRefreshListener(() -> mMediator.toggleRefresh(this));

        // Near the list end the listener asks the presenter for the next page; the null check
        // covers a scroll arriving before the presenter exists.
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecyclerView, () -> {
            if (mPresenter != null) {
                mPresenter.loadMore();
            }
        });
        mRecyclerViewScrollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItemPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MyLog.info("OnScrollListener", "onScrollStateChanged ---> " + newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // lastVisibleItemPosition is one-based (see onScrolled), so the back-to-top
                    // button stays shown when scrolling stops only once the third row or beyond is
                    // visible.
                    if (lastVisibleItemPosition > 2) {
                        mFloatingBackTopView.setVisibility(View.VISIBLE);
                        mFloatingBackTopView.setBackTopVisiable();
                    } else {
                        mFloatingBackTopView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Adds 1 to turn the last visible index into a one-based count, e.g. index 4 gives
                // 5.
                lastVisibleItemPosition = mRecyclerViewScrollListener.getLastVisibleItemPosition(recyclerView) + 1;
                MyLog.info("OnScrollListener", "onScrolled ---> " + 0);
                // A callback with no vertical movement, or with only the first two rows reached,
                // hides the button.
                if (dy == 0 || lastVisibleItemPosition <= 2) {
                    MyLog.info("OnScrollListener", "onScrolled ---> " + 2);
                    mFloatingBackTopView.setVisibility(View.GONE);
                } else {
                    MyLog.info("OnScrollListener", "onScrolled ---> " + 1);
                    // The total comes from the on-sale or off-sale brand count depending on
                    // mOnShelf, and the shown position is capped by it, e.g. position 12 with 10
                    // brands shows 10 of 10.
                    int brandNum = mOnShelf ? mPresenter.getOnSaleBrandNum() : mPresenter.getNonSaleBrandNum();

                    mFloatingBackTopView.setVisibility(View.VISIBLE);
                    mFloatingBackTopView.setNumbersText(Math.min(lastVisibleItemPosition, brandNum), brandNum);
                }

            }
        });
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Starts the first page load with the presenter created in initView.
        mPresenter.refreshList();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_store_manage;
    }

    /**
     * Uptime of the last event-driven refresh; starting at 0, the first event passes once the
     * device has been up at least 5 seconds.
     */
    private long mLastAutoRefreshTime;

    /**
     * True while under 5000 ms have passed since the last event refresh, e.g. a refresh at 10000
     * ms drops an event at 13000 ms but lets one at 16000 ms through.
     */
    private boolean check() {
        return SystemClock.uptimeMillis() - mLastAutoRefreshTime < 5000;
    }

    @Override
    public void refresh(boolean hasMore, int refreshType, int pageNo, int pageSize) {
        // Stops the pull spinner, redraws, and clears the loading flag so the scroll listener may
        // request another page; with no more pages, load-more is disabled and marked complete.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
        if (!hasMore) {
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        if (mAdapter.getDataSource().isEmpty()) {
            // The empty text depends on mOnShelf: nothing to take off sale versus nothing to put
            // on sale.
            String errorText = mOnShelf ? "暂无商品可以下架" : "暂无商品可以上架";

            varyViewHelper.showEmptyView(errorText, R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
        }

        // Hands the page number and size to the mediator, with refreshType 1 passed as true.
        mMediator.setIntrinsicData(this, pageNo, pageSize, refreshType == 1);
    }

    @Override
    public void loadMore(boolean hasMore, int refreshType , int pageNo, int pageSize) {
        // Same steps as refresh, except the pull-to-refresh spinner is left untouched because a
        // page append does not start it.
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
        if (!hasMore) {
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        if (mAdapter.getDataSource().isEmpty()) {
            String errorText = mOnShelf ? "暂无商品可以下架" : "暂无商品可以上架";
            varyViewHelper.showEmptyView(errorText, R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
        }

        mMediator.setIntrinsicData(this, pageNo, pageSize, refreshType == 1);
    }

    @Override
    public void onException(Exception e, boolean refresh) {
        // On failure only the pull spinner is stopped; the list and the empty or data view keep
        // their last state.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toggleRefresh(ToggleStoreDataRefreshEvent event) {
        // Drops events arriving within 5 seconds of the last accepted one, so a burst of events
        // causes a single refresh.
        if (check()) {
            return;
        }
        mLastAutoRefreshTime = SystemClock.uptimeMillis();
        mMediator.toggleRefresh(this);
    }

    /**
     * Before initView the adapter is null and the call does nothing at all, not even storing the
     * mode.
     */
    public void setShelfMode(ShelfMode shelfMode) {
        if (mAdapter != null) {
            mCurrentShelfMode = shelfMode;
            // The adapter is cleared before the reload so items of the old mode do not stay
            // visible while the new list loads.
            mAdapter.clear();
            mAdapter.setShelfMode(mCurrentShelfMode);
            mPresenter.setShelfMode(shelfMode);
            mPresenter.refreshList();
        }
    }

    /**
     * Clears the select-all flag and reloads; per-item check state is left to the reloaded data.
     */
    public void resetStateAndRefreshManually() {
        mCheckedState.set(false);
        mPresenter.refreshList();
    }

    /**
     * Writes the flag first, then has the adapter apply it to every item, then tells the mediator.
     */
    public void toggleSelectedAll(boolean all) {
        if (mAdapter != null) {
            mCheckedState.set(all);
            mAdapter.toggleCheckStateChanged(mCheckedState.get());
            mMediator.onCheckStateChanged(this);
        }
    }

    public void restoreStateUi() {
        if (mMediator != null) {
            mMediator.restoreStateUi(this, mOnShelf);
        }
    }

    public int getSelectedBrandCount() {
        return mAdapter.getSelectedCount();
    }

    /**
     * Drops all selection before scrolling to the top and reloading, so the mediator never shows a
     * count for items about to be replaced.
     */
    public void back2TopAndRefresh() {
        mCheckedState.set(false);
        mAdapter.toggleCheckStateChanged(mCheckedState.get());
        mMediator.onCheckStateChanged(this);

        mRecyclerView.scrollToPosition(0);
        mPresenter.refreshList();
    }

    public void submit() {
        // The adapter returns the selected ids as one string; an empty string means nothing is
        // selected and stops the submit with a prompt.
        final String adIds = mAdapter.getSelectedAdIds();
        if (TextUtils.isEmpty(adIds)) {
            ToastUtils.showToast("请选择专场");
            return;
        }

        // Only taking items off sale asks for confirmation; putting items on sale is sent straight
        // away.
        if (mOnShelf) {
            new AppCompatDialogBuilder(getActivity())
                    .message("确定要下架所选专场吗?")
                    .leftBtn(getString(R.string.cancel), null)
                    .rightBtn(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The request runs on a Bolts background thread and its result is
                            // handled on the UI thread, while submitCp fires right after
                            // scheduling, before the outcome is known.
                            Task.callInBackground(() -> {
                                StoreManageBrandParam param = new StoreManageBrandParam();
                                param.adIds = adIds;
                                // 2 is sent when mOnShelf is true and 1 otherwise; inside this
                                // branch that is always 2.
                                param.isOnSale = mOnShelf ? 2 : 1;
                                return StoreService.postStoreBrandManage(getActivity(), param);
                            }).continueWith(task -> {
                                String successText = mOnShelf ? "专场已经成功下架" : "专场已经成功上架,请到小店查看";
                                // On success the list is reloaded and the mediator is told the
                                // shelf state changed, so the other page can update.
                                if (task.getResult().isSuccess()) {
                                    ToastUtils.showToast(successText);
                                    mPresenter.refreshList();
                                    mMediator.toggleUpOrDownShelf(StoreManageFragment.this);
                                } else {
                                    // On failure the server's message is shown and the list is
                                    // kept as is.
                                    ToastUtils.showToast(task.getResult().msg);
                                }
                                return null;
                            }, Task.UI_THREAD_EXECUTOR);
                            submitCp();
                        }
                    }).builder().show();
        } else {

            Task.callInBackground(() -> {
                StoreManageBrandParam param = new StoreManageBrandParam();
                param.adIds = adIds;
                // In this branch mOnShelf is false, so the value is always 1.
                param.isOnSale = mOnShelf ? 2 : 1;
                return StoreService.postStoreBrandManage(getActivity(), param);
            }).continueWith(task -> {
                String successText = mOnShelf ? "专场已经成功下架" : "专场已经成功上架,请到小店查看";
                if (task.getResult().isSuccess()) {
                    ToastUtils.showToast(successText);
                    mPresenter.refreshList();
                    mMediator.toggleUpOrDownShelf(this);
                } else {
                    ToastUtils.showToast(task.getResult().msg);
                }
                return null;
            }, Task.UI_THREAD_EXECUTOR);
            submitCp();
        }
    }

    /**
     * Picks one of four events by mOnShelf and mCurrentShelfMode, each tagged with brand_type "2"
     * when mGroupBuy is 1 and "1" otherwise, e.g. mOnShelf true, onSaleMode, mGroupBuy 0 fires
     * EVENT_BRAND_UNSHELVE with brand_type "1".
     */
    private void submitCp() {

        if (mOnShelf) {
            if (mCurrentShelfMode == ShelfMode.onSaleMode) {
                Map<String, String> cpParams = new TreeMap<>();
                cpParams.put("brand_type", mGroupBuy != 1 ? "1" : "2");
                CpEvent.trig(CpBaseDefine.EVENT_BRAND_UNSHELVE,cpParams);
            } else {
                Map<String, String> cpParams = new TreeMap<>();
                cpParams.put("brand_type", mGroupBuy != 1 ? "1" : "2");
                CpEvent.trig(CpBaseDefine.EVENT_FORECOST_BRAND_UNSHELVE,cpParams);
            }

        } else {
            // With mOnShelf false, onSaleMode selects EVENT_BRAND_PUBAWAY and any other mode
            // selects the FORECOST variant.
            if (mCurrentShelfMode == ShelfMode.onSaleMode) {
                Map<String, String> cpParams = new TreeMap<>();
                cpParams.put("brand_type", mGroupBuy != 1 ? "1" : "2");
                CpEvent.trig(CpBaseDefine.EVENT_BRAND_PUBAWAY,cpParams);
            } else {
                Map<String, String> cpParams = new TreeMap<>();
                cpParams.put("brand_type", mGroupBuy != 1 ? "1" : "2");
                CpEvent.trig(CpBaseDefine.EVENT_FORECOST_BRAND_PUBAWAY,cpParams);
            }
        }
    }
}
