/*
 * Builds the return selection page from one order's returnable-goods list. initData requests that
 * list, and showReturnOrder turns it into typed rows for ReturnOrderAdapter. The buttons stay
 * disabled until some returnable goods has a selection, and selection changes arrive as
 * ToggleSelectedReturnEvent. Both buttons open ReturnPreviewInfoActivity with the selected goods
 * and a way of sending them back. The page closes on CreateReturnGoodsEvent.
 */
package com.jalsalia.hhcws.returnorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.adapter.ReturnOrderAdapter;
import com.jalsalia.hhcws.returnorder.event.CreateReturnGoodsEvent;
import com.jalsalia.hhcws.returnorder.event.ToggleSelectedReturnEvent;
import com.jalsalia.hhcws.returnorder.model.ReturnGoods;
import com.jalsalia.hhcws.returnorder.model.ReturnOrder;
import com.jalsalia.hhcws.returnorder.model.ReturnOrderModel;
import com.jalsalia.hhcws.returnorder.presenter.ReturnPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请售后：选择退货的商品、数量和原因，再选寄回或上门取件
 */
public class ReturnOrderActivity extends BaseActivity {
    private static final String EXTRA_ORDER_SN = "extra_ordersn";

    /**
     * These views are not assigned in this class; initView constructs
     * ReturnOrderActivity_ViewBinding with this before any of them is used.
     */
    ImageView mHelperPopImg;
    RecyclerView mRecyclerView;
    TextView mTipsText;
    TextView mNextBtn;
    TextView mPickupBtn;
    View mBottomLayout;

    private ReturnOrderAdapter mAdapter;
    /**
     * Shared with the adapter and refilled in place, so notifyDataSetChanged sees the new rows.
     */
    private final List<ReturnOrderModel> mModels = new ArrayList<>();
    private ReturnOrder mReturnOrder;
    private String mOrderSn;

    public static void startMe(Context context, String orderSn) {
        Intent intent = new Intent(context, ReturnOrderActivity.class);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_return_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        new ReturnOrderActivity_ViewBinding(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReturnOrderAdapter(this, mModels);
        mRecyclerView.setAdapter(mAdapter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
        // The help icon toggles the tips text between shown and gone.
        mHelperPopImg.setOnClickListener(v -> mTipsText.setVisibility(mTipsText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // 1 寄回，2 上门取件
        mNextBtn.setOnClickListener(v -> gotoPreview(1));
        mPickupBtn.setOnClickListener(v -> gotoPreview(2));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mOrderSn = getIntent().getStringExtra(EXTRA_ORDER_SN);
        new ReturnPresenter(this).requestReturnableList(mOrderSn, this::showReturnOrder);
    }

    /**
     * Returnable goods become rows in list order; the rest are collected and appended after a
     * divider and a title. Example: A returnable, B returnable with pickup and C not returnable
     * give rows A, B, divider, title, C, and the pickup button shows.
     */
    private void showReturnOrder(ReturnOrder returnOrder) {
        mReturnOrder = returnOrder;
        mModels.clear();
        List<ReturnGoods> unReturnable = new ArrayList<>();
        boolean supportsPickup = false;
        if (returnOrder.goodsList != null) {
            for (ReturnGoods goods : returnOrder.goodsList) {
                if (goods.returnAble) {
                    mModels.add(createModel(ReturnOrderModel.TYPE_RETURNABLE_ITEM, goods));
                    // Pickup is offered when at least one returnable goods supports it.
                    supportsPickup |= goods.supportsReturnPickUp;
                } else {
                    unReturnable.add(goods);
                }
            }
        }
        // 不可退货的商品列在标题之后
        if (!unReturnable.isEmpty()) {
            mModels.add(createModel(ReturnOrderModel.TYPE_DIVIDER, null));
            mModels.add(createModel(ReturnOrderModel.TYPE_UNRETURNABLE_TITLE, null));
            for (ReturnGoods goods : unReturnable) {
                mModels.add(createModel(ReturnOrderModel.TYPE_UNRETURNABLE_ITEM, goods));
            }
        }
        mAdapter.notifyDataSetChanged();
        // Whether the bottom bar shows comes from the order itself, not from the rows built here.
        mBottomLayout.setVisibility(returnOrder.hasReturnableGoods() ? View.VISIBLE : View.GONE);
        mPickupBtn.setVisibility(supportsPickup ? View.VISIBLE : View.GONE);
        // The buttons start from the current selection of the freshly loaded goods.
        updateButtons();
    }

    private ReturnOrderModel createModel(int type, ReturnGoods goods) {
        ReturnOrderModel model = new ReturnOrderModel();
        model.setType(type);
        model.setData(goods);
        return model;
    }

    /**
     * 选中了退货商品才能继续
     */
    private void updateButtons() {
        // Both ways need at least one selected returnable goods.
        boolean selected = !getSelectedGoods().isEmpty();
        mNextBtn.setEnabled(selected);
        mPickupBtn.setEnabled(selected);
    }

    /**
     * 有尺码被选中的可退商品，预览页只列出选中的尺码
     */
    private ArrayList<ReturnGoods> getSelectedGoods() {
        ArrayList<ReturnGoods> selected = new ArrayList<>();
        // Before the order loads, or when it has no goods, the list is empty and the buttons stay
        // disabled.
        if (mReturnOrder == null || mReturnOrder.goodsList == null) {
            return selected;
        }
        // Reads the order's goods directly rather than the adapter rows, so divider and title rows
        // never count.
        for (ReturnGoods goods : mReturnOrder.goodsList) {
            if (goods.returnAble && goods.hasSelectedReturning()) {
                selected.add(goods);
            }
        }
        return selected;
    }

    private void gotoPreview(int goodsBackWay) {
        ArrayList<ReturnGoods> selected = getSelectedGoods();
        // Repeats the check, so a click with nothing selected only shows a toast.
        if (selected.isEmpty()) {
            ToastUtils.showToast("请选择退货商品");
            return;
        }
        // goodsBackWay is 1 or 2, as set in initListener.
        ReturnPreviewInfoActivity.startMe(this, mOrderSn, goodsBackWay, selected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToggleSelected(ToggleSelectedReturnEvent event) {
        // Any selection change re-evaluates the buttons.
        updateButtons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReturnCreated(CreateReturnGoodsEvent event) {
        // Once the return is created, this page closes.
        finish();
    }
}
