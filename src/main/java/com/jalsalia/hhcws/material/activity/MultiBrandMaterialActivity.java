/*
 * Lists material for the brand serial number passed as an intent string, using
 * BrandMaterialPresenter and BrandMaterialAdapter. It shares the refresh, load-more and
 * back-to-top mechanics of MaterialListActivity. The search area opens BrandMaterialSearchActivity
 * and the cancel view finishes. The menu button lazily builds a BrandChosenPanel whose chosen
 * brand opens SingleBrandMaterialActivity. The back key closes that panel first when it is
 * showing.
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.helper.VaryViewActivity;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.material.adapter.BrandMaterialAdapter;
import com.jalsalia.hhcws.material.fragment.BrandChosenPanel;
import com.jalsalia.hhcws.material.model.MaterialBrand;
import com.jalsalia.hhcws.material.presenter.BrandMaterialPresenter;
import com.jalsalia.hhcws.material.view.IMaterialView;

public class MultiBrandMaterialActivity extends VaryViewActivity implements IMaterialView {

    private RecyclerView mRecyclerView;
    private BrandMaterialPresenter mPresenter;
    private ImageView mFloatingBtn;
    private BrandMaterialAdapter mAdapter;

    private String mBrandSn;
    private BrandChosenPanel mBrandChosenPanel;

    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Toolbar mToolbar;

    /**
     * The serial number travels as a plain string extra under "intent_extra_key1".
     */
    public static void startMe(Context context, String brandSn) {
        Intent intent = new Intent(context, MultiBrandMaterialActivity.class);
        intent.putExtra("intent_extra_key1", brandSn);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_multi_brand_material;
    }

    @Override
    public View provideDataView() {
        return mRecyclerView;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getStringExtra yields null when the extra is absent, and that value is passed to the
        // presenter unchanged.
        mBrandSn = getIntent().getStringExtra("intent_extra_key1");
        mPresenter = new BrandMaterialPresenter(this, this, mBrandSn);
        mToolbar = findViewById(R.id.my_toolbar);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.recyclerview);
        // Built over the presenter's data list. refresh and loadMore below only notify it.
        mAdapter = new BrandMaterialAdapter(this, mPresenter.getDataSources());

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
     * Adds a back-to-top image to the decor view at the bottom-right. It sits 20dp from the right
     * edge and 20dp plus getVirtualHeight above the bottom, and starts GONE.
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
        findViewById(R.id.search_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.search_ll).setOnClickListener(v -> BrandMaterialSearchActivity.startMe(this));
        findViewById(R.id.menu_more_iv).setOnClickListener(v -> {
            // The panel is built on the first tap and reused after that. Its callback copies the
            // chosen brand's serial number and name into the Extra.
            if (mBrandChosenPanel == null) {
                mBrandChosenPanel = new BrandChosenPanel(this, (MaterialBrand brand) -> {
                    SingleBrandMaterialActivity.Extra extra = new SingleBrandMaterialActivity.Extra();
                    extra.brandSn = brand.brandSn;
                    extra.brandName = brand.brandName;
                    extra.originId = 2;
                    SingleBrandMaterialActivity.startMe(this, extra);
                });
            }
            mBrandChosenPanel.show();
        });
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPresenter.refresh();
        });
        // Calls the presenter's loadMore when scrolling reaches the load-more point.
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
                // Adding 1 turns the last visible index into an item count. Example: index 2 gives
                // 3, so the button is hidden. Index 3 gives 4, so it shows when dy is not 0.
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
        // Loads the first page on start. There is no check on mBrandSn here.
        mPresenter.refresh();
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    public void refresh(boolean hasMore) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.resetCollapsed();
        mAdapter.notifyDataSetChanged();
        mRecyclerViewScrollListener.setLoading(false);
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMore);
        // The load is marked complete after every refresh, whether or not more pages remain.
        mRecyclerViewScrollListener.setOnLoadComplete();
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

    @Override
    public void onBackPressed() {
        // With the panel open, the first back press only dismisses it. The next one runs the
        // normal back handling.
        if (mBrandChosenPanel != null && mBrandChosenPanel.isShowing()) {
            mBrandChosenPanel.dismiss();
        } else {
            super.onBackPressed();
        }
    }

}
