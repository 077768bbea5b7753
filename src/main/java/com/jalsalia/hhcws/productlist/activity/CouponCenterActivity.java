/*
 * Lists the coupons that can be claimed. initData asks CouponPresenter for the coupon-centre list
 * and turns each CouponInfo into a typed BaseAdapterModel row in mDataSources, the list that
 * CouponListAdapter was built on, then notifies the adapter. An empty or missing list becomes a
 * single placeholder row carrying a message, and a failed response only shows a toast.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.adapter.CouponListAdapter;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.model.CouponListResult;
import com.jalsalia.hhcws.productlist.presenter.CouponPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 领券中心: the coupons that can be claimed (or shared); a row's button claims it.
 */
public class CouponCenterActivity extends BaseActivity {

    /**
     * Final, and only cleared and refilled, never replaced, so the reference handed to the adapter
     * stays the list being changed.
     */
    private final List<BaseAdapterModel> mDataSources = new ArrayList<>();
    private CouponListAdapter mAdapter;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, CouponCenterActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_coupon_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are spaced by 10 dp, converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(AndroidUtils.dip2px(this, 10)));
        mAdapter = new CouponListAdapter(this, mDataSources);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        new CouponPresenter(this).getCouponCenterList((response, flag) -> {
            // On failure the earlier rows stay as they were; nothing is cleared.
            if (!response.isSuccess()) {
                ToastUtils.showToast(response.msg);
                return;
            }
            CouponListResult result = response.data;
            // Cleared first, so a repeated response replaces the rows instead of appending to
            // them.
            mDataSources.clear();
            // A null result, a null list and an empty list all fall into the one placeholder row.
            if (result == null || result.list == null || result.list.isEmpty()) {
                BaseAdapterModel<String> empty = new BaseAdapterModel<>();
                empty.setType(CouponListAdapter.ITEM_COUPONCENTER_LIST_EMPTY);
                empty.setData("暂无可领取的优惠券");
                mDataSources.add(empty);
            } else {
                for (CouponInfo couponInfo : result.list) {
                    BaseAdapterModel<CouponInfo> model = new BaseAdapterModel<>();
                    model.setType(CouponListAdapter.ITEM_COUPONCENTER);
                    model.setData(couponInfo);
                    mDataSources.add(model);
                }
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Adapter cleanup runs after the base onDestroy, once the screen is being torn down.
        mAdapter.destroy();
    }
}
