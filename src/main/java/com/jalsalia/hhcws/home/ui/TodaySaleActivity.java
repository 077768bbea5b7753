/*
 * Wires the today-sale page. initView creates the view model, binds it to the layout, and links
 * the three category choosers and the app bar; initData then hands the default goods ids to the
 * view model and starts loading. Chooser 1 and chooser 2 swap places as the header collapses or
 * the user toggles them. Chooser 3 opens with its mask only when the app bar is fully collapsed.
 * selectCategory is the single path by which any chooser reloads the list. isAppBarCollapsed is
 * written by the offset listener and read by chooser 2's toggle.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.databinding.ActivityTodaysaleHomeBinding;
import com.jalsalia.hhcws.home.model.RecommendCategoryModel;
import com.jalsalia.hhcws.home.viewmodel.TodaySaleViewModel;
import com.jalsalia.hhcws.home.widget.TodaySaleCategoryChooseView;
import com.jalsalia.hhcws.home.widget.TodaySaleGoodsListView;
import com.jalsalia.hhcws.home.widget.TodaySaleNavigationView;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;

/**
 * 今日特卖：顶部翻牌商品、分类条和商品列表，数据由 TodaySaleViewModel 加载并通过数据绑定显示。
 * 三个分类选择：1 在头部下方，2 是收起的分类条，3 是盖在列表上的展开面板（背后有半透明遮罩）。
 */
@StatisticsPage(CpPageV2.today_sale)
public class TodaySaleActivity extends BaseActivity {
    public TodaySaleGoodsListView listView;
    Toolbar toolbar;
    TodaySaleNavigationView navigationView;
    AppBarLayout appBarLayout;
    TodaySaleCategoryChooseView categoryChooseView_1;
    TodaySaleCategoryChooseView categoryChooseView_2;
    TodaySaleCategoryChooseView categoryChooseView_3;
    View categoryAlpha;
    View gotoTopView;
    TodaySaleViewModel viewModel;
    /**
     * True only when the app bar is scrolled by its whole range.
     */
    boolean isAppBarCollapsed;

    public static void startMe(Context context, String defaultGoodsIds) {
        Intent intent = new Intent(context, TodaySaleActivity.class);
        intent.putExtra("defaultGoodsIds", defaultGoodsIds);
        // Carries the caller's page for statistics.
        intent.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    /**
     * 展开头部并回到列表顶部
     */
    void OnClickGotoTopView() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            // An offset of 0 is the fully expanded header; the behaviour is moved only when it is
            // not there already.
            if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
        listView.scrollToPosition(0);
    }

    /**
     * Tapping the mask closes the overlay chooser without selecting anything.
     */
    void onClickCategoryAlpha() {
        categoryChooseView_3.setVisibility(View.GONE);
        categoryAlpha.setVisibility(View.GONE);
    }

    @Override
    protected int provideLayoutResId() {
        // The content view is set through data binding in initView.
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewModel = new TodaySaleViewModel(this);
        // The view model is created first so the binding receives it; the layout is set here
        // rather than through provideLayoutResId.
        ActivityTodaysaleHomeBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_todaysale_home);
        binding.setViewModel(viewModel);
        ButterKnife.bind(this);

        refreshToolbarHeight();

        // Chooser 1 and the overlay start expanded; the bar chooser 2 starts collapsed.
        categoryChooseView_1.toggleExpendStatus(true);
        categoryChooseView_2.toggleExpendStatus(false);
        categoryChooseView_3.toggleExpendStatus(true);

        // The first pick from chooser 1 also turns on loading more and replaces chooser 1 with bar
        // chooser 2.
        categoryChooseView_1.setOnItemClickListener((model, selectIndex) -> {
            selectCategory(model, selectIndex);
            listView.setLoadingMoreEnabled(true);
            categoryChooseView_1.setVisibility(View.GONE);
            categoryChooseView_2.setVisibility(View.VISIBLE);
        });
        categoryChooseView_2.setOnItemClickListener(this::selectCategory);
        categoryChooseView_3.setOnItemClickListener((model, selectIndex) -> {
            selectCategory(model, selectIndex);
            categoryChooseView_3.setVisibility(View.GONE);
            categoryAlpha.setVisibility(View.GONE);
        });

