/*
 * Shows a tabbed order list. initView reads the requested OrderType from the launch intent and
 * links a TabLayout to a ViewPager. It then fills the pager with three OrderListFragment pages for
 * unpaid, cancelled and all orders, opening on the page that matches the requested type. Fragments
 * restored from a saved state are removed before these pages are built, and every page shares a
 * single OrderSwitchWrapper and is also kept in a tab list. initData then logs a page-entry
 * statistic whose origin code is derived from the requested type.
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
import com.jalsalia.statistics.CpPage;
import com.jalsalia.statistics.util.CpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GBOrderListActivity extends BaseActivity implements View.OnClickListener {

    private final static String KEY_ORDER_TYPE = "key_order_type";
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

	private FragmentAdapter mFragmentAdapter;

    private OrderType mOrderType;
    /**
     * Position of the tab to open; it stays 0 when the requested type has no tab on this screen.
     */
    private int mIndex;


    /**
     * One instance is handed to every page, so any state kept in it is common to all tabs.
     */
    private final OrderSwitchWrapper mOrderSwitchWrapper = new OrderSwitchWrapper();

    //串起来fragment, 切换价格
    private List<IOrderTab> mOrderTabProxy = new ArrayList<IOrderTab>();

    /**
     * Passes the type in its int form; initView turns it back with OrderType.from.
     */
    public static void startMe(Context ctx, OrderType defType) {
        Intent intent = new Intent(ctx, GBOrderListActivity.class);
        intent.putExtra(KEY_ORDER_TYPE, defType.to());
        ctx.startActivity(intent);
    }

    @Override
	protected void initView(Bundle savedInstanceState) {
        // A missing extra falls back to the int 0, which is passed to OrderType.from.
        mOrderType = OrderType.from(getIntent().getIntExtra(KEY_ORDER_TYPE, 0));

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout)findViewById(R.id.indicator);
        mTabLayout.setupWithViewPager(mViewPager);


        // A limit of 3 keeps all three pages alive, so switching tabs does not rebuild their
        // lists.
        mViewPager.setOffscreenPageLimit(3);

        // Must run after the pager is found, because removing restored pages needs the pager's
        // view id.
        setViewPagerAdapter(savedInstanceState);
    }


    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

	@Override
	 protected int provideLayoutResId() {
		 return R.layout.activity_groupbuy_orderlist;
	 }
	
	@Override
	protected void onStart() {
		super.onStart();
	}

    private void setViewPagerAdapter(Bundle savedInstanceState) {
        // Clearing restored pages first makes the pager show the new fragments, which carry the
        // shared wrapper and sit in the tab list, instead of restored copies.
        removedSavedFragment(savedInstanceState);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());

        // The order of these calls fixes tab positions 0, 1 and 2; if the requested type is
        // Canceled, mIndex ends at 1, and for a type with no tab here it stays 0.
        addFragment(savedInstanceState, OrderType.UnPay);
        addFragment(savedInstanceState, OrderType.Canceled);
        addFragment(savedInstanceState, OrderType.All);

        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(mIndex);
    }

    /**
     * Rebuilds the tag format that the support FragmentPagerAdapter gives its pages; for example,
     * view id 42 and position 1 give android:switcher:42:1.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    private void removedSavedFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                List<Fragment> fragments = new ArrayList<Fragment>();

                // Checks one tag per OrderType value, which covers more positions than the three
                // tabs built here.
                int max = OrderType.values().length;
                for (int i = 0; i < max; i++) {
                    String tag = makeFragmentName(mViewPager.getId(), i);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment != null) {
                        fragments.add(fragment);
                    }
                }

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Iterator<Fragment> iter = fragments.iterator();
                while (iter.hasNext()) {
                    ft.remove(iter.next());
                }
                MyLog.info("OrderListActivity", "removedSavedFragment " + fragments.size());
                ft.commit();
            } catch (Exception e) {
            }
        }
    }

    private void addFragment(Bundle savedInstanceState, OrderType orderType) {
        OrderListFragment fragment = OrderListFragment.newInstance(orderType, false, true);
        mFragmentAdapter.addFragment(fragment, orderType.title());
        mOrderTabProxy.add(fragment);
        fragment.setOrderSwitchWrapper(mOrderSwitchWrapper);

        // Compares the int codes; getCount minus one is the position of the page just added.
        if (mOrderType.to() == orderType.to()) {
            mIndex = mFragmentAdapter.getCount() - 1;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cpPage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initListener() {
	}

	private void cpPage() {
        // 5 is the code for any type not listed below, including Canceled and All.
        int type = 5;
        if (mOrderType == OrderType.UnPay) {
            type = 0;
        } else if (mOrderType == OrderType.UnDeliver) {
            type = 1;
        } else if (mOrderType == OrderType.Finished) {
            type = 2;
        } else if (mOrderType == OrderType.Deliver) {
            type = 3;
        } else if (mOrderType == OrderType.Post) {
            type = 4;
        }

		CpPage orderlist = new CpPage(CpBaseDefine.PAGE_ORDER_LIST);
		CpPage.property(orderlist, CpUtil.JsonKeyValuePairToString("origin_id",type+""));
		CpPage.enter(orderlist);
	}

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
