/*
 * Shows a user's growth rewards as one flat vertical list, with each group's label only above its
 * first row, under a header image that opens a fixed mall web page when tapped. initData starts
 * the request through GrowthRewardPresenter. Its callback flattens the returned groups and refills
 * the list the adapter already holds. The activity and GrowthRewardAdapter share one mDatas list,
 * so updates change it in place and then notify the adapter.
 */
package com.jalsalia.hhcws.growthplan.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.growthplan.adapter.GrowthRewardAdapter;
import com.jalsalia.hhcws.growthplan.model.GrowthRewardInfo;
import com.jalsalia.hhcws.growthplan.model.RewardInfo;
import com.jalsalia.hhcws.growthplan.presenter.GrowthRewardPresenter;
import com.jalsalia.hhcws.growthplan.view.IGrowthPlanView;
import com.jalsalia.hhcws.home.AdDispatchManager;

import java.util.ArrayList;
import java.util.List;

public class GrowthRewardActivity extends BaseActivity {
    private RecyclerView rvContent;
    private GrowthRewardAdapter mAdapter;
    /**
     * Same list instance handed to the adapter; replace its contents, not the reference, or the
     * adapter stops seeing updates.
     */
    private List<RewardInfo> mDatas;

    private ImageView ivAdvert;

    private GrowthRewardPresenter mGrowthRewardPresenter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_my_reward;
    }

    @Override
    protected void initView(Bundle bundle) {
        ivAdvert = findViewById(R.id.iv_header);
        rvContent = findViewById(R.id.rlv_content);
        initAdapter();
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);

        mDatas = new ArrayList<>();
        mAdapter = new GrowthRewardAdapter(this, mDatas);
        rvContent.setAdapter(mAdapter);
    }


    /**
     * Swaps the shared list's contents and redraws every row; datas must be non-null, since addAll
     * on null throws.
     */
    public void updateView(List<RewardInfo> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        // Relies on ivAdvert having been bound in initView; a null view here throws a
        // NullPointerException.
        ivAdvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToH5Activity();
            }
        });
    }

    private void jumpToH5Activity() {
        CommonWebActivity.startCommonWebActivity(this, AdDispatchManager.packageUrl("https://www.mall.example/a/MAfhT2Rum0h9sm-_iJDB3A?mst_id=7099248"), "优选商城");
    }

    @Override
    protected void initData(Bundle bundle) {
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("advert_url");
            // The header image loads only when the advert_url extra is present and non-empty, with
            // white as the placeholder; otherwise nothing is loaded into it.
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.loadImage(this, url, R.color.white, ivAdvert);
            }
        }

        mGrowthRewardPresenter = new GrowthRewardPresenter(this);
        mGrowthRewardPresenter.getGrowthRewards(Session.userToken(), new IGrowthPlanView() {
            @Override
            public void getGrowthRewardsSuccess(List<GrowthRewardInfo> datas) {
                // A null or empty result leaves the current list untouched rather than clearing
                // it.
                if (datas == null || datas.size() < 1) {
                    return;
                }
                generateContentView(datas);
            }

            @Override
            public void getGrowthRewardsFail() {
                ToastUtils.showToast("获取数据失败！");
            }
        });
    }

    private void generateContentView(List<GrowthRewardInfo> datas) {
        List<RewardInfo> mRewardDatas = groupDataList(datas);
        updateView(mRewardDatas);
    }

    /**
     * Flattens groups in order and skips any with null rewards; groups A (2 rewards), B (null) and
     * C (1 reward) give 3 rows labelled A, empty, C, using the RewardInfo objects themselves.
     */
    private List<RewardInfo> groupDataList(List<GrowthRewardInfo> datas) {
        List<RewardInfo> mRewardDatas = new ArrayList<>();

        for (GrowthRewardInfo growthRewardInfo : datas) {
            if (growthRewardInfo.rewards == null) {
                continue;
            }
            resetRewardDatas(growthRewardInfo.label, growthRewardInfo.rewards);
            mRewardDatas.addAll(growthRewardInfo.rewards);
        }

        return mRewardDatas;
    }


    /**
     * Mutates the items in place: the first gets the group label and each later one an empty
     * string, which the adapter reads as hide the label; an empty list changes nothing.
     */
    private void resetRewardDatas(String label, List<RewardInfo> list) {
        int index = 0;
        for (RewardInfo rewardInfo : list) {
            if (index == 0) {
                rewardInfo.label = label;
            } else {
                rewardInfo.label = "";
            }
            index++;
        }
    }
}
