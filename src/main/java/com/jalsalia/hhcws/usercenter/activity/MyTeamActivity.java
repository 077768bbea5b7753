/*
 * Shows team totals above a member list whose rows come straight from the presenter's data source,
 * since the adapter is given that same list. After loadData, the presenter reports through
 * getResults, which fills the totals, toggles the empty text and refreshes the list. The
 * invitation button is shown only when the caller passes canInvitation as true. initView must run
 * before initData, because it creates the presenter that initData uses.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.adapter.MyTeamAdapter;
import com.jalsalia.hhcws.usercenter.interfaces.IMyTeamSalesView;
import com.jalsalia.hhcws.usercenter.model.MyTeamModel;
import com.jalsalia.hhcws.usercenter.presenter.MyTeamPresenter;
import com.jalsalia.hhcws.usercenter.service.UserCenterConstans;
import com.jalsalia.hhcws.usercenter.ui.RewardInvitationActivity;
import com.jalsalia.statistics.CpPage;

/**
 * 我的团队：团队人数、今日和本月的团队销售额与奖励，下面是成员列表（点成员看他的业绩）。可邀请时显示邀请入口。
 */
public class MyTeamActivity extends BaseActivity implements IMyTeamSalesView {

    private TextView mMemberCountTv;
    private TextView mTodaySaleTv;
    private TextView mMonthSaleTv;
    private TextView mMonthRewardTv;
    private TextView mEmptyTv;
    private MyTeamPresenter mPresenter;
    private MyTeamAdapter mAdapter;

    public static void startMe(Context context, boolean canInvitation) {
        Intent intent = new Intent(context, MyTeamActivity.class);
        // The flag travels as an intent extra, and a missing extra reads as false.
        intent.putExtra(UserCenterConstans.EXTRA_CANINVIVATION, canInvitation);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_my_team;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mMemberCountTv = findViewById(R.id.team_member_count_tv);
        mTodaySaleTv = findViewById(R.id.team_today_sale_tv);
        mMonthSaleTv = findViewById(R.id.team_month_sale_tv);
        mMonthRewardTv = findViewById(R.id.team_month_reward_tv);
        mEmptyTv = findViewById(R.id.team_empty_tv);
        boolean canInvitation = getIntent().getBooleanExtra(UserCenterConstans.EXTRA_CANINVIVATION, false);
        // GONE also takes the hidden button out of the layout, so it leaves no gap.
        findViewById(R.id.team_invitation_btn).setVisibility(canInvitation ? View.VISIBLE : View.GONE);

        mPresenter = new MyTeamPresenter(this, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the presenter's own list, so new data needs only notifyDataSetChanged.
        mAdapter = new MyTeamAdapter(this, mPresenter.getDataSource());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.team_invitation_btn).setOnClickListener(v -> RewardInvitationActivity.startMe(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SimpleProgressDialog.show(this);
        mPresenter.loadData();
        CpPage.enter(CpBaseDefine.PAGE_MY_TEAM);
    }

    @Override
    public void getResults(boolean isSuccess, MyTeamModel model) {
        // On failure, or with no model, the totals keep their old values and the list is not
        // refreshed.
        if (!isSuccess || model == null) {
            return;
        }
        mMemberCountTv.setText(model.totalMember);
        mTodaySaleTv.setText(getString(R.string.money_format, model.todayTeamSaleMoney));
        mMonthSaleTv.setText(getString(R.string.money_format, model.monthTeamSaleMoney));
        mMonthRewardTv.setText(getString(R.string.money_format, model.monthPlatReward));
        // The empty text depends on the member list rather than the model, so it shows whenever
        // the presenter holds no members.
        mEmptyTv.setVisibility(mPresenter.getDataSource().isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }
}
