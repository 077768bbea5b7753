/*
 * Generic result page used after a failed request. startMe packs a title, status text, message,
 * error code and image resource into extras; initView finds the toolbar and text and image views,
 * and initData copies the extras into them, so initData relies on the views found in initView. The
 * return button only closes the page.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;

public class GongmallResultActivity extends BaseActivity {

    ImageView ivStatus;
    TextView tvStatus;
    TextView tvErrorCode;
    TextView tvErrorMsg;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_gongmall_result;
    }


    public static void startMe(Context context, String title, String status, String msg, String errorCode,
                               int imageRes) {

        Intent intent = new Intent(context, GongmallResultActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("status", status);
        intent.putExtra("errorMsg", msg);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("imageRes", imageRes);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle bundle) {
        // mToolbar is not declared here, so it is the field inherited from BaseActivity, and
        // initData sets its title.
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        ivStatus = (ImageView) findViewById(R.id.gongmall_result_status_icon);
        tvStatus = (TextView) findViewById(R.id.gongmall_result_status_text);
        tvErrorCode = (TextView) findViewById(R.id.gongmall_result_status_code);
        tvErrorMsg = (TextView) findViewById(R.id.gongmall_result_status_error_msg);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.gongmall_result_btn_return).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(Bundle bundle) {

        String errorCode = getIntent().getStringExtra("errorCode");
        String errorMsg = getIntent().getStringExtra("errorMsg");
        String title = getIntent().getStringExtra("title");
        String status = getIntent().getStringExtra("status");
        // A missing image extra yields 0.
        int imageRes = getIntent().getIntExtra("imageRes", 0);
        mToolbar.setTitle(title);
        tvStatus.setText(status);
        tvErrorCode.setText(errorCode);
        tvErrorMsg.setText(errorMsg);
        ivStatus.setImageResource(imageRes);

    }


    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
