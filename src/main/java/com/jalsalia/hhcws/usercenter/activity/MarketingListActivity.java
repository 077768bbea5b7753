/*
 * Shows marketing activities in four ViewPager tabs linked to a TabLayout. Each tab is a
 * MarketingActiviteFragment for one MarketingType, in the order Applying, Activing, Over, All.
 * initView builds the pager through setViewPagerAdapter and registers with EventBus, and onDestroy
 * unregisters. Each selected page index becomes a label in a page statistics event, and sendCp
 * maps indexes in the same order the tabs are added.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.log.MyLog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.order.OrderType;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.fragment.MarketingActiviteFragment;
import com.jalsalia.hhcws.usercenter.fragment.MarketingActiviteFragment.MarketingType;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 市场活动列表页
 */
public class MarketingListActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, MarketingListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_viewpager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Failures to register or unregister are caught and printed so they do not stop the
            // page opening or closing.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.indicator);
        // Linked before the adapter exists; the adapter set in setViewPagerAdapter supplies the
        // tab titles.
        mTabLayout.setupWithViewPager(mViewPager);
        setViewPagerAdapter(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setViewPagerAdapter(Bundle savedInstanceState) {
        // Runs before the new adapter is built so that fragments restored after recreation do not
        // stay beside the new instances.
        removedSavedFragment(savedInstanceState);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // This order fixes the tab indexes that sendCp maps: 0 Applying, 1 Activing, 2 Over, 3
        // All.
        addFragment(savedInstanceState, MarketingType.Applying);
        addFragment(savedInstanceState, MarketingType.Activing);
        addFragment(savedInstanceState, MarketingType.Over);
        addFragment(savedInstanceState, MarketingType.All);

        mViewPager.setAdapter(mFragmentAdapter);
        // A limit of 4 covers all four tabs, so no fragment is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(4);
        // Sent by hand for the first tab, because onPageSelected fires only when the page changes
        // later.
        sendCp(0);
    }

    /**
     * Builds tags of the form android:switcher:<pager id>:<index>, for example index 0 gives
     * android:switcher:<pager id>:0.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    private void removedSavedFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                // 页面重建时移除ViewPager已保存的fragment
                List<Fragment> remFragments = new ArrayList<>();
                // Checks indexes from 0 up to the number of OrderType constants minus one.
                for (int i = 0; i < OrderType.values().length; i++) {
                    Fragment fag = getSupportFragmentManager().findFragmentByTag
                            (makeFragmentName(mViewPager.getId(), i));
                    if (fag != null) {
                        remFragments.add(fag);
                    }
                }

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : remFragments) {
                    ft.remove(fragment);
                }
                MyLog.info("OrderListActivity", "removedSavedFragment " + remFragments.size());
                // Any exception in this block is swallowed, which leaves the restored fragments in
                // place.
                ft.commit();
            } catch (Exception e) {
            }
        }
    }

    private void addFragment(Bundle savedInstanceState, MarketingType marketingType) {
        MarketingActiviteFragment marketingActiviteFragment = MarketingActiviteFragment
                .newInstance(marketingType);
        // The tab title comes from MarketingType.getTitle.
        mFragmentAdapter.addFragment(marketingActiviteFragment, marketingType.getTitle());
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                sendCp(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void sendCp(int index) {
        Map<String, String> map = new HashMap<>();
        String type;
        switch (index) {
            case 1:
                type = "进行中";
                break;
            case 2:
                type = "已结束";
                break;
            case 3:
                type = "我的活动";
                break;
            // Index 0 and any unexpected index get the applying label.
            case 0:
            default:
                type = "报名中";
                break;
        }
        map.put("activity_type", type);
        CpEvent.trig(CpBaseDefine.PAGE_ACTIVITY_LIST, map);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
