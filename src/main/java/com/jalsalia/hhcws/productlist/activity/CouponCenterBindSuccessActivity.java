/*
 * Shows the coupons named by the coupon number passed to startMe, loaded through
 * CouponPresenter.getCouponListByCouponNos and drawn as ITEM_NORMAL rows by the shared
 * CouponListAdapter, then offers a jump to the user's coupon list. Unlike the coupon centre there
 * is no placeholder row, so a response without a list leaves the list empty.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.adapter.CouponListAdapter;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.presenter.CouponPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown after a share coupon of the coupon centre was claimed: the claimed coupon, ready to use,
 * and the way to my coupons.
 */
public class CouponCenterBindSuccessActivity extends BaseActivity {

    private static final String EXTRA_COUPON_NO = "extra_coupon_no";

    private final List<BaseAdapterModel> mDataSources = new ArrayList<>();
    private CouponListAdapter mAdapter;

    public static void startMe(Context context, String couponNo) {
        Intent intent = new Intent(context, CouponCenterBindSuccessActivity.class);
        intent.putExtra(EXTRA_COUPON_NO, couponNo);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_coupon_bind_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No item decoration here, unlike the coupon centre, so the rows sit without extra
        // spacing.
        mAdapter = new CouponListAdapter(this, mDataSources);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null when the extra was not supplied; it is passed on to the presenter without a check.
        String couponNo = getIntent().getStringExtra(EXTRA_COUPON_NO);
        new CouponPresenter(this).getCouponListByCouponNos(couponNo, (response, flag) -> {
            // A failed response only shows a toast and leaves the list as it was.
            if (!response.isSuccess()) {
                ToastUtils.showToast(response.msg);
                return;
            }
            // Rows are rebuilt from scratch on every successful response.
            mDataSources.clear();
            if (response.data != null && response.data.list != null) {
                for (CouponInfo couponInfo : response.data.list) {
                    BaseAdapterModel<CouponInfo> model = new BaseAdapterModel<>();
                    model.setType(CouponListAdapter.ITEM_NORMAL);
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
        findViewById(R.id.coupon_list_btn).setOnClickListener(v -> {
            // The screen finishes after starting the coupon list, so pressing back from there
            // skips this confirmation screen.
            CouponListActivity.startMe(this);
            finish();
        });
    }
}
