/*
 * Screen for editing one customer's commission percentage. startMe passes the customer id and the
 * current percentage as extras. initView fills the input and the tip from that percentage. The
 * confirm button sends the typed value through MyMiniPresenter and closes the screen once the
 * server reports success.
 */
package com.jalsalia.hhcws.mini.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.presenter.MyMiniPresenter;

public class CommissionSettingActivity extends BaseActivity {

    private EditText mCommissionET;
    private TextView mTipsTV;

    /**
     * Percentage as text; it holds the launch value until submit overwrites it with the typed
     * input.
     */
    private String mRewardPercent;

    /**
     * Extra key1 carries the customer id used at submit, and key2 carries the starting percentage.
     */
    public static void startMe(Context context, String customerId, String commission) {
        Intent intent = new Intent(context, CommissionSettingActivity.class);
        intent.putExtra("intent_extra_key1", customerId);
        intent.putExtra("intent_extra_key2", commission);
        context.startActivity(intent);
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_commission_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCommissionET = findViewById(R.id.commission_value_edittext);
        mTipsTV = findViewById(R.id.commission_tips_text);

        mRewardPercent = getIntent().getStringExtra("intent_extra_key2");
        if (!TextUtils.isEmpty(mRewardPercent)) {
            mCommissionET.setText(mRewardPercent);

            updateTips();
        }

    }

    @Override
    protected void initListener() {
        findViewById(R.id.commission_confirm_button).setOnClickListener(v -> {
            submit();
        });
    }

    /**
     * Shows how income is split between the two sides: with mRewardPercent "30" the tip reads 70%
     * asset income and 30% shop-manager service income.
     */
    private void updateTips() {
        if (TextUtils.isEmpty(mRewardPercent)) {
            return;
        }

        String tips = "您的资产收入占比为" + (100 - NumberUtils.getInt(mRewardPercent)) + "%，店长服务收入为" + mRewardPercent + "%";
        mTipsTV.setText(tips);

    }

    private void submit() {
        // Empty input is rejected with a toast before any progress dialog or request starts.
        mRewardPercent = mCommissionET.getText().toString();
        if (TextUtils.isEmpty(mRewardPercent)) {
            ToastUtils.showToast("佣金比例不能为空");
        } else {
            SimpleProgressDialog.show(this);
            // The customer id is read again from the launching intent, and the text is parsed by
            // NumberUtils.getInt with -1 as its second argument. On success a toast is shown and
            // the activity finishes; on failure the server's msg is shown and the screen stays
            // open.
            new MyMiniPresenter(this).commissionSubmit(getIntent().getStringExtra("intent_extra_key1"), NumberUtils.getInt(mRewardPercent, -1), (response, code) -> {
                if (response.isSuccess()) {
                    ToastUtils.showToast("保存成功");
                    finish();
                } else {
                    ToastUtils.showToast(response.msg);
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
