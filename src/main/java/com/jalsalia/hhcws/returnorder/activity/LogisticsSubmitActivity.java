/*
 * Collects return shipping details and submits them through LogisticsPresenter. Tapping the
 * carrier field fetches the carrier list and shows a popup, and the choice made there sets
 * mCarrier. submit checks the carrier and waybill number, then builds a CarriersSubmitParam for
 * the presenter. The page closes only when a LogisticsSubmitEvent arrives on the event bus. When
 * the extra flags an earlier waybill as wrong, a tip is shown and the last details are filled in.
 */
package com.jalsalia.hhcws.returnorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.event.LogisticsSubmitEvent;
import com.jalsalia.hhcws.returnorder.model.CarriersInfo;
import com.jalsalia.hhcws.returnorder.model.params.CarriersSubmitParam;
import com.jalsalia.hhcws.returnorder.presenter.LogisticsPresenter;
import com.jalsalia.hhcws.widget.CarrierChoosePopupWindow;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 填写退货物流：选择快递公司、填写运单号和备注后提交
 */
public class LogisticsSubmitActivity extends BaseActivity {
    private static final String EXTRA_DATA = "extra_data";

    /**
     * applyId 为售后单号，hasOXO 表示之前上传的物流单号有误需重新填写
     */
    public static class Extra implements Serializable {
        public String applyId;
        public boolean hasOXO;
    }

    private Extra mExtra;
    private LogisticsPresenter mPresenter;
    private TextView mCarrierTV;
    private EditText mTransportNoET;
    private EditText mRemarkET;
    /**
     * Carrier picked in the popup; it stays null until the user picks one, and submit refuses to
     * continue while it is null.
     */
    private CarriersInfo mCarrier;

    public static void startMe(Context context, Extra extra) {
        Intent intent = new Intent(context, LogisticsSubmitActivity.class);
        intent.putExtra(EXTRA_DATA, extra);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_logistics_submit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCarrierTV = findViewById(R.id.logistics_carrier);
        mTransportNoET = findViewById(R.id.logistics_transport_no);
        mRemarkET = findViewById(R.id.logistics_remark);
        // Unregistered in onDestroy; the registration lets the submit event close the page.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
        // The carrier list is requested on every tap, and a new popup is built for each result.
        mCarrierTV.setOnClickListener(v -> mPresenter.getCarriers(list -> {
            CarrierChoosePopupWindow popupWindow = new CarrierChoosePopupWindow(this);
            popupWindow.setCarrierItemSelectedListener(info -> {
                // The previous carrier's selected flag is cleared before that carrier is replaced.
                if (mCarrier != null) {
                    mCarrier.isSelected = false;
                }
                mCarrier = info;
                mCarrierTV.setText(info.custName);
            });
            popupWindow.show(list);
        }));
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mExtra = (Extra) getIntent().getSerializableExtra(EXTRA_DATA);
        // Without the extra there is no return id to submit against, so the page closes and no
        // presenter is created.
        if (mExtra == null) {
            finish();
            return;
        }
        mPresenter = new LogisticsPresenter(this);
        // 单号有误时带出上次填写的物流信息以便修改
        if (mExtra.hasOXO) {
            findViewById(R.id.logistics_error_tips).setVisibility(View.VISIBLE);
            // Fills the three fields from the last submitted details of this return.
            mPresenter.getLogisticsDetail(mExtra.applyId, info -> {
                mCarrierTV.setText(info.carriersName);
                mTransportNoET.setText(info.transportNo);
                mRemarkET.setText(info.remark);
            });
        }
    }

    private void submit() {
        // Checks run in order: first the carrier, then a waybill number that is not blank after
        // trimming. The remark may be empty.
        if (mCarrier == null) {
            ToastUtils.showToast("请选择快递公司");
            return;
        }
        String transportNo = mTransportNoET.getText().toString().trim();
        if (TextUtils.isEmpty(transportNo)) {
            ToastUtils.showToast("请填写运单号");
            return;
        }
        CarriersSubmitParam param = new CarriersSubmitParam();
        param.returnId = mExtra.applyId;
        param.carriersCode = mCarrier.custNo;
        param.transportNo = transportNo;
        param.remark = mRemarkET.getText().toString().trim();
        // No result is handled here; onSubmitSuccess handles success when the event arrives.
        mPresenter.logisticsInfoSubmit(param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitSuccess(LogisticsSubmitEvent event) {
        ToastUtils.showToast("物流信息已提交");
        finish();
    }
}
