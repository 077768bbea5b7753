/*
 * Shows a paged vertical list of material for the ad id carried in an Extra. MaterialPresenter
 * loads the data and reports back through IMaterialView's refresh, loadMore and onException. The
 * adapter is built over the presenter's getDataSources list and is only notified afterwards.
 * Pull-to-refresh calls presenter.refresh, and the scroll listener calls presenter.loadMore near
 * the list end. A back-to-top button placed on the window's decor view shows while the list
 * scrolls past its third item.
 */
package com.jalsalia.hhcws.material.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.helper.VaryViewActivity;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.material.adapter.MaterialAdapter;
import com.jalsalia.hhcws.material.presenter.MaterialPresenter;
import com.jalsalia.hhcws.material.view.IMaterialView;

import java.io.Serializable;

public class MaterialListActivity extends VaryViewActivity implements IMaterialView {

    private RecyclerView mRecyclerView;
    private MaterialPresenter mPresenter;
    private ImageView mFloatingBtn;
    private MaterialAdapter mAdapter;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Extra mExtra;

    /**
     * The Extra is serialized into the intent under "intent_extra_key1" and read back in initView.
     */
    public static void startMe(Context context, Extra extra) {
        Intent intent = new Intent(context, MaterialListActivity.class);
        intent.putExtra("intent_extra_key1", extra);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_material_list;
    }

    @Override
    public View provideDataView() {
        return mRecyclerView;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Precondition: the intent carries an Extra under this key, as startMe puts it. Its adId
        // is read on the next line and the whole object goes to the adapter.
        mExtra = (Extra) getIntent().getSerializableExtra("intent_extra_key1");
        mPresenter = new MaterialPresenter(this, this, mExtra.adId);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.recyclerview);
        mAdapter = new MaterialAdapter(this, mPresenter.getDataSources(), mExtra);

        mAdapter.useLoadMore();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Leaves a 12dp gap between items and none above the first.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(AndroidUtils.dip2px(this, 12));
        itemDecoration.setNeedSpaceTop(false);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        addFloatingButton();

        // Called after mRecyclerView is assigned, so provideDataView returns the list from here
        // on.
        super.initView(savedInstanceState);
    }

    /**
     * The button is added straight to the decor view at the bottom-right. It sits 20dp from the
     * right edge and 20dp plus getVirtualHeight above the bottom, and starts GONE.
     */
    private void addFloatingButton() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        mFloatingBtn = new ImageView(this);
        mFloatingBtn.setImageResource(R.mipmap.ic_back2top);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int size = AndroidUtils.dip2px(this, 20);
        params.bottomMargin = AndroidUtils.getVirtualHeight(this) + size;
        params.rightMargin = size;
        mFloatingBtn.setOnClickListener((View v) -> {
            // Scrolling to the top only happens when the list has items.
            if (mAdapter.getDataSource() != null && !mAdapter.getDataSource().isEmpty())
                mRecyclerView.scrollToPosition(0);
        });
        decorView.addView(mFloatingBtn, params);
        mFloatingBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPresenter.refresh();
        });

        // Fires when scrolling reaches the load-more point. The null check skips the call if no
        // presenter exists.
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecyclerView, () -> {
            if (mPresenter != null)
                mPresenter.loadMore();
        });
        mRecyclerViewScrollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItemPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adding 1 turns the last visible index into a count of items. Example: last
                // visible index 2 gives 3, so the button is hidden. Index 3 gives 4, so it is
                // shown when dy is not 0.
                lastVisibleItemPosition = mRecyclerViewScrollListener.getLastVisibleItemPosition
                        (recyclerView) + 1;
                // A callback with zero vertical movement hides the button as well.
                if (dy == 0 || lastVisibleItemPosition <= 3) {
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
        // The screen closes when no Extra was supplied.
        if(mExtra == null){
            finish();
            return;
        }
        mPresenter.refresh();
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    public void refresh(boolean hasMore) {
        mSwipeRefreshLayout.setRefreshing(false);
        // The adapter's collapsed state is cleared before the refreshed list is redrawn.
        mAdapter.resetCollapsed();
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        // Load-more is disabled here when there are no further pages and re-enabled otherwise.
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
        // Only on the last page is the load also marked complete here. When more pages remain,
        // only the loading flag is cleared.
        if(!hasMore){
            mRecyclerViewScrollListener.setOnLoadComplete();
        }
        // An empty result switches to the empty view. Otherwise the list view is shown.
        if (mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("暂无数据", R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
        }
    }

    @Override
    public void loadMore(boolean hasMore) {
        // Order: mark the page load complete, redraw, then disable further loads if no more pages
        // remain.
        mRecyclerViewScrollListener.setOnLoadComplete();
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
    }

    @Override
    public void onException(Exception t) {
        // Only the refresh spinner is stopped. The load-more listener's state is left as it is.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Carried through the intent, which is why it is Serializable. adId goes to the presenter and
     * the whole object goes to the adapter.
     */
    public static class Extra implements Serializable {
        public String adId;
        public String brandName;
        public String brandSn;
    }
}
