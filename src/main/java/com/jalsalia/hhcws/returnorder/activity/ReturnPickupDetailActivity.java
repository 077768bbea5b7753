/*
 * Shows one pickup return through a data-bound ReturnPickupDetailViewModel, which does the loading
 * and the edits. initData passes the return id and order number from the intent to the view model
 * and starts the load. The activity stays on the event bus so that an address picked elsewhere
 * reaches the view model.
 */
package com.jalsalia.hhcws.returnorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.address.event.AddressSelectedEvent;
import com.jalsalia.hhcws.databinding.ActivityReturnPickupDetailBinding;
import com.jalsalia.hhcws.returnorder.viewmodel.ReturnPickupDetailViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上门取件售后单：进度、取件地址与时间、退货商品和退款金额，可改地址、改时间或取消退货
 */
public class ReturnPickupDetailActivity extends BaseActivity {
    private static final String EXTRA_RETURN_ID = "extra_returnid";
    private static final String EXTRA_ORDER_SN = "extra_ordersn";

    private ActivityReturnPickupDetailBinding binding;
    private ReturnPickupDetailViewModel viewModel;

    public static void startMe(Context context, String returnId, String orderSn) {
        Intent intent = new Intent(context, ReturnPickupDetailActivity.class);
        intent.putExtra(EXTRA_RETURN_ID, returnId);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        // Returns 0; the layout is set through data binding in initView.
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_return_pickup_detail);
        viewModel = new ReturnPickupDetailViewModel(this);
        // The layout reads from this view model.
        binding.setViewModel(viewModel);
        binding.myToolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        // Back simply closes the page.
        binding.myToolbar.setNavigationOnClickListener(v -> finish());
        // Registered for AddressSelectedEvent until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String returnId = getIntent().getStringExtra(EXTRA_RETURN_ID);
        // Both ids are set before loadData, which also receives the return id directly.
        viewModel.setReturnId(returnId);
        viewModel.setOrderSn(getIntent().getStringExtra(EXTRA_ORDER_SN));
        viewModel.loadData(returnId);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 在地址管理里选了新地址：按新地址重新选上门时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressSelected(AddressSelectedEvent event) {
        // Only the event's addressInfo is passed on.
        viewModel.onAddressSelected(event.addressInfo);
    }
}
