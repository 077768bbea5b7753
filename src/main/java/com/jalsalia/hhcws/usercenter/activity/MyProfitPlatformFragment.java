/*
 * Shows a paged, vertically scrolling list filled from MyProfitPresenter.getMyProfitPlatform, with
 * a loading view while page 1 is fetched in initData. The scroll listener calls onload near the
 * end of the list, and onload reuses requestMyProfitListData for the following page. mPage and
 * mDataSources are shared between onload and the load callbacks, which rebuild or extend the rows,
 * switch between data, empty and error views, and stop scroll loading once the reported last page
 * arrives. Responses use the views and listener built in initView, so that setup has to come
 * first.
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

public class MyProfitPlatformFragment extends VaryViewFragment implements RecyclerViewScrollListener.onLoadListener{

	private RecyclerView mRecyclerView;
	private RecyclerViewScrollListener mScrollListener;
	private MyProfitOrderAdapter mAdapter;
	/**
	 * Rows from all pages loaded so far; the adapter receives this very list, which is why it is
	 * edited in place and then notifyDataSetChanged is called.
	 */
	private List<BaseAdapterModel> mDataSources = new ArrayList<>();
	/**
	 * Starts at 1 and is reset to the page the server reports on every successful load.
	 */
	private int mPage = 1;
	private MyProfitPresenter mPresenter;

	public static MyProfitPlatformFragment newInstance() {
		Bundle args = new Bundle();
		MyProfitPlatformFragment fragment = new MyProfitPlatformFragment();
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
		// Placed after mRecyclerView is set, so provideDataView returns the list instead of null
		// during the base setup.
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
		// Incremented before the call; a failed page steps it back, so the next scroll asks for
		// the same page again.
		mPage++;
		requestMyProfitListData();
	}

	private void requestMyProfitListData() {
		mPresenter.getMyProfitPlatform(mPage,20,new MyProfitPresenter.LoadMyProfitPlatformListener() {
			@Override
			public void onLoadSuccess(int currentPage, int totalPage, List<BaseAdapterModel> list) {
				// Uses the page number from the response rather than the locally advanced one.
				mPage = currentPage;
				// Clearing on page 1 drops old rows for a first load or a retry; later pages
				// append, e.g. two pages of 20 give 40 rows.
				if (mPage == 1){
					mDataSources.clear();
				}
				if (list != null){
					mDataSources.addAll(list);
				}
				// An empty result on page 1 hides the list and shows the empty view with its text
				// and image.
				if (mDataSources.isEmpty()){
					mRecyclerView.setVisibility(View.GONE);
					varyViewHelper.showEmptyView(getString(R.string.myprofit_platform_list_empty), R.mipmap.default_receiving);
				}else {
					mRecyclerView.setVisibility(View.VISIBLE);
					varyViewHelper.showDataView();
				}
				mAdapter.notifyDataSetChanged();
				mScrollListener.setLoading(false);
				// Example: with currentPage 3 and totalPage 3, or totalPage 0 for no results,
				// scroll loading is disabled and the no-more text is shown; nothing on this path
				// re-enables it.
				if (currentPage >= totalPage) {
					mScrollListener.setOnLoadDisable(true);
					mScrollListener.setOnLoadComplete(getString(R.string.load_no_more));
				}
			}

			@Override
			public void onLoadError(String errMsg) {
				// A first-page failure disables scroll loading and offers a retry from page 1; a
				// later-page failure shows the message and lets the next scroll load again.
				if (mPage == 1){
					mScrollListener.setOnLoadDisable(true);
					varyViewHelper.showErrorView(()->{
						varyViewHelper.showLoadingView(null);
						mScrollListener.setOnLoadDisable(false);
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
