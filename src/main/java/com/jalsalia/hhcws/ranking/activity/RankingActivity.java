/*
 * Hosts one ranking page whose loading and sharing are handled by RankingViewModel, built around
 * the data-binding layout. initData gives the view model the topId from the intent. It then starts
 * the ranking load, the other-rankings load and the share-switch load behind one progress dialog.
 * The toolbar's share item stays hidden until the view model calls showShareMenu.
 */
package com.jalsalia.hhcws.ranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.databinding.ActivityRankingBinding;
import com.jalsalia.hhcws.ranking.viewmodel.RankingViewModel;

/**
 * 榜单: one ranking (topId) with its goods, the other rankings of its kind and, for a shop owner,
 * sharing it as a mini program card or a poster.
 */
public class RankingActivity extends BaseActivity {

    private static final String EXTRA_TOP_ID = "extra_top_id";
    private static final String RULE_URL = "https://rules.shop.example/h5/mini/mini-app/static/ranking_rule.html";

    private ActivityRankingBinding binding;
    private RankingViewModel viewModel;
    private MenuItem mShareItem;

    public static void startMe(Context context, String topId) {
        Intent intent = new Intent(context, RankingActivity.class);
        intent.putExtra(EXTRA_TOP_ID, topId);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        // Returns 0 because initView sets the content view through data binding.
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ranking);
        // The view model takes the binding, so it is created after setContentView.
        viewModel = new RankingViewModel(this, binding);
        binding.myToolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        binding.myToolbar.setNavigationOnClickListener(v -> viewModel.finish());
        // Added in code and hidden until sharing is allowed; a click is consumed by returning
        // true.
        mShareItem = binding.myToolbar.getMenu().add("分享");
        mShareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mShareItem.setVisible(false);
        mShareItem.setOnMenuItemClickListener(item -> {
            viewModel.doShare();
            return true;
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String topId = getIntent().getStringExtra(EXTRA_TOP_ID);
        // The id is handed over before the loads start, and the two list loads also receive it
        // directly.
        viewModel.setTopId(topId);
        SimpleProgressDialog.show(this);
        viewModel.loadData(topId);
        viewModel.loadMoreData(topId);
        viewModel.loadStoreSwitch();
    }

    @Override
    protected void initListener() {
        binding.rankingRule.setOnClickListener(v -> CommonWebActivity.startCommonWebActivity(this, RULE_URL, getString(R.string.app_name)));
        // Scrolls the whole scroll view smoothly back to the top.
        binding.goTopView.setOnClickListener(v -> binding.rankingScrollview.smoothScrollTo(0, 0));
    }

    /**
     * Called by the view model once sharing is allowed.
     */
    public void showShareMenu() {
        // Relies on initView having run, since mShareItem is created there.
        mShareItem.setVisible(true);
    }
}
