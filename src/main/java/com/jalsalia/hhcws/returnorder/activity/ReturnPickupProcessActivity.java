/*
 * Shows the progress of one return. startMe puts the return id in the intent, initView binds the
 * layout to a new ReturnPickupProcessViewModel, and initData hands the id to that view model to
 * load. initData uses the viewModel field that initView sets, so initView must run first.
 */
package com.jalsalia.hhcws.returnorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.databinding.ActivityReturnPickupProcessBinding;
import com.jalsalia.hhcws.returnorder.viewmodel.ReturnPickupProcessViewModel;

/**
 * 退货进度：售后单的每一步及其时间
 */
public class ReturnPickupProcessActivity extends BaseActivity {
    private static final String EXTRA_RETURN_ID = "extra_returnid";

    private ReturnPickupProcessViewModel viewModel;

    public static void startMe(Context context, String returnId) {
        Intent intent = new Intent(context, ReturnPickupProcessActivity.class);
        intent.putExtra(EXTRA_RETURN_ID, returnId);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActivityReturnPickupProcessBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_return_pickup_process);
        // Created here and kept in the field so that initData can hand it the return id.
        viewModel = new ReturnPickupProcessViewModel(this);
        binding.setViewModel(viewModel);
        binding.myToolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        binding.myToolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getStringExtra gives null when the activity was started without the extra, and that null
        // is passed on as it is.
        viewModel.loadData(getIntent().getStringExtra(EXTRA_RETURN_ID));
    }

    @Override
    protected void initListener() {
    }
}
