/*
 * Lets the user change which coupons the cart uses. startMe passes the couponSn values already in
 * use as one comma-joined string, plus the size ids. initData splits that string into
 * mSelectedCouponSn and asks CouponPresenter for the coupons usable with those sizes. Row taps
 * toggle entries in that same list. Confirm sends the joined choice and the size ids back through
 * CouponPresenter; only when the server accepts does the choice replace CartSupport's remembered
 * coupons, a cart reload start and the screen close.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.productlist.adapter.CouponListAdapter;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.presenter.CouponPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chooses the coupons of the cart: the coupons usable for the chosen sizes, the ones the cart
 * already uses checked; a usable row toggles its check, and the confirm button has the server
 * check the choice, gives it to the cart and reloads the cart.
 */
public class CouponSelectedActivity extends BaseActivity {

    private static final String EXTRA_COUPON_SN = "extra_coupon_sn";
    private static final String EXTRA_SIZE_IDS = "extra_size_ids";

    /**
     * Rows of the list: either one ITEM_CART_LIST_EMPTY row holding a message string, or one
     * ITEM_NORMAL row per CouponInfo. The click handler checks the type before casting the data.
     */
    private final List<BaseAdapterModel> mDataSources = new ArrayList<>();
    /**
     * Checked couponSn values in tap order. It starts from the extra and is what the confirm
     * button joins and sends.
     */
    private final List<String> mSelectedCouponSn = new ArrayList<>();
    private CouponListAdapter mAdapter;
    private CouponPresenter mPresenter;
    private String mSizeIds;

    public static void startMe(Context context, String couponSns, String sizeIds) {
        Intent intent = new Intent(context, CouponSelectedActivity.class);
        intent.putExtra(EXTRA_COUPON_SN, couponSns);
        intent.putExtra(EXTRA_SIZE_IDS, sizeIds);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_coupon_selected;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(AndroidUtils.dip2px(this, 10)));
        // mAdapter is created here and initListener attaches its click listener, so initView has
        // to run before initListener.
        mAdapter = new CouponListAdapter(this, mDataSources);
        // Hands the adapter the list that row taps edit in place. Taps afterwards only call
        // notifyDataSetChanged and never pass it a new list.
        mAdapter.setSelectedCouponSn(mSelectedCouponSn, true);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String couponSns = getIntent().getStringExtra(EXTRA_COUPON_SN);
        mSizeIds = getIntent().getStringExtra(EXTRA_SIZE_IDS);
        // A null or empty extra leaves nothing checked; otherwise "a,b" gives [a, b]. split drops
        // trailing empty strings, so "a," gives just [a].
        if (!TextUtils.isEmpty(couponSns)) {
            mSelectedCouponSn.addAll(Arrays.asList(couponSns.split(",")));
        }
        mPresenter = new CouponPresenter(this);
        // The rows are rebuilt only on success; a failure keeps the current rows and shows the
        // server message.
        mPresenter.getCartCouponList(mSizeIds, (response, flag) -> {
            if (!response.isSuccess()) {
                ToastUtils.showToast(response.msg);
                return;
            }
            mDataSources.clear();
            // A missing or empty result still produces one message row, so the list is never blank
            // after a successful load.
            if (response.data == null || response.data.isEmpty()) {
                BaseAdapterModel<String> empty = new BaseAdapterModel<>();
                empty.setType(CouponListAdapter.ITEM_CART_LIST_EMPTY);
                empty.setData("暂无可用的优惠券");
                mDataSources.add(empty);
            } else {
                for (CouponInfo couponInfo : response.data) {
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
        mAdapter.setOnItemClickListener((parent, view, position, id) -> {
            // Taps on the message row or at a position outside the rows do nothing, which also
            // keeps the cast below limited to ITEM_NORMAL rows.
            if (position < 0 || position >= mDataSources.size()
                    || mDataSources.get(position).getType() != CouponListAdapter.ITEM_NORMAL) {
                return;
            }
            CouponInfo couponInfo = (CouponInfo) mDataSources.get(position).getData();
            // Only coupons with status 1 can be toggled; rows with any other status are shown but
            // ignore taps.
            if (couponInfo.status != 1) {
                return;
            }
            // remove returns false when the sn was not checked, so one tap flips the state. With
            // [A] checked, tapping B gives [A, B]; tapping A then gives [B].
            if (!mSelectedCouponSn.remove(couponInfo.couponSn)) {
                mSelectedCouponSn.add(couponInfo.couponSn);
            }
            mAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.coupon_confirm_btn).setOnClickListener(v -> {
            // Joined in tap order: [A, B] becomes "A,B". With nothing checked an empty string is
            // sent.
            String couponSns = TextUtils.join(",", mSelectedCouponSn);
            mPresenter.couponSelected(couponSns, mSizeIds, (response, flag) -> {
                // CartSupport is touched only after the server accepts the choice; on failure the
                // screen stays open with the checks kept.
                if (response.isSuccess()) {
                    // the cart asks for its prices with the coupons it remembers
                    CartSupport.getInstance().getCouponSn().clear();
                    // This runs after the clear above and before the reload, so the getCart call
                    // below works from this screen's choice alone.
                    CartSupport.getInstance().updateCouponSn(mSelectedCouponSn);
                    new CartPresenter(this).getCart();
                    finish();
                } else {
                    ToastUtils.showToast(response.msg);
                }
            });
        });
    }
}
