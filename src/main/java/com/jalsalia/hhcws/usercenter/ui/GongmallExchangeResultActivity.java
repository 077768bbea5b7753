/*
 * Shows the outcome of a withdrawal. startMe passes a success flag and an optional message as
 * extras; initView shows either the success or the failure container, records a matching CpEvent,
 * and makes the finish button close the screen. On failure the message is displayed with a prefix
 * and sent as the "msg" pair only when it is non-empty.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;

public class GongmallExchangeResultActivity extends BaseActivity {

    public static void startMe(Context context,boolean result,String msg) {
        Intent intent = new Intent(context, GongmallExchangeResultActivity.class);
        intent.putExtra("extra_exchange_status",result);
        intent.putExtra("extra_exchange_msg",msg);
        context.startActivity(intent);
    }


    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_exchange_result_layout;
    }

    @Override
    protected void initView(Bundle bundle) {
        // A missing flag defaults to true, so the success view is shown.
        boolean result = getIntent().getBooleanExtra("extra_exchange_status",true);
        if(result){
            // 展示成功界面
            findViewById(R.id.fail_container).setVisibility(View.GONE);
            findViewById(R.id.success_container).setVisibility(View.VISIBLE);
            CpEvent.trig(CpBaseDefine.PAGE_SPECIAL_CHANGE_WITHDRAWAL_SUCCESS);
        }else {
            // 失败界面
            TextView errorMsgTv = (TextView) findViewById(R.id.fail_msg_tv);
            // Stays empty when there is no message, so the failure event is then sent with no
            // pairs.
            HashMap<String, String> pairs = new HashMap<>();
            if(!TextUtils.isEmpty(getIntent().getStringExtra("extra_exchange_msg"))){
                errorMsgTv.setText("提现失败：" + getIntent().getStringExtra("extra_exchange_msg"));
                pairs.put("msg", getIntent().getStringExtra("extra_exchange_msg"));
            }
            findViewById(R.id.fail_container).setVisibility(View.VISIBLE);
            findViewById(R.id.success_container).setVisibility(View.GONE);
            CpEvent.trig(CpBaseDefine.PAGE_SPECIAL_CHANGE_WITHDRAWAL_FAIL, pairs);
        }

        findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle bundle) {

    }
}
