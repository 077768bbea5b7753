/*
 * Shows one brand's materials in a vertical list that can be refreshed and paged, and keeps it in
 * step with a presenter. startMe puts an Extra into the intent. initView reads it back, creates
 * the presenter for that brand serial number and gives the adapter the presenter's data list.
 * initListener connects pull-to-refresh and paging on scroll to the presenter, and initData asks
 * for the first page. The presenter answers through refresh, loadMore and onException, which
 * redraw the list, update the paging state and switch between the empty view and the data view. A
 * back-to-top button is laid over the window and appears after the user scrolls down a few rows.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.helper.VaryViewActivity;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.material.adapter.BrandMaterialAdapter;
import com.jalsalia.hhcws.material.presenter.BrandMaterialPresenter;
import com.jalsalia.hhcws.material.view.IMaterialView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class SingleBrandMaterialActivity extends VaryViewActivity implements IMaterialView {

    private Toolbar mToolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BrandMaterialAdapter mAdapter;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    private BrandMaterialPresenter mPresenter;
    /**
     * Launch arguments read in initView. Stays null when the intent has none, and initData then
     * closes the screen.
     */
    private Extra mExtra;
    private ImageView mFloatingBtn;

    /**
     * Stores the Extra under the same key that initView reads back. Extra is Serializable, so it
     * can be carried in the intent.
     */
    public static void startMe(Context context, Extra extra) {
        Intent intent = new Intent(context, SingleBrandMaterialActivity.class);
        intent.putExtra("intent_extra_key1", extra);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mExtra is set only in initView, so this page-view event is sent only if that has run by
        // this point. String.valueOf turns a null name or serial number into the text "null".
        if (mExtra != null) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("origin_id", String.valueOf(mExtra.originId));
            params.put("brand_sn", String.valueOf(mExtra.brandSn));
            params.put("brand_name", String.valueOf(mExtra.brandName));
            CpEvent.trig(CpBaseDefine.PAGE_SINGLE_BRAND, params);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mExtra = (Extra) getIntent().getSerializableExtra("intent_extra_key1");
        if (mExtra != null) {
            // The presenter is created only when an Extra is present, and it loads data for the
            // brand serial number.
            mPresenter = new BrandMaterialPresenter(this, this, mExtra.brandSn);
        }
        mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        if (mExtra != null) {
            setTitle(mExtra.brandName);
        }
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.recyclerview);
        // The adapter gets the presenter's data list. The refresh and loadMore callbacks below
        // only notify the adapter, so they depend on the presenter having changed that list.
        mAdapter = new BrandMaterialAdapter(this, mPresenter.getDataSources());
        mAdapter.useLoadMore();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Leaves a 12dp gap between items, with no gap above the first item.
        SpaceItemDecoration decor = new SpaceItemDecoration(AndroidUtils.dip2px(this, 12));
        decor.setNeedSpaceTop(false);
        mRecyclerView.addItemDecoration(decor);
        mRecyclerView.setAdapter(mAdapter);
        addFloatingButton();
        super.initView(savedInstanceState);
    }

    /**
     * Adds a back-to-top image to the window's decor view instead of the layout. It sits at the
     * bottom-right, 20dp from the edges, with the height from getVirtualHeight added to the bottom
     * margin. It starts hidden, and the scroll listener in initListener shows or hides it.
     */
    private void addFloatingButton() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        mFloatingBtn = new ImageView(this);
        mFloatingBtn.setImageResource(R.mipmap.ic_back2top);

        FrameLayout.LayoutParams fb = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fb.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int margin = AndroidUtils.dip2px(SingleBrandMaterialActivity.this, 20);
        fb.bottomMargin = margin + AndroidUtils.getVirtualHeight(SingleBrandMaterialActivity.this);
        fb.rightMargin = margin;
        mFloatingBtn.setOnClickListener(v -> {
            // Scrolls only when the list has items, and jumps straight to the first row without
            // animation.
            if (mAdapter.getDataSource() != null && !mAdapter.getDataSource().isEmpty()) {
                mRecyclerView.scrollToPosition(0);
            }
        });
        decorView.addView(mFloatingBtn, fb);
        mFloatingBtn.setVisibility(View.GONE);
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
        // Pull-to-refresh asks the presenter to reload. Reaching the end of the list while
        // scrolling asks it for the next page.
        mSwipeRefreshLayout.setOnRefreshListener(() -> mPresenter.refresh());
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecyclerView, () -> mPresenter.loadMore());
        mRecyclerViewScrollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItemPosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The value is the last visible position plus one, which is the number of rows up
                // to the bottom of the screen. It is also stored in the field.
                int firstVisibleItemPosition = this.lastVisibleItemPosition = mRecyclerViewScrollListener.getLastVisibleItemPosition(recyclerView) + 1;

                // Example: with rows 0 to 3 on screen the value is 4, so any vertical scroll shows
                // the button. With rows 0 to 2 it is 3, and the button hides. A callback with dy
                // of 0 also hides it.
                if (dy != 0 && firstVisibleItemPosition > 3) {
                    mFloatingBtn.setVisibility(View.VISIBLE);
                } else {
                    mFloatingBtn.setVisibility(View.GONE);
                }
            }
        });
        mRecyclerViewScrollListener.setToggleLoadMoreCount(3);
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without launch arguments there is nothing to load, so the screen closes before any
        // request is made.
        if (mExtra == null) {
            finish();
            return;
        }
        mPresenter.refresh();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_single_brand_material;
    }

    @Override
    public void refresh(boolean hasMoreData) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.resetCollapsed();
        mAdapter.notifyDataSetChanged();

        mRecyclerViewScrollListener.setLoading(false);
        mRecyclerViewScrollListener.setOnLoadDisable(!hasMoreData);
        mRecyclerViewScrollListener.setOnLoadComplete();

        if (mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("暂无数据", R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
        }
    }

    @Override
    public void loadMore(boolean hasMoreData) {
        mRecyclerViewScrollListener.setOnLoadComplete();
        mAdapter.notifyDataSetChanged();

        mRecyclerViewScrollListener.setOnLoadDisable(!hasMoreData);
    }

    @Override
    public void onException(Exception exception) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Launch arguments. The brand name becomes the title, the serial number chooses the data, and
     * originId is used only in the page-view event.
     */
    public static class Extra implements Serializable {

        public String brandName;

        public String brandSn;

        public int originId;
    }
}
