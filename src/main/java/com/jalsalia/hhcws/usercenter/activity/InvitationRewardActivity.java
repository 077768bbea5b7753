/*
 * Shows an invitation-reward list in a vertical RecyclerView filled by two independent requests.
 * InvitationRewardPresenter.load reports back through onGetSuccess or onGetFail, and getAdvert
 * fetches an advert through AdvertPresenter. Whichever response arrives first creates the shared
 * InvitationRewardAdapter, and the other adds to it. The advert is inserted at position 0 while
 * reward rows are appended, so the advert stays on top in either order. Each row is an
 * InvitationRewardAdapterModel whose type code picks its kind: 1 advert, 2 header, 3 member, 4 no
 * members.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.ADParam;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.usercenter.adapter.InvitationRewardAdapter;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.interfaces.IInvitationRewardView;
import com.jalsalia.hhcws.usercenter.model.InvitationRewardAdapterModel;
import com.jalsalia.hhcws.usercenter.model.InvitationRewardResult;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.hhcws.usercenter.presenter.InvitationRewardPresenter;

import java.util.ArrayList;

/**
 * 邀请有礼
 */
public class InvitationRewardActivity extends BaseActivity implements IInvitationRewardView {

    private RecyclerView recyclerview;
    /**
     * Null until the first successful response; both callbacks check it to choose between creating
     * the adapter and adding to it.
     */
    private InvitationRewardAdapter adapter;
    /**
     * onGetSuccess calls setOnLoadComplete on this after member rows arrive.
     */
    private RecyclerViewScrollListener mScrollListener;
    private InvitationRewardPresenter presenter;

    //以下为布局中的控件
    private View network_error, fail_view_refresh_btn;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as an application
     * context.
     */
    public static void startMe(Context context){
        Intent intent = new Intent(context, InvitationRewardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerview = findViewById(R.id.recyclerview);
        mScrollListener = new RecyclerViewScrollListener(recyclerview,null);
        recyclerview.addOnScrollListener(mScrollListener);

        network_error = findViewById(R.id.network_error);
        fail_view_refresh_btn = findViewById(R.id.fail_view_refresh_btn);
        fail_view_refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until initView has created the presenter below; clearing first
                // stops reloaded rows from landing after the old ones.
                if(presenter != null){
                    if(adapter != null){
                        adapter.clear();
                    }
                    //重新加载数据
                    presenter.load();
                    getAdvert();
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // Rows are spaced by 15 dp converted to pixels for this screen.
        final SpaceItemDecoration decoration = new SpaceItemDecoration(AndroidUtils.dip2px(this,15));
        decoration.setNeedSpaceTop(false);
        recyclerview.addItemDecoration(decoration);

        // The view callback is attached before load so results can reach onGetSuccess or
        // onGetFail.
        presenter = new InvitationRewardPresenter(this);
        presenter.setiInvitationRewardView(this);
        presenter.load();
        getAdvert();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_invitation_reward_layout;
    }

    /**
     * Makes a new AdvertPresenter on each call and shows only the first advert returned; an empty
     * list or getAdvertFails leaves the list untouched.
     */
    private void getAdvert() {
        AdvertPresenter advertPresenter = new AdvertPresenter(this);
        ADParam adParam = new ADParam();
        adParam.warehouse = BaseConfig.WAREHOUSE;
        adParam.zoneId = "2007";
        advertPresenter.getAdverts(adParam, new IAdvertView.SingleAdvertView() {
            @Override
            public void getAdvertSuccess(ArrayList<AdvertModel> advertModelList) {
                if (advertModelList.size() > 0) {
                    ArrayList<InvitationRewardAdapterModel> list = new ArrayList<>();
                    InvitationRewardAdapterModel rewardAdapterModel = new InvitationRewardAdapterModel();
                    // 广告
                    rewardAdapterModel.setType(1);
                    rewardAdapterModel.setData(advertModelList.get(0));
                    list.add(rewardAdapterModel);
                    if (adapter == null) {
                        adapter = new InvitationRewardAdapter(InvitationRewardActivity.this);
                        adapter.updateData(list);
                        recyclerview.setAdapter(adapter);
                    } else {
                        // Position 0 because the header and member rows from onGetSuccess may
                        // already be in the adapter.
                        adapter.insert(rewardAdapterModel,0);
                    }
                }
            }

            @Override
            public void getAdvertFails() {

            }
        });
    }

    @Override
    public void onGetSuccess(InvitationRewardResult result) {
        // A success hides the error view even when result is null, and in that case no rows are
        // added.
        network_error.setVisibility(View.GONE);
        recyclerview.setVisibility(View.VISIBLE);
        if(result != null){
            boolean hasData = false;
            ArrayList<InvitationRewardAdapterModel> list = new ArrayList<>();
            InvitationRewardAdapterModel rewardModel = new InvitationRewardAdapterModel();
            // 头部
            rewardModel.setType(2);
            rewardModel.setData(result);
            list.add(rewardModel);

            if(result.memberList != null && result.memberList.size() > 0){
                hasData = true;
                for (InvitationRewardResult.Member member : result.memberList) {
                    InvitationRewardAdapterModel rewardAdapterModel = new InvitationRewardAdapterModel();
                    // 成员
                    rewardAdapterModel.setType(3);
                    rewardAdapterModel.setData(member);
                    list.add(rewardAdapterModel);
                }
            }else{
                InvitationRewardAdapterModel rewardAdapterModel = new InvitationRewardAdapterModel();
                // 无成员
                rewardAdapterModel.setType(4);
                // The no-members row carries an empty string as its data, not a model object.
                rewardAdapterModel.setData("");
                list.add(rewardAdapterModel);
            }
            if(adapter == null){
                adapter = new InvitationRewardAdapter(this);
                adapter.updateData(list);
                recyclerview.setAdapter(adapter);
            }else{
                // Appended after any advert row that getAdvert already inserted.
                adapter.addAll(list);
            }

            if(hasData){
                // Counts every row, including the advert and the header. Advert + header + 1
                // member = 3 turns load-more on, while header + 1 member with no advert = 2 does
                // not. setOnLoadComplete and the refresh run only when members exist.
                if(adapter.getDataSource().size() > 2){
                    adapter.useLoadMore();
                }
                mScrollListener.setOnLoadComplete();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetFail(String error) {
        // Swaps the list for the error view, whose refresh button repeats both requests.
        network_error.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.GONE);
    }
}
