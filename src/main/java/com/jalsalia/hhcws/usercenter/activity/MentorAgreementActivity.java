/*
 * Reuses the rights page's web view and its address loading, but points it at the agreement
 * address through pageUrl and adds a sign button. A successful sign opens the rights page and
 * closes this one.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.interfaces.IUserSignView;
import com.jalsalia.hhcws.usercenter.model.PageUrlModel;
import com.jalsalia.hhcws.usercenter.model.UserSignModel;
import com.jalsalia.hhcws.usercenter.presenter.PageUrlPresenter;

/**
 * 数字合约页（首次打开时）：显示合约（PageUrlModel.agreementPageUrl），签约成功后进入会员权益页。
 */
public class MentorAgreementActivity extends MentorRightsActivity implements IUserSignView {

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, MentorAgreementActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The sign button is made visible only on this page.
        findViewById(R.id.mentor_sign_btn).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        // The cast is needed because this class is both an IPageUrlView and an IUserSignView, and
        // it selects the sign request; each tap creates a new presenter.
        findViewById(R.id.mentor_sign_btn).setOnClickListener(v -> new PageUrlPresenter(this, (IUserSignView) this).getUserSignTask());
    }

    @Override
    protected String pageUrl(PageUrlModel pageUrlModel) {
        return pageUrlModel.agreementPageUrl;
    }

    @Override
    public void onUserSignSuccess(UserSignModel userSignModel) {
        MentorRightsActivity.startMe(this);
        // Finishing removes the agreement page, so pressing back on the rights page does not
        // return here.
        finish();
    }

    @Override
    public void onUserSignFail() {
        ToastUtils.showToast("签约失败，请稍后再试");
    }
}
