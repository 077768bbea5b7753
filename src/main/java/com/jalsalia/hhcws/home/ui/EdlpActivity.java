/*
 * Shows a goods list under a collapsing app bar, with three category pickers that are kept in step
 * with each other and with the list. initView binds an EdlpViewModel through data binding,
 * positions the header picker, and wires each picker so that a selection reloads the list and
 * scrolls all three pickers to the same index. Picker 1 sits expanded in the header, picker 2 is
 * the collapsed bar, and picker 3 is an expanded overlay shown over a dim view; the app bar offset
 * listener, the expand toggles and back presses move the screen between these states. initData
 * relies on the viewModel created in initView.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.utils.DensityUtil;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.activity.CartActivity;
import com.jalsalia.hhcws.cart.view.CartFloatView;
import com.jalsalia.hhcws.databinding.ActivityEdlpBinding;
import com.jalsalia.hhcws.home.viewmodel.EdlpViewModel;
import com.jalsalia.hhcws.home.widget.EdlpCategoryChooseView;
import com.jalsalia.hhcws.home.widget.EdlpGoodsListView;
import com.jalsalia.hhcws.home.widget.EdlpNavigationView;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;

@StatisticsPage(CpPageV2.edlp)
public class EdlpActivity extends BaseActivity {
    public EdlpGoodsListView listView;
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    EdlpViewModel viewModel;
    EdlpCategoryChooseView categoryChooseView_1;
    EdlpCategoryChooseView categoryChooseView_2;
    EdlpCategoryChooseView categoryChooseView_3;
    View categoryAlpha;
    View gotoTopView;
    /**
     * True only when the app bar's offset equals its whole scroll range; picker 2's toggle reads
     * it to choose between opening overlay 3 and swapping back to header picker 1.
     */
    boolean isAppBarCollapsed;

    ViewTreeObserver.OnGlobalLayoutListener onLayoutListener;

    /**
     * Expands the app bar by setting its behavior offset to 0, then scrolls the list to its first
     * item; if the behavior is not an AppBarLayout.Behavior, only the list scrolls.
     */
    void OnClickGotoTopView() {
        //让appbar展开
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if(behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if(topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
        listView.scrollToPosition(0);
    }

    /**
     * Hides the overlay picker and its dim backdrop as a pair; every path that closes the overlay
     * hides both, which onBackPressed relies on when it checks that both are visible.
     */
    void onClickCategoryAlpha() {
        categoryChooseView_3.setVisibility(View.GONE);
        categoryAlpha.setVisibility(View.GONE);
    }

    /**
     * initData reads back "defaultGoodsIds", so the two keys must match; the origin page key
     * carries the caller's statistics page.
     */
    public static void startMe(Context context, String defaultGoodsIds) {
        Intent intent = new Intent(context, EdlpActivity.class);
        intent.putExtra("defaultGoodsIds", defaultGoodsIds);
        intent.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }


    /**
     * Must run after the content view is set in initView, because every lookup here reads the
     * inflated layout.
     */
    void findView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        navigationView = (EdlpNavigationView) findViewById(R.id.edlp_header_nav);
        appBarLayout = (AppBarLayout)findViewById(R.id.todaysale_app_bar);
        listView = (EdlpGoodsListView) findViewById(R.id.edlp_listview);
        categoryChooseView_1 = (EdlpCategoryChooseView) findViewById(R.id.edlp_category_choose_1);
        categoryChooseView_2 = (EdlpCategoryChooseView) findViewById(R.id.edlp_category_choose_2);
        categoryChooseView_3 = (EdlpCategoryChooseView) findViewById(R.id.edlp_category_choose_3);
        categoryAlpha = findViewById(R.id.edlp_category_choose_3_alpha);
        gotoTopView = findViewById(R.id.go_top_view);
        findViewById(R.id.go_top_view).setOnClickListener((v)->OnClickGotoTopView());
        findViewById(R.id.edlp_category_choose_3_alpha).setOnClickListener((v)->onClickCategoryAlpha());
    }

    /**
     * Assigned in findView and refreshed with each app bar offset so the header follows the
     * collapse.
     */
    EdlpNavigationView navigationView;

    /**
     * Returns 0; the layout is inflated instead by DataBindingUtil.setContentView in initView.
     */
    @Override
    protected int provideLayoutResId() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before the binding so that it can be handed to the layout.
        viewModel = new EdlpViewModel(this);
        ActivityEdlpBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_edlp);
        binding.setViewModel(viewModel);

        findView();
        // Needs the toolbar that findView has just looked up.
        refreshToolbarHeight();
        try {
            // 根据bg_boom_goods_top的显示高度计算分类栏的上边距
            int right = getResources().getDisplayMetrics().widthPixels - AndroidUtils.dip2px(this, 8) * 2;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.bg_boom_goods_top);
            int top = bitmap.getHeight() * right / bitmap.getWidth();

            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) categoryChooseView_1.getLayoutParams();
            params.topMargin = top + AndroidUtils.dip2px(this, 96) + AndroidUtils.dip2px(this, 10);
            categoryChooseView_1.setLayoutParams(params);
        }catch (Exception error) {
            error.printStackTrace();
        }


        // Starts with header picker 1 and overlay 3 expanded and bar picker 2 collapsed.
        categoryChooseView_1.toggleExpendStatus(true);
        categoryChooseView_2.toggleExpendStatus(false);
        categoryChooseView_3.toggleExpendStatus(true);

        // Header picker selection: stores the category, resets the list and reloads it. The
        // recommend sentinel id loads the view model's goods id list from page 1 behind a progress
        // dialog; any other id loads by category. All three pickers then scroll to the same index,
        // and the header picker is swapped for the bar picker. Only this listener re-enables
        // loading more.
        categoryChooseView_1.setOnItemClickListener((model, selectIndex) -> {
            viewModel.setSelectCategory(model);
            listView.resetState();
            listView.setCategoryModel(model);
            listView.setLoadingMoreEnabled(true);
            if(model.cate3Ids.equals("HHC_DEFAULT_RECOMMEND_CATEGORY_ID")) {
                SimpleProgressDialog.show(this);
                listView.setGoodsIds(viewModel.getInsertGoodsIdsList());
                listView.loadGoodsList(1);
            } else {
                listView.loadCategoryList();
            }

            categoryChooseView_1.scrollToTopPosition(selectIndex);
            categoryChooseView_2.scrollToTopPosition(selectIndex);
            categoryChooseView_3.scrollToTopPosition(selectIndex);
            categoryChooseView_1.setVisibility(View.GONE);
            categoryChooseView_2.setVisibility(View.VISIBLE);
        });

        // Same reload as the header picker, but it leaves every picker's visibility unchanged.
        categoryChooseView_2.setOnItemClickListener((model, selectIndex) -> {
            viewModel.setSelectCategory(model);
            listView.resetState();
            listView.setCategoryModel(model);
            if(model.cate3Ids.equals("HHC_DEFAULT_RECOMMEND_CATEGORY_ID")) {
                SimpleProgressDialog.show(this);
                listView.setGoodsIds(viewModel.getInsertGoodsIdsList());
                listView.loadGoodsList(1);
            } else {
                listView.loadCategoryList();
            }

            categoryChooseView_1.scrollToTopPosition(selectIndex);
            categoryChooseView_2.scrollToTopPosition(selectIndex);
            categoryChooseView_3.scrollToTopPosition(selectIndex);
        });

        // Same reload, then closes the overlay and its dim view.
        categoryChooseView_3.setOnItemClickListener((model, selectIndex) -> {
            viewModel.setSelectCategory(model);
            listView.resetState();
            listView.setCategoryModel(model);
            if(model.cate3Ids.equals("HHC_DEFAULT_RECOMMEND_CATEGORY_ID")) {
                SimpleProgressDialog.show(this);
                listView.setGoodsIds(viewModel.getInsertGoodsIdsList());
                listView.loadGoodsList(1);
            } else {
                listView.loadCategoryList();
            }

            categoryChooseView_1.scrollToTopPosition(selectIndex);
            categoryChooseView_2.scrollToTopPosition(selectIndex);
            categoryChooseView_3.scrollToTopPosition(selectIndex);
            categoryChooseView_3.setVisibility(View.GONE);
            categoryAlpha.setVisibility(View.GONE);
        });

        // Ignores isTrue; any toggle of the header picker swaps it for the bar picker.
        categoryChooseView_1.setOnExpendChangeListener((isTrue) -> {
            categoryChooseView_1.setVisibility(View.GONE);
            categoryChooseView_2.setVisibility(View.VISIBLE);
        });

        // When the app bar is fully collapsed the header picker cannot be seen, so the overlay
        // opens instead. Otherwise the bar picker swaps back to the header picker.
        categoryChooseView_2.setOnExpendChangeListener((isTrue) -> {
            if(isAppBarCollapsed) {
                categoryChooseView_3.setVisibility(View.VISIBLE);
                categoryAlpha.setVisibility(View.VISIBLE);
            } else {
                categoryChooseView_1.setVisibility(View.VISIBLE);
                categoryChooseView_2.setVisibility(View.GONE);
            }

        });

        // Any toggle on the overlay returns the screen to the bar picker state.
        categoryChooseView_3.setOnExpendChangeListener((isTrue) -> {
            categoryChooseView_1.setVisibility(View.GONE);
            categoryChooseView_2.setVisibility(View.VISIBLE);
            categoryChooseView_3.setVisibility(View.GONE);
            categoryAlpha.setVisibility(View.GONE);
        });

        // Offset 0 is the fully expanded app bar.
        navigationView.refreshDefaultView(0);
        // verticalOffset is 0 when the app bar is expanded and grows negative as it collapses.
        // Example at 3px per dp with range 600: offset -500 leaves 100 ≤ 135 (45dp), so a visible
        // header picker is swapped for the bar picker; offset -600 marks the bar collapsed. This
        // swap goes one way only: expanding again does not restore picker 1. The go-top button
        // appears once |offset| exceeds 100dp (300px).
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            isAppBarCollapsed =(layout.getTotalScrollRange() == Math.abs(verticalOffset));
            System.out.println("verticalOffset = "+verticalOffset+" isCollapsed = "+isAppBarCollapsed);
            navigationView.refreshDefaultView(verticalOffset);
            int dis = AndroidUtils.dip2px(this, 45);
            if((layout.getTotalScrollRange() - Math.abs(verticalOffset)) <= dis) {
                if(categoryChooseView_1.getVisibility() == View.VISIBLE) {
                    categoryChooseView_1.setVisibility(View.GONE);
                    categoryChooseView_2.setVisibility(View.VISIBLE);
                }
            }

            gotoTopView.setVisibility(Math.abs(verticalOffset) <= AndroidUtils.dip2px(this, 100) ? View.GONE : View.VISIBLE);
        });
        // Runs once after the first layout, when the decor view is measured, to attach the cart
        // float view above the navigation bar. It removes itself through the field, because a
        // lambda cannot name itself through a local variable that is still being initialized;
        // without the removal, a new float view would be created on every layout pass.
        onLayoutListener = () -> {
            int bottomMargin = DensityUtil.getNavigationBarHeight(getApplicationContext());
            CartFloatView mCartFloatView = new CartFloatView(EdlpActivity.this, getWindow().getDecorView(), bottomMargin);
            mCartFloatView.hideShareView();
            mCartFloatView.setOnclickItemListener(new CartFloatView.OnClickItemListener() {
                @Override
                public void onClickCar() {
                    // Opening the cart goes through login; only a successful login opens the cart
                    // and reloads the store switch.
                    Session.startLogin(EdlpActivity.this, (isSuccess, userEntity) ->{
                        if (isSuccess) {
                            CartActivity.startMe(EdlpActivity.this);
                            viewModel.loadStoreSwitch();
                        }
                    });
                }

                @Override
                public void onClickShare() {
                }
            });
            mCartFloatView.show();
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onLayoutListener);
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onLayoutListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getStringExtra returns null when the activity is started without startMe, and that null
        // is passed on to the view model.
        String defaultId = getIntent().getStringExtra("defaultGoodsIds");
        viewModel.setDefaultGoodsId(defaultId);
        viewModel.loadData();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Gives the toolbar a fixed height of 47dp + 40dp = 87dp, replacing its layout params.
     */
    private void refreshToolbarHeight() {
        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = AndroidUtils.dip2px(this, 47);
        params.height = height + AndroidUtils.dip2px(this, 40);
        toolbar.setLayoutParams(params);
    }


    /**
     * While the overlay and dim view are both shown, back closes them to the bar picker state
     * instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if(categoryChooseView_3.getVisibility() == View.VISIBLE && categoryAlpha.getVisibility() == View.VISIBLE) {
            categoryChooseView_1.setVisibility(View.GONE);
            categoryChooseView_2.setVisibility(View.VISIBLE);
            categoryChooseView_3.setVisibility(View.GONE);
            categoryAlpha.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


}
