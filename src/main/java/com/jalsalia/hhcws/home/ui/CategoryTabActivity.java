/*
 * Brand category screen in which a top-level category menu drives two stacked fragments, one for
 * on-sale brands and one for preview brands, switched by two tab views. Categories come from the
 * launching Intent or, when that list is absent or empty, from CategoryPresenter; a failed or
 * empty request falls back to a single "all" entry with id -1. updateUi seeds the menu and
 * fragments from the first category, and picking another category refreshes them, showing the
 * preview tab bar only when that category has preview goods. Tab switches and category picks
 * report analytics events, and login or warehouse events reload the list.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.GetCategoryListParam;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.presenter.CategoryPresenter;
import com.jalsalia.hhcws.home.view.ICategoryView;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;
import com.jalsalia.hhcws.widget.CategoryMenuTab;
import com.jalsalia.statistics.CpEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 品牌商品中心 搜索tab页
 */
public class CategoryTabActivity extends BaseActivity {
    //一级菜单
    private CategoryMenuTab mMenuTab;
    /**
     * Container of the two tab views; it is hidden whenever the selected category has no preview
     * goods, leaving only the on-sale list.
     */
    private View mTabLayout;
    private CategoryTabView mOnsaleTabView;
    private CategoryTabView mPresaleTabView;
    //二级菜单
    private V2CategoryTabFragment mOnsaleFragment;
    private V2CategoryTabFragment mPresaleFragment;

    /**
     * Latest category list, taken from the Intent or the last request and replaced on every
     * reload.
     */
    private List<HomeCategory> mCategories;
    private CategoryPresenter mPresenter;

    public static void startMe(Context context,List<HomeCategory> categories) {
        Intent intent = new Intent(context, CategoryTabActivity.class);
        // The list travels as a Serializable extra and is read back in initData under the same
        // key.
        intent.putExtra("intent_extra_key1", (Serializable) categories);
        context.startActivity(intent);
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_category_tab;
    }

    @Override
    protected void initView(Bundle savedState) {
        mMenuTab = (CategoryMenuTab) findViewById(R.id.menu_tab);
        mTabLayout = findViewById(R.id.tab_layout);
        mOnsaleTabView = (CategoryTabView) findViewById(R.id.onsale_tabview);
        mPresaleTabView = (CategoryTabView) findViewById(R.id.presale_tabview);

        //默认隐藏二级菜单
        mTabLayout.setVisibility(View.GONE);
        // Fragments are attached before the on-sale tab is marked selected, which matches the
        // on-sale fragment being the one shown first.
        addFragments();
        setCurrentPosition(0);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.search_cancel).setOnClickListener(v -> {
            finish();
        });

        // Picking a category updates both tab counts and refreshes the fragments; the preview
        // fragment is refreshed only when that category has preview goods.
        mMenuTab.setOnItemClickListener(category -> {
            mOnsaleTabView.setSubTitle(getSubTitle(category.onSaleCount));
            mPresaleTabView.setSubTitle(getSubTitle(category.notSaleCount));

            // With no preview goods, the tab bar is hidden and the on-sale fragment is forced
            // visible, because the preview tab can no longer be reached.
            if (category.notSaleCount <= 0) {
                mTabLayout.setVisibility(View.GONE);
                changeFragment(0);
                mOnsaleFragment.refresh(category);
            } else {
                mTabLayout.setVisibility(View.VISIBLE);
                mOnsaleFragment.refresh(category);
                mPresaleFragment.refresh(category);
            }
            Map<String, String> ctx = new TreeMap<>();
            ctx.put("classification_name", category.name);
            // The event type follows whichever tab is selected once the branch above has run.
            ctx.put("type", mOnsaleTabView.isSelected() ? "在售" : "预告");
            CpEvent.trig(CpBaseDefine.EVENT_BRAND_CLASSIFICATIONTREE, ctx);
        });

