/*
 * Lists growth-value records for one month with load-more paging, plus a tip bar showing a growth
 * value. The Month comes from the arguments, and its month field configures a GrowthPresenter; the
 * adapter displays the presenter's own model list, and the presenter reports back through
 * refresh(int, boolean) and loadMore(int, boolean). The first page is requested in initData, and
 * further pages are requested when the scroll listener reaches the end.
 */
package com.jalsalia.hhcws.usercenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.ui.recyclerview.DividerItemDecoration;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.adapter.UserGrowthAdapter;
import com.jalsalia.hhcws.usercenter.model.GrowthListModel;
import com.jalsalia.hhcws.usercenter.model.Month;
import com.jalsalia.hhcws.usercenter.presenter.GrowthPresenter;
import com.jalsalia.hhcws.usercenter.view.IGrowthView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserGrowthListFragment extends UserGrowthTabFragment implements IGrowthView {
    private static final String KEY_MONTH = "key_month";
    private Month mMonth;

    private RecyclerView mRecyclerView;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;

    private UserGrowthAdapter mAdapter;
    private GrowthPresenter mPresenter;

    private View mTipLayout;
    private TextView mGrowthValueTv;

    /**
     * The month must not be null, since initView reads mMonth.month when building the presenter.
     */
    public static UserGrowthListFragment newInstance(Month month) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MONTH, month);

        UserGrowthListFragment fragment = new UserGrowthListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_user_growth_list;
    }

    @Override
    protected void initView(View rootView) {
        mMonth = (Month) getArguments().getSerializable(KEY_MONTH);

        mTipLayout = findViewById(R.id.tip_layout);
        mGrowthValueTv = (TextView) findViewById(R.id.growth_value_tv);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        mPresenter = new GrowthPresenter(getActivity(), this, mMonth.month);
        // The adapter shares the presenter's list, so the presenter fills it and the fragment only
        // calls notifyDataSetChanged.
        mAdapter = new UserGrowthAdapter(getActivity(), mPresenter.getModels());
        mAdapter.useLoadMore();
        mAdapter.setEndText("没有更多了～");
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);


        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                1);

        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        // Registers on the default EventBus without an isRegistered check; a failure is printed
        // and setup continues.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called after mRecyclerView is set, since provideDataView returns it.
        super.initView(rootView);
    }


    @Override
    public View provideDataView() {
        return mRecyclerView;
    }

    @Override
    protected void initListener() {

        // Reaching the list end requests the next page; the presenter's answer arrives in
        // loadMore.
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecyclerView, new RecyclerViewScrollListener.onLoadListener() {
            @Override
            public void onload() {
                if (mPresenter != null) {
                    mPresenter.loadMoreOrderList();
                }
            }
        });
        mRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // No loading view is shown here; refresh(int, boolean) later switches to the empty or data
        // view.
        mPresenter.refreshOrderList();
    }

    private void test() {
        List<GrowthListModel> models = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            GrowthListModel model = new GrowthListModel();
            models.add(model);
        }

        mPresenter.getModels().addAll(models);

        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void refresh(int growthValue, boolean hasMoreData) {
        // Skips view updates when the answer arrives after the fragment has been detached.
        if (!isAdded()) {
            return;
        }
        // The tip shows only for a positive value: 15 sets the text to "15" and shows the bar,
        // while 0 or a negative value hides it.
        if (growthValue > 0) {
            mGrowthValueTv.setText(String.valueOf(growthValue));
            mTipLayout.setVisibility(View.VISIBLE);
        } else {
            mTipLayout.setVisibility(View.GONE);
        }

        mAdapter.notifyDataSetChanged();

        // Clears the in-flight flag; with no more data, load-more is disabled and marked complete.
        mRecyclerViewScrollListener.setLoading(false);
        if (!hasMoreData) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        if (mAdapter.getDataSource().isEmpty()) {
            varyViewHelper.showEmptyView("暂没有数据", R.mipmap.default_receiving);
        } else {
            varyViewHelper.showDataView();
        }

    }

    /**
     * Updates the tip the same way as refresh, but has no isAdded check and does not switch
     * between the empty and data views.
     */
    @Override
    public void loadMore(int growthValue,boolean hasMoreData) {
        if (growthValue > 0) {
            mGrowthValueTv.setText(String.valueOf(growthValue));
            mTipLayout.setVisibility(View.VISIBLE);
        } else {
            mTipLayout.setVisibility(View.GONE);
        }

        mRecyclerViewScrollListener.setLoading(false);

        mAdapter.notifyDataSetChanged();

        if (!hasMoreData) {
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

    }
}
