/*
 * Shows a paged, vertically scrolling list filled from MyProfitPresenter.getMyProfitBuyfee,
 * starting at page 1 when initData runs. Scrolling near the end makes the scroll listener call
 * onload, which reuses requestMyProfitListData for the next page. The shared mPage and
 * mDataSources are updated by the load callbacks, which also pick the data, empty or error view
 * and tell the scroll listener whether more loading is allowed. The callbacks touch mRecyclerView,
 * mAdapter and mScrollListener, so initView must have run before any response arrives.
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

public class MyProfitBuyfeeFragment extends VaryViewFragment implements RecyclerViewScrollListener.onLoadListener{

	private RecyclerView mRecyclerView;
	private RecyclerViewScrollListener mScrollListener;
	private MyProfitOrderAdapter mAdapter;
	/**
	 * Rows from every loaded page in order; this same list object is handed to the adapter, and
	 * the callbacks edit it in place before calling notifyDataSetChanged.
	 */
	private List<BaseAdapterModel> mDataSources = new ArrayList<>();
	private int mPage = 1;
	private MyProfitPresenter mPresenter;

	public static MyProfitBuyfeeFragment newInstance() {
		Bundle args = new Bundle();
		MyProfitBuyfeeFragment fragment = new MyProfitBuyfeeFragment();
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
		// Runs after mRecyclerView is assigned, so provideDataView returns the list rather than
		// null for anything the base class does from here.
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
		// Bumped before the request so the callback sees the page asked for; a failed later page
		// steps it back, so the next scroll asks for the same page again.
		mPage++;
		requestMyProfitListData();
	}

	private void requestMyProfitListData() {
		mPresenter.getMyProfitBuyfee(mPage,20,new MyProfitPresenter.LoadMyProfitBuyfeeListener() {
			@Override
			public void onLoadSuccess(int currentPage, int totalPage, List<BaseAdapterModel> list) {
				// The page number reported by the response replaces the local counter.
				mPage = currentPage;
				// Page 1 replaces the rows, which also covers the error-view retry; later pages
				// append, so two pages of 20 rows leave 40.
				if (mPage == 1){
					mDataSources.clear();
				}
				if (list != null){
					mDataSources.addAll(list);
				}
				if (mDataSources.isEmpty()){
					mRecyclerView.setVisibility(View.GONE);
					varyViewHelper.showEmptyView(getString(R.string.myprofit_buyfee_list_empty), R.mipmap.default_receiving);
				}else {
					mRecyclerView.setVisibility(View.VISIBLE);
					varyViewHelper.showDataView();
				}
				mAdapter.notifyDataSetChanged();
				mScrollListener.setLoading(false);
				// Example: currentPage 3 with totalPage 3 turns scroll loading off and shows the
				// no-more text, while 2 of 3 turns it back on; a totalPage of 0 also counts as
				// finished.
				if (currentPage >= totalPage) {
					mScrollListener.setOnLoadDisable(true);
					mScrollListener.setOnLoadComplete(getString(R.string.load_no_more));
				} else {
					mScrollListener.setOnLoadDisable(false);
				}
			}

			@Override
			public void onLoadError(String errMsg) {
				// mPage is 1 only for the first request or its retry, because onload always raises
				// it to at least 2.
				if (mPage == 1){
					mScrollListener.setOnLoadDisable(true);
					// The retry keeps mPage at 1 and leaves scroll loading disabled; a later
					// success with pages remaining turns it on again through the else branch
					// above.
					varyViewHelper.showErrorView(()->{
						varyViewHelper.showLoadingView(null);
						requestMyProfitListData();
					});
				}else {
					mPage--;
					mScrollListener.setLoading(false);
					ToastUtils.showToast(errMsg);
				}
			}
		});
	}

}
