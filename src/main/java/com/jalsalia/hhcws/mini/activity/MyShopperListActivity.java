/*
 * Lists the shop owners this user has brought in, twenty per page, appending each page to one
 * adapter list. requestShoppers asks for the page in mPageNum. The scroll listener calls it again
 * for later pages and is told when a load finishes or the last page has arrived.
 */
package com.jalsalia.hhcws.mini.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.adapter.MyShopperListAdapter;
import com.jalsalia.hhcws.mini.model.entity.MyShopperInfo;
import com.jalsalia.hhcws.mini.model.response.MyShopperResponse;
import com.jalsalia.hhcws.mini.presenter.MyMiniPresenter;
import com.jalsalia.hhcws.utils.api.PageParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 地推员（店主）管理：我发展的店主列表，分页加载
 */
public class MyShopperListActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    private final List<BaseAdapterModel<MyShopperInfo>> mShoppers = new ArrayList<>();
    private MyShopperListAdapter mAdapter;
    private RecyclerViewScrollListener mScrollListener;
    private MyMiniPresenter mPresenter;
    /**
     * Page number of the next request; 1-based and moved on only after a successful reply.
     */
    private int mPageNum = 1;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, MyShopperListActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_myshopper_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyShopperListAdapter(this, mShoppers);
        mAdapter.useLoadMore();
        mAdapter.setEndText("没有更多了～");
        recyclerView.setAdapter(mAdapter);
        mScrollListener = new RecyclerViewScrollListener(recyclerView, this::requestShoppers);
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new MyMiniPresenter(this);
        requestShoppers();
    }

    @Override
    protected void initListener() {
    }

    private void requestShoppers() {
        PageParam param = new PageParam();
        param.pageNum = mPageNum;
        param.pageSize = PAGE_SIZE;
        mPresenter.getMyShopperList(param, (response, flag) -> {
            // Cleared before the response is checked, so a failed or empty reply still lets the
            // next scroll retry; mPageNum is unchanged then, so the same page is asked for again.
            mScrollListener.setLoading(false);
            if (response == null || !response.isSuccess() || response.data == null) {
                return;
            }
            MyShopperResponse result = response.data;
            if (result.infoList != null) {
                for (MyShopperInfo info : result.infoList) {
                    BaseAdapterModel<MyShopperInfo> model = new BaseAdapterModel<>();
                    model.setData(info);
                    // Appended, never replaced, so earlier pages stay in the list.
                    mShoppers.add(model);
                }
            }
            // 最后一页后不再加载
            if (result.pageNum >= result.pageTotal) {
                mScrollListener.setOnLoadComplete();
            } else {
                // The next page follows the server's page number: a reply of page 2 of 3 sets
                // mPageNum to 3, while page 3 of 3 ends loading instead.
                mPageNum = result.pageNum + 1;
            }
            mAdapter.notifyDataSetChanged();
        });
    }
}
