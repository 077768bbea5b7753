/*
 * Lets the user set a referrer number. initData loads the current value through the presenter,
 * setData fills the field and the time, and the button submits the trimmed field. After a
 * successful submit the data is loaded again, so the screen shows what the server now holds.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.interfaces.IRecommendSupplierView;
import com.jalsalia.hhcws.usercenter.model.GetThirdChannelIntroduceResult;
import com.jalsalia.hhcws.usercenter.presenter.RecommendSupplierPresenter;

/**
 * 推荐供应商：填写引荐人编号并提交，显示当前的引荐人和品牌档期时间。
 */
public class RecommendSupplierActivity extends BaseActivity implements IRecommendSupplierView {

    private EditText mRecommendIdEdt;
    private TextView mTimeTv;
    private RecommendSupplierPresenter mPresenter;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, RecommendSupplierActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_recommend_supplier;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecommendIdEdt = findViewById(R.id.recommend_id_edt);
        mTimeTv = findViewById(R.id.recommend_time);
        mPresenter = new RecommendSupplierPresenter(this, this);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.button).setOnClickListener(v -> {
            // Because of the trim, a field of only spaces counts as empty and is not sent.
            String recommendId = mRecommendIdEdt.getText().toString().trim();
            if (TextUtils.isEmpty(recommendId)) {
                ToastUtils.showToast("请输入引荐人编号");
                return;
            }
            mPresenter.submit(recommendId);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.loadData();
    }

    @Override
    public void setData(GetThirdChannelIntroduceResult result) {
        if (result == null) {
            return;
        }
        // The loaded number overwrites whatever had been typed.
        mRecommendIdEdt.setText(result.introduceUserNumber);
        // An empty or null time shows 暂未设置 instead.
        mTimeTv.setText(TextUtils.isEmpty(result.operationTime) ? "暂未设置" : result.operationTime);
    }

    @Override
    public void onError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.showToast("提交成功");
        // Reloading replaces the typed number with the one the server returns.
        mPresenter.loadData();
    }
}
