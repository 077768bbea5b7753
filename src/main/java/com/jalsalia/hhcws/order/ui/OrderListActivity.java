/*
 * Shows the order list as six tabbed pages, one per order status, each an OrderListFragment that
 * gets the store-only flag from the launching intent and the same OrderSwitchWrapper. initView
 * restores the price and profit hide flags, reads the requested type, then builds the pages, first
 * removing any pages the framework restored, and opens on the tab that matches the type. Clicks on
 * the two switches flip their selected state and push it to every page through the IOrderTab list.
 * The search bar opens a search page and its cancel button closes this screen; entering also logs
 * a statistics page with an origin code taken from the type.
 */
package com.jalsalia.hhcws.order.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.log.MyLog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.order.OrderSwitchWrapper;
import com.jalsalia.hhcws.order.OrderType;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.statistics.CpPage;
import com.jalsalia.statistics.util.CpUtil;

import java.util.ArrayList;
import java.util.List;

@StatisticsPage(CpPageV2.order_list)
public class OrderListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys; the type is stored as the int from OrderType.to() and read back through
     * OrderType.from().
     */
    private static final String KEY_ORDER_TYPE = "key_order_type";
    private static final String KEY_ORDER_STORE = "key_order_store";
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;
    private OrderType mOrderType;
    private View mTitleView;
    private View mSearchView;
    private boolean mStoreSource;
    /**
     * Every tab page, in the order it was added; the price and profit toggles walk this list to
     * reach all pages.
     */
    private List<IOrderTab> mOrderTabProxy = new ArrayList<>();

    /**
     * One switch state object handed to every page, so a toggle here is seen by all of them; it is
     * final, which is why restored state is copied into it field by field.
     */
    private final OrderSwitchWrapper mOrderSwitchWrapper = new OrderSwitchWrapper();
    private View mPriceSwitchView;
    private View mProfitSwitchView;

    /**
     * 从外部活动进入指定的订单列表，并指定那个订单类型的tab
     */
    public static void startMe(Context context, OrderType orderType) {
        // Defaults to the unrestricted list, which shows the search bar instead of the title.
        startMe(context,orderType,false);
    }

    public static void startMe(Context context, OrderType orderType, boolean storeOnly) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra(KEY_ORDER_TYPE, orderType.to());
        intent.putExtra(KEY_ORDER_STORE, storeOnly);
        // Records the calling page for the v2 statistics.
        intent.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Restoring the hide flags must come before the switch views take their selected state and
        // before the pages are built, since both read this object.
        if(savedInstanceState!=null) {
            OrderSwitchWrapper switchWrapper = (OrderSwitchWrapper) savedInstanceState.getSerializable("key_switch");
            if(switchWrapper!=null) {
                mOrderSwitchWrapper.mHidePrice=switchWrapper.mHidePrice;
                mOrderSwitchWrapper.mHideProfit=switchWrapper.mHideProfit;
            }
        }
        mOrderType = OrderType.from(getIntent().getIntExtra(KEY_ORDER_TYPE, 0));
        mStoreSource=getIntent().getBooleanExtra(KEY_ORDER_STORE, false);
        mTitleView=findViewById(R.id.title);
        mSearchView=findViewById(R.id.search);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.indicator);
        mPriceSwitchView=findViewById(R.id.price_switch);
        mPriceSwitchView.setSelected(mOrderSwitchWrapper.mHidePrice);
        mProfitSwitchView=findViewById(R.id.profit_switch);
        mProfitSwitchView.setSelected(mOrderSwitchWrapper.mHideProfit);
        mTabLayout.setupWithViewPager(mViewPager);
        // Store-only lists show the plain title and hide the search entry; the general list does
        // the opposite.
        if(mStoreSource) {
            mTitleView.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.GONE);
        }else {
            mTitleView.setVisibility(View.GONE);
            mSearchView.setVisibility(View.VISIBLE);
        }
        setViewPagerAdapter(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Position of the tab matching mOrderType, set in addFragment; stays 0, the first (All) tab,
     * when no added type matches.
     */
    private int mIndex;

    private void setViewPagerAdapter(Bundle savedInstanceState) {
        // Drops pages the framework restored, so the fresh instances below, which hold the shared
        // switch object and sit in mOrderTabProxy, are the ones shown.
        removedSavedFragment(savedInstanceState);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // Tab order is All, UnPay, UnDeliver, Deliver, Finished, Post, and mIndex is counted in
        // this order.
        addFragment(savedInstanceState, OrderType.All);
        addFragment(savedInstanceState, OrderType.UnPay);
        addFragment(savedInstanceState, OrderType.UnDeliver);
        addFragment(savedInstanceState, OrderType.Deliver);
        addFragment(savedInstanceState, OrderType.Finished);
        addFragment(savedInstanceState, OrderType.Post);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(mIndex);
        // Keeps up to three pages on each side of the current one alive instead of the default of
        // one.
        mViewPager.setOffscreenPageLimit(3);
    }
    /**
     * Builds the tag under which androidx FragmentPagerAdapter registers a page; for example, view
     * id V and position 2 give android:switcher:V:2.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
    private void removedSavedFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                List<Fragment> needRemovedFragments = new ArrayList<>();
                // Checks one position per OrderType value, and there are at least as many values
                // as the six tabs added, so every page position is covered.
                int fragments_count = OrderType.values().length;
                for (int i = 0; i < fragments_count; i++) {
                    String tag = makeFragmentName(mViewPager.getId(), i);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment != null) {
                        needRemovedFragments.add(fragment);
                    }
                }
                // Removals are batched into one transaction; commit() schedules it rather than
                // running it at once.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : needRemovedFragments) {
                    fragmentTransaction.remove(fragment);
                }
                MyLog.info("OrderListActivity", "removedSavedFragment " + needRemovedFragments.size());
                fragmentTransaction.commit();
            } catch (Exception e) {
            }
        }

    }
    private void addFragment(Bundle savedInstanceState, OrderType orderType) {
        OrderListFragment orderListFragment = OrderListFragment.newInstance(orderType,mStoreSource,false);
        mFragmentAdapter.addFragment(orderListFragment, orderType.title());
        mOrderTabProxy.add(orderListFragment);
        orderListFragment.setOrderSwitchWrapper(mOrderSwitchWrapper);
        // Compares by the int code from to(); for example, a request for Deliver matches on the
        // fourth call, when getCount() is 4, giving mIndex 3.
        if(mOrderType.to()==orderType.to()) {
            mIndex=mFragmentAdapter.getCount()-1;
        }
    }


    @Override
    protected void initListener() {
        findViewById(R.id.search_cancel).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        mPriceSwitchView.setOnClickListener(this);
        mProfitSwitchView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cpPage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the shared hide flags so initView can copy them back after recreation.
        outState.putSerializable("key_switch",mOrderSwitchWrapper);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sends the page-enter statistic with origin_id derived from the requested type; the codes do
     * not follow the tab order, e.g. Finished gives 2 though it is the fifth tab, and All or any
     * type not listed gives 5.
     */
    private void cpPage() {
        int origin_id;
        if (mOrderType == OrderType.UnPay) {
            origin_id = 0;
        } else if (mOrderType == OrderType.UnDeliver) {
            origin_id = 1;
        } else if (mOrderType == OrderType.Finished) {
            origin_id = 2;
        } else if (mOrderType == OrderType.Deliver) {
            origin_id = 3;
        } else if (mOrderType == OrderType.Post) {
            origin_id = 4;
        } else {
            origin_id = 5;
        }
        CpPage page = new CpPage(CpBaseDefine.PAGE_ORDER_LIST);
        CpPage.property(page, CpUtil.JsonKeyValuePairToString("origin_id", String.valueOf(origin_id)));
        CpPage.enter(page);
    }

    /**
     * Pushes the new price flag to every page; each page writes it into the shared switch object.
     */
    private void togglePriceSwitch(boolean hidePrice) {
        for(IOrderTab orderTab:mOrderTabProxy) {
            orderTab.onPriceSwitch(hidePrice);
        }
    }

    private void toggleProfitSwitch(boolean hideProfit) {
        for(IOrderTab orderTab:mOrderTabProxy) {
            orderTab.onProfitSwitch(hideProfit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.price_switch:
                // Selected means hidden, matching how initView sets the view from mHidePrice; the
                // flipped value is both shown on the view and sent to all pages.
                boolean selectedPrice=!mPriceSwitchView.isSelected();
                mPriceSwitchView.setSelected(selectedPrice);
                togglePriceSwitch(selectedPrice);
                break;
            case R.id.profit_switch:
                boolean selectedProfit=!mProfitSwitchView.isSelected();
                mProfitSwitchView.setSelected(selectedProfit);
                toggleProfitSwitch(selectedProfit);
                break;
            case R.id.search://开启搜索
                // Passes the store-only flag on to the search page.
                OrderSearchActivity.startMe(this, mStoreSource);
                break;
            case R.id.search_cancel:
                finish();
                break;
        }
    }


}
