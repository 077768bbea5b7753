/*
 * Shows a store's goods on two ViewPager pages, unlisted at index 0 and listed at index 1, each a
 * StoreManageFragment, with a tab view for each page above and a bottom bar below. The activity
 * also acts as the mediator between these parts. The group-buy value from the launching intent and
 * the shared shelf mode are pushed into both fragments. Select-all and submit from the bottom bar
 * go to whichever fragment the pager is showing. Callbacks from the fragments update the bottom
 * bar's selected count and the tab titles. The listeners set up in initListener use the fragments
 * and bottom layout created in initView, so initView must run first.
 */
package com.jalsalia.hhcws.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.store.fragment.StoreManageFragment;
import com.jalsalia.hhcws.store.helper.IStoreMediator;
import com.jalsalia.hhcws.store.helper.IStoreSubmodular;
import com.jalsalia.hhcws.store.widget.StoreManageBottomLayout;
import com.jalsalia.hhcws.store.widget.StoreTabLayout;

public class StoreManageActivity extends BaseActivity implements
        IStoreMediator.PageToggleMediator,
        IStoreMediator.BottomToggleMediator{

    /**
     * Carries the group-buy int; when the extra is absent, initFragment falls back to 0.
     */
    private static final String EXTRA_STORE_TYPE = "extra_store_type";
    /**
     * Page indices match the order in which initFragment adds the fragments: unlisted first,
     * listed second.
     */
    private static final int TAB_UNSALE_INDEX = 0;
    private static final int TAB_SALE_INDEX = 1;
    private StoreTabLayout mUnsaleTab;
    private StoreTabLayout mSaleTab;
    private ViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;
    /**
     * -1 means no page has been chosen yet; initFragment sets it to TAB_UNSALE_INDEX before any
     * tab can be clicked.
     */
    private int mCurrentIndex = -1;
    private StoreManageFragment mStoreUnsaleFragment;
    private StoreManageFragment mStoreSaleFragment;
    /**
     * One mode shared by both fragments; it starts as onSaleMode and is replaced only by the radio
     * group listener.
     */
    private StoreManageFragment.ShelfMode mCurrentShelfMode = StoreManageFragment.ShelfMode.onSaleMode;

    private int mGroupBuy;
    private StoreManageBottomLayout mBottomLayout;

    public static void startMe(Context context, int groupBuy) {
        Intent intent = new Intent(context, StoreManageActivity.class);
        intent.putExtra(EXTRA_STORE_TYPE, groupBuy);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mUnsaleTab = findViewById(R.id.unSale);
        mSaleTab = findViewById(R.id.sale);
        mViewPager = findViewById(R.id.viewpager);
        mBottomLayout = findViewById(R.id.bottom_layout);

        mUnsaleTab.setTitle("未上架");
        mSaleTab.setTitle("已上架");

        initFragment();

        mBottomLayout.setMediator(this);
    }

    /**
     * Resolves the fragment from the pager's own current item rather than mCurrentIndex, so it
     * matches what is on screen even mid-update.
     */
    private StoreManageFragment getCurrentFragment() {
        return (StoreManageFragment) mFragmentAdapter.getItem(mViewPager.getCurrentItem());
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        mGroupBuy = getIntent().getIntExtra(EXTRA_STORE_TYPE, 0);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());

        // The boolean picks the list: true builds the listed page, false the unlisted one, both
        // with the same group-buy value.
        mStoreSaleFragment = StoreManageFragment.getInstance(true, mGroupBuy);
        mStoreUnsaleFragment = StoreManageFragment.getInstance(false, mGroupBuy);

        // Both fragments get the current mode before they are attached, so they start out agreeing
        // with the radio group.
        mStoreSaleFragment.setShelfMode(mCurrentShelfMode);
        mStoreUnsaleFragment.setShelfMode(mCurrentShelfMode);

        mFragmentAdapter.addFragment(mStoreUnsaleFragment, "未上架");
        mFragmentAdapter.addFragment(mStoreSaleFragment, "已上架");

        mViewPager.setAdapter(mFragmentAdapter);
        // mCurrentIndex is set before selecting the page, and changeTab is called directly so the
        // unlisted tab is highlighted from the start.
        mCurrentIndex = TAB_UNSALE_INDEX;
        mViewPager.setCurrentItem(TAB_UNSALE_INDEX);

        changeTab();
    }

    private void changeFragment(int index) {
        // Clicking the tab that is already current does nothing; otherwise the pager moves, and
        // onPageSelected then updates tabs and restores the fragment UI.
        if (mCurrentIndex == index) {
            return ;
        }

        mCurrentIndex = index;

        mViewPager.setCurrentItem(index);
    }

    /**
     * Exactly one tab is selected when the index is 0 or 1; with -1 neither would be.
     */
    private void changeTab() {
        mSaleTab.setSelected(mCurrentIndex == TAB_SALE_INDEX);
        mUnsaleTab.setSelected(mCurrentIndex == TAB_UNSALE_INDEX);
    }

    @Override
    protected void initListener() {
        ((RadioGroup)findViewById(R.id.store_shelf_manage_rg)).setOnCheckedChangeListener((group, checkedId) -> {
            //更改款式的模式也影响到UI
            if (checkedId == R.id.store_shelf_onsale_rb) {
                // Any checked id other than the on-sale button selects preSaleMode.
                mCurrentShelfMode = StoreManageFragment.ShelfMode.onSaleMode;
            } else {
                mCurrentShelfMode = StoreManageFragment.ShelfMode.preSaleMode;
            }

            mStoreSaleFragment.setShelfMode(mCurrentShelfMode);
            mStoreUnsaleFragment.setShelfMode(mCurrentShelfMode);
            // The bottom bar is cleared after the mode changes in both fragments.
            mBottomLayout.reset();
        });


        findViewById(R.id.unSale).setOnClickListener(v -> {
            changeFragment(TAB_UNSALE_INDEX);
        });

        findViewById(R.id.sale).setOnClickListener(v -> {
            changeFragment(TAB_SALE_INDEX);
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This runs for both swipes and tab clicks, so the index, tab highlight and bottom
                // bar state are all resynced from the newly shown fragment.
                mCurrentIndex = position;
                changeTab();
                getCurrentFragment().restoreStateUi();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.search_cancel).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_store_manage;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /****************************************SubModular********************************************/

    @Override
    public void restoreStateUi(IStoreSubmodular storeSubmodular, boolean isAllSelected) {
        // Only StoreManageFragment callers are handled; the bottom bar is rebuilt from that
        // fragment's selected count and its all-selected flag.
        if (storeSubmodular instanceof StoreManageFragment) {
            StoreManageFragment subStoreManageFragment = (StoreManageFragment) storeSubmodular;
            mBottomLayout.resetStateUI(subStoreManageFragment.getSelectedBrandCount(), isAllSelected);
        }
    }

    /**
     * 转发控制选择对应子模块的fragment
     * @param storeSubmodular
     * @param checked
     */
    @Override
    public void onCheckStateChanged(IStoreSubmodular storeSubmodular, boolean checked) {
        // The caller argument is ignored; select-all always applies to the page currently shown.
        getCurrentFragment().toggleSelectedAll(checked);
    }

    /**
     * 转发提交子模块的fragment
     * @param storeSubmodular
     * @param currentShelfMode
     */
    @Override
    public void submit(IStoreSubmodular storeSubmodular, boolean currentShelfMode) {
        // Both parameters are ignored; the page currently shown performs its own submit.
        getCurrentFragment().submit();
    }

    @Override
    public void onCheckStateChanged(IStoreSubmodular storeSubmodular) {
        if (storeSubmodular instanceof StoreManageFragment) {
            mBottomLayout.onCheckStateChanged(((StoreManageFragment) storeSubmodular).getSelectedBrandCount());
        }
    }

    /**
     * 以下代码控制两个fragment相互间的逻辑
     * @param storeSubmodular
     */
    @Override
    public void toggleUpOrDownShelf(IStoreSubmodular storeSubmodular) {
        // Matched by identity. When one page moves goods across shelves, the other page's list is
        // reset and reloaded so it shows them. A caller that is neither fragment only resets the
        // bottom bar.
        if (storeSubmodular == mStoreSaleFragment) {
            mStoreUnsaleFragment.resetStateAndRefreshManually();
        } else if (storeSubmodular == mStoreUnsaleFragment) {
            mStoreSaleFragment.resetStateAndRefreshManually();
        }
        mBottomLayout.reset();
    }

    @Override
    public void toggleRefresh(IStoreSubmodular storeSubmodular) {
        // Only the calling fragment reloads, but the bottom bar is reset in every case.
        if (storeSubmodular instanceof StoreManageFragment) {
            ((StoreManageFragment) storeSubmodular).resetStateAndRefreshManually();
        }
        mBottomLayout.reset();
    }

    @Override
    public void setIntrinsicData(IStoreSubmodular storeSubmodular, int onSaleCount, int offSaleCount, boolean dataSuccess) {
        // Both titles are rewritten from whichever fragment reports; for example, onSaleCount 5
        // fills store_sale_tab with "5". dataSuccess is not consulted.
        mSaleTab.setTitle(getString(R.string.store_sale_tab, onSaleCount + ""));
        mUnsaleTab.setTitle(getString(R.string.store_unsale_tab, offSaleCount + ""));
    }
}
