/*
 * Shows one status of the user's coupons as a paged vertical list with load more. initData reads
 * the status from the arguments and requests page 1 through CouponPresenter. Each response appends
 * rows to mDataSources, the list given to CouponListAdapter. Reaching the list end calls onload,
 * which increments mPage and requests again. mPage tracks the page being fetched and is corrected
 * from the server's pageNum on success.
 */
package com.jalsalia.hhcws.productlist.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.adapter.CouponListAdapter;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.presenter.CouponPresenter;
import com.jalsalia.hhcws.utils.api.PageResponse;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment extends BaseFragment implements RecyclerViewScrollListener.onLoadListener {

    /**
     * The argument key for the status; newInstance writes it and initData reads it.
     */
    private static final String EXTRA_STATUS = "extra_status";

    private final List<BaseAdapterModel> mDataSources = new ArrayList<>();
    private CouponListAdapter mAdapter;

    private RecyclerViewScrollListener mScrollListener;
    /**
     * A 1-based page number; onload increments it before requesting, so during a request it holds
     * the page being fetched.
     */
    private int mPage = 1;
    //可使用，已使用，已过期
    private int mStatus;//1.可用，2已使用，3.已过期
    private CouponPresenter mPresenter;

    /**
     * Maps the server's integer coupon status to a display title; the type values are the ones to
     * pass to newInstance.
     */
    public enum CouponType {
        UNUSED("可使用", 1),
        USED("已使用", 2),
        EXPIRED("已过期", 3),;
        int type;
        String title;

        CouponType(String title, int type) {
            this.title = title;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        /**
         * 根据服务端定义的值来返回对应的{@link CouponType}
         *
         * @param type 服务端获取的类型
         * @return 转换后的类型
         */
        public static CouponType from(int type) {
            // Searches values() in order; an int that matches no constant, such as 0 or 4, throws
            // IllegalArgumentException instead of returning null.
            for (CouponType couponType : values()) {
                if (type == couponType.getType()) {
                    return couponType;
                }
            }
            throw new IllegalArgumentException("参数type传错了!");
        }
    }

    /**
     * The status goes into the arguments, which Android restores when the fragment is recreated;
     * pass a CouponType type value.
     */
    public static CouponListFragment newInstance(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_STATUS, status);
        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        SpaceItemDecoration itemDecoration =
                new SpaceItemDecoration(AndroidUtils.dip2px(getActivity(), 10));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        mAdapter = new CouponListAdapter(getActivity(), mDataSources);
        // Enables the adapter's load-more footer; the scroll listener below is given this fragment
        // as its load callback.
        mAdapter.useLoadMore();
        recyclerView.setAdapter(mAdapter);
        mScrollListener = new RecyclerViewScrollListener(recyclerView, this);
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        mPresenter = new CouponPresenter(getActivity());
        if (getArguments() != null) {
            // Without arguments mStatus stays 0, which matches no CouponType, so the empty row
            // falls back to the generic tip.
            mStatus = getArguments().getInt(EXTRA_STATUS, CouponType.UNUSED.type);
        }
        getCouponList();
    }


    private void getCouponList() {
        // Responses that are missing or not successful step the page counter back, and the
        // load-more listener still receives setOnLoadComplete in that case.
        mPresenter.getCouponList(mStatus, mPage, (apiResponseObj, e) -> {
            if (apiResponseObj != null && apiResponseObj.isSuccess()) {
                PageResponse<CouponInfo> body = apiResponseObj.data;
                List<CouponInfo> list = body.list;
                BaseAdapterModel adapterModel = new BaseAdapterModel<>();
                // Only the first page adds a leading row: the empty tip when there are no
                // coupons, or a header when there are.
                if (mPage == 1) {
                    if (list == null || list.isEmpty()) {
                        adapterModel.setType(CouponListAdapter.ITEM_LIST_EMPTY);
                        // The default is the usable-coupon tip, so a status outside 1 to 3 still
                        // shows text.
                        String emptyTip = "暂无可用的优惠券";
                        if (mStatus == CouponType.UNUSED.type) {
                            emptyTip = "暂无可用的优惠券";
                        } else if (mStatus == CouponType.USED.type) {
                            emptyTip = "暂无已使用的优惠券";
                        } else if (mStatus == CouponType.EXPIRED.type) {
                            emptyTip = "暂无已过期的优惠券";
                        }
                        adapterModel.setData(emptyTip);
                    } else {
                        adapterModel.setType(CouponListAdapter.ITEM_LIST_COUPON_GET);
                    }
                    mDataSources.add(adapterModel);
                }

                if (list != null && !list.isEmpty()) {
                    for (CouponInfo coupon : list) {
                        adapterModel = new BaseAdapterModel<>();
                        adapterModel.setType(CouponListAdapter.ITEM_NORMAL);
                        adapterModel.setData(coupon);
                        mDataSources.add(adapterModel);
                    }
                }
                // Takes the page number from the server. Example: with pageTotal 3, after the
                // response for page 3 mPage is 3 and setOnLoadDisable(true) is called.
                mPage = body.pageNum;
                if (mPage >= body.pageTotal) {
                    mScrollListener.setOnLoadDisable(true);
                }
                mScrollListener.setOnLoadComplete();
                // A full refresh follows because rows were appended after the optional leading
                // row.
                mAdapter.notifyDataSetChanged();
            } else {
                // Undoes the increment made in onload so the next attempt asks for the same page;
                // page 1 is never taken below 1.
                if (mPage > 1) {
                    mPage--;
                }
                mScrollListener.setOnLoadComplete();
            }
        });
    }


    @Override
    public void onload() {
        mPage++;
        getCouponList();
    }
}
