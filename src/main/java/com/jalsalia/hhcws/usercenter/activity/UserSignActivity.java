/*
 * Shows the sign-in cycle and lets the user sign once a day. loadSignDetail rebuilds one
 * UserSignView per day and sets the button from todaySigned; it runs at start and again after a
 * successful sign. A successful sign also posts a SignEvent, so listeners such as
 * UserGrowthActivity refresh. Both requests run in the background and continue on the UI thread.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.event.SignEvent;
import com.jalsalia.hhcws.usercenter.model.SignDetail;
import com.jalsalia.hhcws.usercenter.service.UserGrowthService;
import com.jalsalia.hhcws.usercenter.widget.UserSignView;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import bolts.Task;

import org.greenrobot.eventbus.EventBus;

/**
 * 每日签到：一个周期里每天的签到状态和可得的成长值，今天没签时可签到。
 */
public class UserSignActivity extends BaseActivity {

    private LinearLayout mDaysLayout;
    private TextView mSignBtn;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, UserSignActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_user_sign;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mDaysLayout = findViewById(R.id.sign_days_layout);
        mSignBtn = findViewById(R.id.sign_btn);
    }

    @Override
    protected void initListener() {
        mSignBtn.setOnClickListener(v -> {
            // Disabled at once so repeated taps send no further requests while one is running.
            // Only a failure re-enables it here; after a success, loadSignDetail sets its state.
            mSignBtn.setEnabled(false);
            CpEvent.trig(CpBaseDefine.EVENT_SIGN_IN);
            Task.callInBackground(() -> UserGrowthService.postSign(this)).continueWith(task -> {
                ApiResponseObj result = task.getResult();
                if (result != null && result.isSuccess()) {
                    ToastUtils.showToast("签到成功");
                    EventBus.getDefault().post(new SignEvent());
                    loadSignDetail();
                } else {
                    mSignBtn.setEnabled(true);
                    // Shows the server's message when there is a response, otherwise a generic
                    // failure text.
                    ToastUtils.showToast(result != null ? result.msg : "签到失败，请稍后再试");
                }
                return null;
            }, Task.UI_THREAD_EXECUTOR);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CpPage.enter(CpBaseDefine.PAGE_SIGN_IN);
        loadSignDetail();
    }

    private void loadSignDetail() {
        Task.callInBackground(() -> UserGrowthService.getSignDetail(this)).continueWith(task -> {
            ApiResponseObj result = task.getResult();
            // A failed or empty response leaves the day views and the button as they were.
            if (result == null || !result.isSuccess() || result.data == null) {
                return null;
            }
            SignDetail detail = (SignDetail) result.data;
            // Clearing first keeps a reload from appending a second set of days.
            mDaysLayout.removeAllViews();
            if (detail.signList != null) {
                for (SignDetail.Sign sign : detail.signList) {
                    UserSignView signView = new UserSignView(this);
                    signView.updateUI(sign);
                    // Zero width with weight 1 gives every day an equal share of the row.
                    mDaysLayout.addView(signView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            // The button stays enabled only while today is unsigned.
            mSignBtn.setEnabled(!detail.todaySigned);
            mSignBtn.setText(detail.todaySigned ? "今日已签到" : "签到");
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }
}
