/*
 * Shows the ranking home through RankingHomeViewModel, which owns loading and sharing. initData
 * starts the top-goods load, the recommended-ranking-list load and the share-switch load behind
 * one progress dialog. showShareMenu then reveals the share item that initView added hidden.
 */
package com.jalsalia.hhcws.ranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.databinding.ActivityRankingHomeBinding;
import com.jalsalia.hhcws.ranking.viewmodel.RankingHomeViewModel;

/**
 * 排行榜首页: the top goods of all rankings, then the recommended rankings page by page; a shop
 * owner can share it as a mini program card or a poster.
 */
public class RankingHomeActivity extends BaseActivity {

    private ActivityRankingHomeBinding binding;
    private RankingHomeViewModel viewModel;
    private MenuItem mShareItem;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, RankingHomeActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        // Returns 0; the content view comes from data binding in initView.
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ranking_home);
        binding.myToolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        mShareItem = binding.myToolbar.getMenu().add("分享");
        mShareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Hidden until the view model calls showShareMenu.
        mShareItem.setVisible(false);
        // Built once the binding exists, because it takes the binding; the listeners that call it
        // are set only after this line.
        viewModel = new RankingHomeViewModel(this, binding);
        binding.myToolbar.setNavigationOnClickListener(v -> viewModel.finish());
        mShareItem.setOnMenuItemClickListener(item -> {
            viewModel.doShare();
            return true;
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SimpleProgressDialog.show(this);
        viewModel.loadData();
        viewModel.loadRankingList();
        viewModel.loadStoreSwitch();
    }

    @Override
    protected void initListener() {
        // Jumps the list to its first item without smooth scrolling.
        binding.goTopView.setOnClickListener(v -> binding.rankingHomeListview.scrollToPosition(0));
    }

    /**
     * Called by the view model once sharing is allowed.
     */
    public void showShareMenu() {
        mShareItem.setVisible(true);
    }
}
