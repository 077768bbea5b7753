/*
 * Shows a paged, vertically scrolling list filled from MyProfitPresenter.getMyProfitOrder.
 * initData shows the loading view and requests page 1, and each onload call from the scroll
 * listener requests the next page through the same requestMyProfitListData path. The load
 * callbacks share mPage and mDataSources with onload: on success they replace or append rows and
 * choose the empty or data view, and on failure they either show a retryable error view or roll
 * the page back. initView must have created the views and scroll listener before any callback
 * runs.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.helper.VaryViewFragment;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.DividerItemDecoration;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.adapter.MyProfitOrderAdapter;
import com.jalsalia.hhcws.usercenter.presenter.MyProfitPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyProfitOrderFragment extends VaryViewFragment implements RecyclerViewScrollListener.onLoadListener{

	private RecyclerView mRecyclerView;
	private RecyclerViewScrollListener mScrollListener;
	private MyProfitOrderAdapter mAdapter;
	/**
	 * Accumulated rows for all loaded pages; the adapter gets this same object, so it is changed
	 * in place and followed by notifyDataSetChanged.
	 */
	private List<BaseAdapterModel> mDataSources = new ArrayList<>();
	private int mPage = 1;
	private MyProfitPresenter mPresenter;

	public static MyProfitOrderFragment newInstance() {
		Bundle args = new Bundle();
		MyProfitOrderFragment fragment = new MyProfitOrderFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_recyclerview;
	}

	@Override
	protected void initView(View view) {
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mAdapter = new MyProfitOrderAdapter(getActivity(),mDataSources);
		mAdapter.useLoadMore();
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		mScrollListener = new RecyclerViewScrollListener(mRecyclerView, this);
		mRecyclerView.addOnScrollListener(mScrollListener);
		// Called last, once mRecyclerView exists, so provideDataView has a real view for anything
		// the base class does here.
		super.initView(view);
	}

	@Override
	public View provideDataView() {
		return mRecyclerView;
	}

	@Override
	protected void initData(View view, Bundle savedInstanceState) {
		mPresenter = new MyProfitPresenter(getActivity());
		varyViewHelper.showLoadingView(null);
		requestMyProfitListData();
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void onload() {
		// Advanced before requesting; if a later page fails, it is stepped back so that page is
		// asked for again.
		mPage++;
		requestMyProfitListData();
	}

	private void requestMyProfitListData() {
		mPresenter.getMyProfitOrder(mPage,20,new MyProfitPresenter.LoadMyProfitOrderListener() {
			@Override
			public void onLoadSuccess(int currentPage, int totalPage, List<BaseAdapterModel> list) {
				// The page number from the response overrides the local counter.
				mPage = currentPage;
				// Only page 1 clears earlier rows, so a retry after an error starts fresh while
				// later pages append; two pages of 20 give 40 rows.
				if (mPage == 1){
					mDataSources.clear();
				}
				if (list != null){
					mDataSources.addAll(list);
				}
				if (mDataSources.isEmpty()){
					mRecyclerView.setVisibility(View.GONE);
					varyViewHelper.showEmptyView(getString(R.string.myprofit_order_list_empty), R.mipmap.default_receiving);
				}else {
					mRecyclerView.setVisibility(View.VISIBLE);
					varyViewHelper.showDataView();
				}
				mAdapter.notifyDataSetChanged();
				mScrollListener.setLoading(false);
				// When the last page arrives, for example 3 of 3 or an empty result with totalPage
				// 0, scroll loading stops and the no-more text is shown; this branch has no else,
				// so it never turns loading back on.
				if (currentPage >= totalPage) {
					mScrollListener.setOnLoadDisable(true);
					mScrollListener.setOnLoadComplete(getString(R.string.load_no_more));
				}
			}

			@Override
			public void onLoadError(String errMsg) {
				// onload always raises mPage to at least 2, so 1 here means the first request or
				// its retry failed.
				if (mPage == 1){
					mScrollListener.setOnLoadDisable(true);
					varyViewHelper.showErrorView(()->{
						varyViewHelper.showLoadingView(null);
						// The retry turns scroll loading back on before repeating the page-1
						// request.
						mScrollListener.setOnLoadDisable(false);
						requestMyProfitListData();
					});
				}else {
					mPage--;
					ToastUtils.showToast(errMsg);
					mScrollListener.setLoading(false);
				}
			}
		});
	}

}