        mOnsaleTabView.setOnClickListener(v -> {
            // A click on the tab that is already selected is ignored, so no fragment transaction
            // or analytics event is repeated.
            if (mOnsaleTabView.isSelected()) {
                return;
            }
            changeFragment(0);
        });
        mPresaleTabView.setOnClickListener(v -> {
            if (mPresaleTabView.isSelected()) {
                return;
            }
            changeFragment(1);
        });
    }

    /**
     * A count of zero or less gives null, so the tab shows no number; a count of 12 gives "12".
     */
    private String getSubTitle(int value) {
        if (value <= 0) {
            return null;
        }
        return String.valueOf(value);
    }

    private void setCurrentPosition(int position) {
        // Any position other than 0 selects the preview tab.
        if (position == 0) {
            mOnsaleTabView.setSelected(true);
            mPresaleTabView.setSelected(false);
        } else {
            mOnsaleTabView.setSelected(false);
            mPresaleTabView.setSelected(true);
        }
    }

    private void addFragments() {
        // After the activity is recreated, the FragmentManager restores the tagged fragments, and
        // reusing them keeps duplicates from stacking in R.id.content.
        mOnsaleFragment = (V2CategoryTabFragment) getSupportFragmentManager().findFragmentByTag("onsale");
        mPresaleFragment = (V2CategoryTabFragment) getSupportFragmentManager().findFragmentByTag("presale");
        if (mOnsaleFragment != null && mPresaleFragment != null) {
            getSupportFragmentManager().beginTransaction().show(mOnsaleFragment).hide(mPresaleFragment).commit();
            return;
        }
        // New fragments get argument 0 for on-sale and 1 for preview; the on-sale one is added
        // last, so it sits above the preview one in the shared container.
        mOnsaleFragment = V2CategoryTabFragment.newInstance(0);
        mPresaleFragment = V2CategoryTabFragment.newInstance(1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, mPresaleFragment, "presale");
        transaction.add(R.id.content, mOnsaleFragment, "onsale");
        transaction.commit();
    }

    /**
     * Shows one fragment and hides the other in a single transaction, then syncs the tab selection
     * and fires the analytics event for the new tab.
     */
    private void changeFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (position == 0) {
            transaction.show(mOnsaleFragment);
            transaction.hide(mPresaleFragment);
        } else {
            transaction.show(mPresaleFragment);
            transaction.hide(mOnsaleFragment);
        }
        transaction.commit();
        setCurrentPosition(position);
        //统计埋点
        cpChange(position);
    }

    /**
     * 一级菜单切换cp埋点统计
     */
    private void cpChange(int position) {
        HomeCategory category = mMenuTab.getCurrentCategory();
        // No event is sent until the menu has a current category.
        if (category != null && position == 0) {
            //一级菜单切换 在售cp
            Map<String, String> ctx = new TreeMap<>();
            ctx.put("classification_name", category.name);
            ctx.put("type", "在售");
            CpEvent.trig(CpBaseDefine.EVENT_BRAND_CLASSIFICATIONTREE, ctx);

        } else if (category != null) {
            Map<String, String> ctx = new TreeMap<>();
            ctx.put("classification_name", category.name);
            ctx.put("type", "预告");
            CpEvent.trig(CpBaseDefine.EVENT_BRAND_CLASSIFICATIONTREE, ctx);
        }
    }

    @Override
    protected void initData(Bundle savedState) {
        mPresenter = new CategoryPresenter(this);
        List<HomeCategory> categories = (List<HomeCategory>) getIntent().getSerializableExtra("intent_extra_key1");
        mCategories = categories;
        if (categories == null || categories.isEmpty()) {
            requestCategory();
        } else {
            // Categories supplied in the Intent are applied 500 ms later through the application
            // handler rather than at once.
            BaseApplication.getHandler().postDelayed(()->updateUi(mCategories),500);
        }
        //cp 埋点在售-》全部品类上报
        Map<String, String> ctx = new TreeMap<>();
        // When data is first initialised, an event reports the "all" category on the on-sale tab.
        ctx.put("classification_name", "全部");
        ctx.put("type", "在售");
        CpEvent.trig(CpBaseDefine.EVENT_BRAND_CLASSIFICATIONTREE, ctx);

    }

    private void requestCategory() {
        GetCategoryListParam param = new GetCategoryListParam();
        // Page 1 with a page size of 2000 asks for the list in one request.
        param.pageNum = 1;
        param.pageSize = 2000;
        mPresenter.getCategoryList(param, new ICategoryView() {
            @Override
            public void getCategoryList(ArrayList<HomeCategory> categories) {

                mCategories = categories;
                // A null or empty result becomes a one-entry list holding an "all" placeholder
                // with categoryId -1, so the menu is not left blank.
                if (mCategories == null) {
                    mCategories = new ArrayList<>();
                }
                if (mCategories.isEmpty()) {
                    HomeCategory allCategory = new HomeCategory();
                    allCategory.categoryId = -1;
                    allCategory.name = "全部";
                    mCategories.add(allCategory);
                }
                updateUi(mCategories);
            }

            @Override
            public void onException(int requestType) {
                // On failure the "all" placeholder list replaces whatever list was loaded before.
                mCategories = new ArrayList<>();
                if (mCategories.isEmpty()) {
                    HomeCategory allCategory = new HomeCategory();
                    allCategory.categoryId = -1;
                    allCategory.name = "全部";
                    mCategories.add(allCategory);
                }
                updateUi(mCategories);
            }
        });
    }

    /**
     * 容错
     */
    private boolean isStateSaved(){
        // Starts as true, so if the state query throws, updateUi treats the state as saved and
        // skips the update.
        boolean isSafe=true;
        try {
            isSafe=getSupportFragmentManager().isStateSaved();
        }catch (Exception e){
        }
        return isSafe;
    }

    private void updateUi(List<HomeCategory> categories) {
        // Committing a fragment transaction after the state is saved throws IllegalStateException,
        // and the activity may be finishing when a delayed or network callback arrives, so both
        // cases skip the update.
        if (isFinishing()||isStateSaved()){
            return;
        }
        mMenuTab.setMenu(categories);
        mMenuTab.setSelectPosition(0);
        // With no categories, both fragments show their empty views.
        if (categories == null || categories.isEmpty()) {
            mOnsaleFragment.genericEmptyView();
            mPresaleFragment.genericEmptyView();
        } else {
            // The first category sets the starting tab counts to match the menu's position 0, and
            // changeFragment(0) also fires an on-sale analytics event.
            HomeCategory category = categories.get(0);
            mOnsaleTabView.setSubTitle(getSubTitle(category.onSaleCount));
            mPresaleTabView.setSubTitle(getSubTitle(category.notSaleCount));
            changeFragment(0);
            if (category.notSaleCount <= 0) {
                mTabLayout.setVisibility(View.GONE);
                mOnsaleFragment.refresh(category);
            } else {
                mTabLayout.setVisibility(View.VISIBLE);
                mOnsaleFragment.refresh(category);
                mPresaleFragment.refresh(category);
            }
        }
    }

    //登录成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        // A login reloads the category list on the main thread and rebuilds the menu from its
        // first entry.
        requestCategory();
    }

    /**
     * A warehouse switch reloads the category list on the main thread and resets the menu to its
     * first entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarehouseChanged(WarehouseEvent event) {
        //仓库切换后刷新列表
        requestCategory();
    }
}