        categoryChooseView_1.setOnExpendChangeListener((isTrue) -> {
            categoryChooseView_1.setVisibility(View.GONE);
            categoryChooseView_2.setVisibility(View.VISIBLE);
        });
        // Toggling the bar opens the overlay with its mask when the header is fully collapsed, and
        // otherwise puts chooser 1 back under the header.
        categoryChooseView_2.setOnExpendChangeListener((isTrue) -> {
            if (isAppBarCollapsed) {
                categoryChooseView_3.setVisibility(View.VISIBLE);
                categoryAlpha.setVisibility(View.VISIBLE);
            } else {
                categoryChooseView_1.setVisibility(View.VISIBLE);
                categoryChooseView_2.setVisibility(View.GONE);
            }
        });
        // Toggling the overlay always returns to the bar, whatever its new state.
        categoryChooseView_3.setOnExpendChangeListener((isTrue) -> {
            categoryChooseView_1.setVisibility(View.GONE);
            categoryChooseView_2.setVisibility(View.VISIBLE);
            categoryChooseView_3.setVisibility(View.GONE);
            categoryAlpha.setVisibility(View.GONE);
        });

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            // For a scroll range of 600 pixels, an offset of −600 means collapsed and −599 does
            // not.
            isAppBarCollapsed = layout.getTotalScrollRange() == Math.abs(verticalOffset);
            // The title bar is transparent over the header image and solid once the header is gone.
            navigationView.refreshDefauleView(!isAppBarCollapsed);
            int dis = AndroidUtils.dip2px(this, 45);
            // Within 45 dp of full collapse, chooser 1 gives way to the bar. At 3 pixels per dp
            // that is 135 pixels, so with a range of 600 an offset of −470 (130 left) already
            // swaps them.
            if ((layout.getTotalScrollRange() - Math.abs(verticalOffset)) <= dis) {
                if (categoryChooseView_1.getVisibility() == View.VISIBLE) {
                    categoryChooseView_1.setVisibility(View.GONE);
                    categoryChooseView_2.setVisibility(View.VISIBLE);
                }
            }
            // The back-to-top button appears once the header has scrolled more than 100 dp.
            gotoTopView.setVisibility(Math.abs(verticalOffset) <= AndroidUtils.dip2px(this, 100) ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * 选中分类：精选（默认分类）按推荐商品 id 从第一页加载，其他分类按分类加载；三个分类选择滚到同一位置。
     */
    private void selectCategory(RecommendCategoryModel model, int selectIndex) {
        viewModel.setSelectCategory(model);
        // The list's previous state is reset before the new category is set and loaded.
        listView.resetState();
        listView.setCategoryModel(model);
        // The default category is recognised only by this fixed cate3Ids value and shows a
        // progress dialog while it loads.
        if ("HHC_DEFAULT_RECOMMEND_CATEGORY_ID".equals(model.cate3Ids)) {
            SimpleProgressDialog.show(this);
            listView.setGoodsIds(viewModel.getDefaultGoodsIdsList());
            listView.loadGoodsList(1);
        } else {
            listView.loadCategoryList();
        }
        categoryChooseView_1.scrollToTopPosition(selectIndex);
        categoryChooseView_2.scrollToTopPosition(selectIndex);
        categoryChooseView_3.scrollToTopPosition(selectIndex);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewModel.setDefaultGoodsId(getIntent().getStringExtra("defaultGoodsIds"));
        viewModel.loadData();
    }

    @Override
    protected void initListener() {
    }

    private void refreshToolbarHeight() {
        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Toolbar height is 47 dp plus 40 dp, 87 dp in all; at 3 pixels per dp that is 141 + 120 =
        // 261 pixels.
        params.height = AndroidUtils.dip2px(this, 47) + AndroidUtils.dip2px(this, 40);
        toolbar.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open overlay and returns to the bar; only when the overlay is
        // closed does it leave the page.
        if (categoryChooseView_3.getVisibility() == View.VISIBLE && categoryAlpha.getVisibility() == View.VISIBLE) {
            categoryChooseView_1.setVisibility(View.GONE);
            categoryChooseView_2.setVisibility(View.VISIBLE);
            categoryChooseView_3.setVisibility(View.GONE);
            categoryAlpha.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
