/*
 * Lets the user enter a bank card number and submit it through GongmallBankAddPresenter. The
 * submit button is enabled only while the field holds at least one character. On success,
 * onAddSuccess shows a toast, posts GongmallAddBankEvent and closes the screen;
 * GongmallBankListActivity subscribes to that event and reloads its list. On failure, onError
 * opens GongmallResultActivity with the error code and message.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.event.GongmallAddBankEvent;
import com.jalsalia.hhcws.usercenter.interfaces.IGongmallBankAddView;
import com.jalsalia.hhcws.usercenter.presenter.GongmallBankAddPresenter;

import org.greenrobot.eventbus.EventBus;

public class GongmallBankAddActivity extends BaseActivity implements IGongmallBankAddView {
    EditText edtBankNumber;
    View btnSubmit;
    GongmallBankAddPresenter presenter;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, GongmallBankAddActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new GongmallBankAddPresenter(this, this);
        // mToolbar is not declared here, so this assigns a field inherited from BaseActivity.
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        edtBankNumber = (EditText) findViewById(R.id.gongmall_bank_add_edt);
        btnSubmit = findViewById(R.id.gongmall_bank_add_btn_add);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.gongmall_bank_add_support_bank).setOnClickListener(v -> {
            GongmallBankSupportActivity.startMe(this);
        });
        edtBankNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables submit; no format or length check is made here, so
                // validation is left to the presenter or server.
                boolean canEnable = s.length() > 0;
                btnSubmit.setEnabled(canEnable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSubmit.setOnClickListener(v -> {
            // Sends the raw field text without trimming.
            presenter.submit(edtBankNumber.getText().toString());
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_gongmall_bank_add;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAddSuccess() {
        ToastUtils.showToast("绑定成功");
        // Posting before finish lets a subscribed bank list refresh while this screen closes.
        EventBus.getDefault().post(new GongmallAddBankEvent());
        finish();
    }

    @Override
    public void onError(String errorCode, String msg) {
        // Opens a result screen instead of a toast, passing the page title, the failure heading,
        // the server message, its error code and a failure icon. This screen stays open
        // underneath.
        GongmallResultActivity.startMe(this, "添加提现银行卡", "添加失败", msg, errorCode, R.mipmap.icon_gongmall_add_bank_fail);
    }
}
