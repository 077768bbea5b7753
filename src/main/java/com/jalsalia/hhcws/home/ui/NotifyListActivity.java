/*
 * Lists notifications in a pull-to-refresh RecyclerView that takes its data list from
 * NotifyPresenter. The presenter loads pages and reports back through refresh(hasMore),
 * loadMore(hasMore) and onException, and these update the adapter, the spinner and the load-more
 * state. A scroll listener triggers paging near the end of the list and shows or hides a
 * back-to-top button placed over the window's decor view. A position passed by startMe is scrolled
 * to once the first data arrives, and a user pull-to-refresh cancels it.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.helper.VaryViewActivity;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.NotifyAdapter;
import com.jalsalia.hhcws.home.presenter.NotifyPresenter;
import com.jalsalia.hhcws.home.view.INotifyView;

public class NotifyListActivity extends VaryViewActivity implements INotifyView {

    private Toolbar mToolbar;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private NotifyAdapter mAdapter;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;

    private NotifyPresenter mPresenter;

    private ImageView mFloatingBtn;
    /**
     * Item index to jump to after the data loads, where -1 means none. It is set from the launch
     * intent and cleared on a manual refresh.
     */
    private int mPosition;

    public static void startMe(Context context, int position) {
        Intent intent = new Intent(context, NotifyListActivity.class);
        intent.putExtra("intent_extra_key1", position);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Defaults to -1 when the extra is absent, and refresh() ignores that value.
        mPosition = getIntent().getIntExtra("intent_extra_key1", -1);

        mPresenter = new NotifyPresenter(this, this);
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // The adapter takes the list from mPresenter.getDataSources(). refresh and loadMore pass
        // it no new data and only call notifyDataSetChanged.
        mAdapter = new NotifyAdapter(this, mPresenter.getDataSources());
        mAdapter.useLoadMore();

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Puts 12dp gaps between items, with no gap above the first item.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(AndroidUtils.dip2px(this, 12));
        spaceItemDecoration.setNeedSpaceTop(false);
        mRecyclerView.addItemDecoration(spaceItemDecoration);

        mRecyclerView.setAdapter(mAdapter);

        addFloatingButton();

        super.initView(savedInstanceState);
    }

    private void addFloatingButton() {
        // The button is added to the window's decor view, so it floats above the whole layout and
        // does not scroll with the list. It starts hidden, and the scroll listener shows it.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        mFloatingBtn = new ImageView(this);
        mFloatingBtn.setImageResource(R.mipmap.ic_back2top);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The bottom margin is AndroidUtils.getVirtualHeight plus 20dp, and the right margin is
        // 20dp.
        int virtualHeight = AndroidUtils.getVirtualHeight(this) + AndroidUtils.dip2px(this, 20);
        params.bottomMargin = virtualHeight;
        params.rightMargin = AndroidUtils.dip2px(this, 20);

        mFloatingBtn.setOnClickListener(v -> {
            // Scrolling is skipped when the list is null or empty, because there is no position 0
            // to go to.
            if (mAdapter.getDataSource() != null && !mAdapter.getDataSource().isEmpty()) {
                mRecyclerView.scrollToPosition(0);
            }
        });
        decorView.addView(mFloatingBtn, params);
        mFloatingBtn.setVisibility(View.GONE);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_notify_list;
    }

    @Override
    public View provideDataView() {
        return mRecyclerView;
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Clearing the target position stops a manual pull-to-refresh from jumping back to the
            // launch position.
            mPosition = -1;
            mPresenter.refresh();
        });

        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecyclerView, () -> mPresenter.loadMore());
        mRecyclerViewScrollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItemPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adding one turns the zero-based last visible index into a count of items shown.
                // For example, index 2 gives 3, which hides the button; index 3 gives 4, which
                // shows it if dy is non-zero.
                lastVisibleItemPosition = mRecyclerViewScrollListener.getLastVisibleItemPosition(recyclerView) + 1;
                int itemPosition = lastVisibleItemPosition;
                // A dy of 0 means a scroll callback with no vertical movement, such as the one
                // RecyclerView sends after layout, and this also hides the button.
                if (dy == 0 || itemPosition <= 3) {
                    mFloatingBtn.setVisibility(View.GONE);
                } else {
                    mFloatingBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        mRecyclerViewScrollListener.setToggleLoadMoreCount(3);
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.refresh();
    }

    @Override
    public void refresh(boolean hasMore) {
        // Each refresh result stops the spinner, resets the adapter's collapsed state and redraws
        // the list. It then resets the scroll listener so another load-more can fire, unless
        // hasMore is false.
        mSwipeRefreshLayout.setRefreshing(false);

        mAdapter.resetCollapsed();
        mAdapter.notifyDataSetChanged();

        mRecyclerViewScrollListener.setLoading(false);
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
        mRecyclerViewScrollListener.setOnLoadComplete();

        // An empty result replaces the list with the empty view and a no-data message; otherwise
        // the list view is shown.
        if (mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("暂无数据", R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
            // Jumps to the launch position only if it lies inside the loaded items, and skips 0
            // because the list already starts there. For example, position 5 with 10 items puts
            // item 5 at the top, while position 12 with 10 items does nothing.
            if (mPosition > 0 && mPosition < mAdapter.getDataSource().size()) {
                mLayoutManager.scrollToPositionWithOffset(mPosition, 0);
            }
        }

    }

    @Override
    public void loadMore(boolean hasMore) {
        // Ends the pending load and redraws the list with the appended page. Load-more is turned
        // off once hasMore is false.
        mRecyclerViewScrollListener.setOnLoadComplete();
        mAdapter.notifyDataSetChanged();

        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
    }

    @Override
    public void onException(Exception e) {
        // A failure only stops the refresh spinner, and the current list and views stay as they
        // are.
        mSwipeRefreshLayout.setRefreshing(false);
    }

}
