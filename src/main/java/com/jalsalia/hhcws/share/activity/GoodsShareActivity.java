/*
 * Tabs and fragments are tied by a fixed index (0 mini, 1 shop, 2 normal), whatever order the tabs
 * are laid out in. Each tab's click calls switchFragment with its index. switchFragment marks the
 * selected tab, hides the current fragment, and then shows or adds the one cached in
 * mTabFragments. Fragments are made on first use from the extras that startMe wrote, so every tab
 * gets the same flags, cp name and bury point name. The shared image selection in
 * GoodsShareSupport is cleared when the activity is destroyed.
 */
package com.jalsalia.hhcws.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.Constans.ShareConstans;
import com.jalsalia.hhcws.share.fragment.GoodsShareMiniFragment;
import com.jalsalia.hhcws.share.fragment.GoodsShareNormalFragment;
import com.jalsalia.hhcws.share.fragment.GoodsShareShopFragment;
import com.jalsalia.hhcws.share.service.GoodsShareSupport;
import com.jalsalia.hhcws.widget.MyShareTabView;

/**
 * 转发商品: shares one goods (or, from the batch list, the chosen goods) as a mini program card, in
 * the shop or as normal pictures. The goods come with the sticky ShareIntentEvent posted before
 * the start; the tab last used ("extra_share_type": 0 mini, 1 shop, 2 normal) opens first.
 */
public class GoodsShareActivity extends BaseActivity {

    private MyShareTabView mMiniTab;
    private MyShareTabView mShopTab;
    private MyShareTabView mNormalTab;

    /**
     * Null until the first switchFragment call from initData, so the first switch hides nothing.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Indexed like the tabs. A slot stays null until its tab is first opened, and after that the
     * same fragment is reused, so its state survives switching.
     */
    private final BaseFragment[] mTabFragments = new BaseFragment[3];

    /**
     * All public overloads end in the private startMe. This one sends no cp name and sets both
     * batch flags to false.
     */
    public static void startMe(Context context, String adId, String goodsId, String buryPointName) {
        startMe(context, false, false, goodsId, adId, null, buryPointName);
    }

    public static void startMe(Context context, String adId, String goodsId, String cpName, String buryPointName) {
        startMe(context, false, false, goodsId, adId, cpName, buryPointName);
    }

    /**
     * For batch saving or sharing; getFragmentByIndex hands the two flags to whichever fragment is
     * built.
     */
    public static void startMe(Context context, boolean isMultSave, boolean isMultShare, String goodsId, String adId, String buryPointName) {
        startMe(context, isMultSave, isMultShare, goodsId, adId, null, buryPointName);
    }

    private static void startMe(Context context, boolean isMultSave, boolean isMultShare, String goodsId, String adId,
                                String cpName, String buryPointName) {
        Intent intent = new Intent(context, GoodsShareActivity.class);
        intent.putExtra(ShareConstans.INENT_PARAM_IS_SAVE, isMultSave);
        intent.putExtra(ShareConstans.INENT_PARAM_IS_SHARE, isMultShare);
        intent.putExtra(ShareConstans.INENT_PARAM_GOODS_ID, goodsId);
        intent.putExtra(ShareConstans.INENT_ADID, adId);
        intent.putExtra(ShareConstans.INENT_PARAM_CP_NAME, cpName);
        intent.putExtra(ShareConstans.INENT_PARAM_BURYPOINTNAME, buryPointName);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_brand_share_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("转发商品");
        LinearLayout tabLayout = findViewById(R.id.tab_layout);
        // A zero width with weight 1 splits the row evenly among the three tabs, and the same
        // params object is reused for each tab.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        mMiniTab = new MyShareTabView(this);
        mMiniTab.setTabName(getString(R.string.share_mini), getString(R.string.share_mini_tips));
        mMiniTab.setIndicator(R.drawable.tab_indicator_line);
        mShopTab = new MyShareTabView(this);
        mShopTab.setTabName(getString(R.string.share_shop), getString(R.string.share_shop_tips));
        mShopTab.setIndicator(R.drawable.tab_indicator_line);
        mNormalTab = new MyShareTabView(this);
        mNormalTab.setTabName(getString(R.string.share_normal), getString(R.string.share_normal_tips));
        mNormalTab.setIndicator(R.drawable.tab_indicator_line);
        // the same order as the brand share: members of level 2 and up see the mini program first
        if (Session.vipLevel() >= 2) {
            mMiniTab.showTabIcon();
            tabLayout.addView(mMiniTab, layoutParams);
            tabLayout.addView(mShopTab, layoutParams);
            tabLayout.addView(mNormalTab, layoutParams);
        } else {
            // Below level 2 the order is reversed so that normal comes first; the indices set in
            // initListener do not change.
            tabLayout.addView(mNormalTab, layoutParams);
            tabLayout.addView(mShopTab, layoutParams);
            tabLayout.addView(mMiniTab, layoutParams);
        }
    }

    @Override
    protected void initListener() {
        mMiniTab.setOnClickListener(view -> switchFragment(0));
        mShopTab.setOnClickListener(view -> switchFragment(1));
        mNormalTab.setOnClickListener(view -> switchFragment(2));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The stored type defaults to 2 when absent. Below vip level 2 the normal tab always
        // opens, and a stored value outside 0..2 also falls back to 2. For example, level 3 with a
        // stored 1 opens the shop tab, and level 1 with a stored 0 opens the normal tab.
        int shareType = SharePreferencesUtil.getInt("extra_share_type", 2);
        switchFragment(Session.vipLevel() < 2 || shareType < 0 || shareType > 2 ? 2 : shareType);
    }

    private void switchFragment(int position) {
        mMiniTab.setTabSelected(position == 0);
        mShopTab.setTabSelected(position == 1);
        mNormalTab.setTabSelected(position == 2);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        BaseFragment fragment = getFragmentByIndex(position);
        // The first visit adds the fragment, tagged with its class name; later visits only show it
        // again.
        if (!fragment.isAdded()) {
            transaction.add(R.id.fragment_content, fragment, fragment.getClass().getCanonicalName());
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the state is saved, but
        // the change is not kept in that saved state. executePendingTransactions runs the switch
        // at once, so isAdded is already true if the tab is clicked again right away.
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
        mCurrentFragment = fragment;
    }

    /**
     * The extras are read only when a slot is first filled. Any position other than 0 or 1 gives
     * the normal fragment.
     */
    private BaseFragment getFragmentByIndex(int position) {
        BaseFragment fragment = mTabFragments[position];
        if (fragment == null) {
            boolean isMultSave = getIntent().getBooleanExtra(ShareConstans.INENT_PARAM_IS_SAVE, false);
            boolean isMultShare = getIntent().getBooleanExtra(ShareConstans.INENT_PARAM_IS_SHARE, false);
            String cpName = getIntent().getStringExtra(ShareConstans.INENT_PARAM_CP_NAME);
            String buryPointName = getIntent().getStringExtra(ShareConstans.INENT_PARAM_BURYPOINTNAME);
            if (position == 0) {
                fragment = GoodsShareMiniFragment.newInstance(isMultSave, isMultShare, cpName, buryPointName);
            } else if (position == 1) {
                fragment = GoodsShareShopFragment.newInstance(isMultSave, isMultShare, cpName, buryPointName);
            } else {
                fragment = GoodsShareNormalFragment.newInstance(isMultSave, isMultShare, cpName, buryPointName);
            }
            mTabFragments[position] = fragment;
        }
        return fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GoodsShareSupport is a shared instance, so without this the images chosen here would
        // still be selected on the next share page.
        GoodsShareSupport.getInstance().getSelectedImage().clear();
    }
}
