/*
 * Drives paged loading from scroll events. onScrolled forwards each event to an optional extra
 * listener. Then, on forward scrolling while idle and enabled, it compares the last visible
 * position with the data count and, near the end, enters the loading state and calls onload. The
 * caller must end each load with setLoading(false), onLoadFinish or one of the setOnLoadComplete
 * calls, and no further load fires until then. Every state change is mirrored to the footer of a
 * CommonRecyclerViewAdapter and skipped for any other adapter.
 */
package com.synerel.sdk.ui.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 上拉加载更多：向下滚动到距末尾 toggleLoadMoreCount 项以内时调用 onLoadListener.onload()，
 * 并把状态置为加载中，直到调用方 setLoading(false)/setOnLoadComplete()；setOnLoadDisable(true) 后不再触发。
 * 列表的适配器是 CommonRecyclerViewAdapter 时，同步切换它的“加载更多”底部。
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private final RecyclerView mRecyclerView;
    private final onLoadListener mLoadListener;
    /**
     * Optional second listener, which receives every scroll callback before the load check runs.
     */
    private RecyclerView.OnScrollListener mOnScrollListener;

    private boolean mLoading;
    private boolean mLoadDisable;
    private int mToggleLoadMoreCount = 1;
    /**
     * Trailing non-data rows, subtracted from the item count so that a footer row does not count
     * as data.
     */
    private int mShowFooterCount;

    public RecyclerViewScrollListener(RecyclerView recyclerView, onLoadListener loadListener) {
        mRecyclerView = recyclerView;
        mLoadListener = loadListener;
    }

    /**
     * 附加的滚动监听，滚动事件先转给它。
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * 最后可见项距末尾多少项以内开始加载，默认 1（最后一项可见时）。
     */
    public void setToggleLoadMoreCount(int toggleLoadMoreCount) {
        // Values below 1 become 1, so the trigger point is never later than the last data row
        // becoming visible.
        mToggleLoadMoreCount = Math.max(1, toggleLoadMoreCount);
    }

    /**
     * 列表末尾不属于数据的项数（如加载更多底部），判断到底时先减去。
     */
    public void setShowFooterCount(int showFooterCount) {
        // Negative counts become 0.
        mShowFooterCount = Math.max(0, showFooterCount);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrolled(recyclerView, dx, dy);
        }
        // 只在用户向后滚动时触发，布局回调（dx == dy == 0）不算
        if ((dy <= 0 && dx <= 0) || mLoading || mLoadDisable || mLoadListener == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Example: 21 items with one footer give a dataCount of 20, and with a toggle count of 3,
        // loading starts once position 17 or beyond is visible.
        int dataCount = layoutManager.getItemCount() - mShowFooterCount;
        int lastVisible = getLastVisibleItemPosition(recyclerView);
        // An empty list never triggers a load.
        if (dataCount > 0 && lastVisible >= dataCount - mToggleLoadMoreCount) {
            // Loading is flagged before onload runs, so a listener that finishes synchronously
            // with setLoading(false) is not undone, and further scrolls during an async load
            // return early.
            startLoad();
            mLoadListener.onload();
        }
    }

    /**
     * 第一个可见项的适配器位置，没有布局管理器时为 -1。
     */
    public int getFirstVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // There is one entry per span; negative entries are skipped, so the result is the
            // smallest real position, or -1 if there is none.
            int[] first = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int min = -1;
            for (int position : first) {
                if (position >= 0 && (min < 0 || position < min)) {
                    min = position;
                }
            }
            return min;
        }
        return -1;
    }

    /**
     * 最后一个可见项的适配器位置，没有布局管理器时为 -1。
     */
    public int getLastVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager 也是 LinearLayoutManager
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            // The largest entry over all spans is the last visible position; the result stays -1
            // if every span reports -1.
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }

    /**
     * 进入加载中状态（底部显示加载中）。
     */
    public void startLoad() {
        mLoading = true;
        setFooterState(CommonRecyclerViewAdapter.LOAD_STATE_LOADING);
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        if (!loading) {
            // After a load ends, the footer shows the end state if loading was disabled in the
            // meantime, and the idle state otherwise.
            setFooterState(mLoadDisable ? CommonRecyclerViewAdapter.LOAD_STATE_END : CommonRecyclerViewAdapter.LOAD_STATE_IDLE);
        }
    }

    /**
     * 本次加载结束。
     */
    public void onLoadFinish() {
        setLoading(false);
    }

    /**
     * 本次加载结束；已禁用时底部显示到底。
     */
    public void setOnLoadComplete() {
        // Same as onLoadFinish: it clears loading and resets the footer but does not disable
        // further loads.
        setLoading(false);
    }

    /**
     * 本次加载结束且没有更多数据，底部显示 endText。
     */
    public void setOnLoadComplete(String endText) {
        mLoading = false;
        // Unlike setOnLoadComplete(), this also disables loading, so later scrolls no longer call
        // onload until setOnLoadDisable(false).
        mLoadDisable = true;
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof CommonRecyclerViewAdapter) {
            ((CommonRecyclerViewAdapter) adapter).setEndText(endText);
        }
        setFooterState(CommonRecyclerViewAdapter.LOAD_STATE_END);
    }

    /**
     * true：没有更多数据，不再触发加载，底部显示到底；false：恢复加载。
     */
    public void setOnLoadDisable(boolean disable) {
        mLoadDisable = disable;
        // While a load is in flight the footer keeps showing loading; a later setLoading(false)
        // applies the end or idle state from mLoadDisable.
        if (!mLoading) {
            setFooterState(disable ? CommonRecyclerViewAdapter.LOAD_STATE_END : CommonRecyclerViewAdapter.LOAD_STATE_IDLE);
        }
    }

    /**
     * 是否显示适配器的加载更多底部。
     */
    public void setShowFooterView(boolean showFooterView) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof CommonRecyclerViewAdapter) {
            ((CommonRecyclerViewAdapter) adapter).setShowFooter(showFooterView);
        }
    }

    private void setFooterState(int state) {
        // The adapter is looked up at each call, so the footer follows whichever adapter the list
        // has at that moment.
        RecyclerView.Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
        if (adapter instanceof CommonRecyclerViewAdapter) {
            ((CommonRecyclerViewAdapter) adapter).setLoadState(state);
        }
    }

    /**
     * 需要加载下一页时回调。
     */
    public interface onLoadListener {
        void onload();
    }

    /**
     * 以 loadMore() 接收加载回调的写法。
     */
    public abstract static class LoadCallBack implements onLoadListener {
        /**
         * Subclasses implement loadMore, which onload forwards to.
         */
        public abstract void loadMore();

        @Override
        public void onload() {
            loadMore();
        }
    }
}
