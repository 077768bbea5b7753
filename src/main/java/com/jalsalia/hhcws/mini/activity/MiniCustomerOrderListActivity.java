/*
 * Shows a customer's orders as six tabbed list fragments in a ViewPager and opens on the tab
 * matching the MiniOrderType passed in the launch intent. initView reads that type, binds the
 * views and builds the adapter. On recreation it first drops the pages the FragmentManager
 * restored, then adds fresh fragments. All fragments share one OrderSwitchWrapper and are kept in
 * a list of IOrderTab, so a click on the price or profit switch is passed to every tab with the
 * switch's new selected state.
 */
package com.jalsalia.hhcws.mini.activity;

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
import com.jalsalia.hhcws.mini.fragment.MiniCustomOrderListFragment;
import com.jalsalia.hhcws.order.MiniOrderType;
import com.jalsalia.hhcws.order.OrderSwitchWrapper;
import com.jalsalia.hhcws.order.ui.IOrderTab;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpPage;
import com.jalsalia.statistics.util.CpUtil;

import java.util.ArrayList;
import java.util.List;

public class MiniCustomerOrderListActivity extends BaseActivity implements View.OnClickListener
{

	private ViewPager               mViewPager;
	private TabLayout               mTabLayout;
	private FragmentAdapter         mFragmentAdapter;
	private int                     mIndex;
	private MiniOrderType           mOrderType;
	/**
	 * Holds every fragment added by addFragment, in tab order; the switch handlers loop over it.
	 */
	private final List<IOrderTab> mOrderTabProxy = new ArrayList<>();
	/**
	 * A single instance handed to each fragment; its mHidePrice and mHideProfit fields set the
	 * switch views' starting selected state.
	 */
	private final OrderSwitchWrapper mOrderSwitchWrapper = new OrderSwitchWrapper();

	private View                    mProfitSwitchView;
	private View                    mPriceSwitchView;

	public static void startMe(Context context, MiniOrderType type)
	{
		Intent intent = new Intent(context, MiniCustomerOrderListActivity.class);
		// Stored as the to() code and read back in initView through from(); when the extra is
		// absent the code read is 0.
		intent.putExtra("intent_extra_key1", type.to());
		context.startActivity(intent);
	}

	@Override
	protected int provideLayoutResId()
	{
		return R.layout.activity_mini_custom_order_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		// Must be set before setViewPagerAdapter runs, because addFragment compares each tab's
		// type against it.
		mOrderType = MiniOrderType.from(getIntent().getIntExtra("intent_extra_key1", 0));
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mTabLayout = (TabLayout) findViewById(R.id.indicator);
		mTabLayout.setupWithViewPager(mViewPager);
		mPriceSwitchView = findViewById(R.id.price_switch);
		mPriceSwitchView.setSelected(mOrderSwitchWrapper.mHidePrice);
		mProfitSwitchView = findViewById(R.id.profit_switch);
		mProfitSwitchView.setSelected(mOrderSwitchWrapper.mHideProfit);

		setViewPagerAdapter(savedInstanceState);
	}

	@Override
	protected int customStatusBarColor()
	{
		return getResources().getColor(R.color.window_background);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	private void setViewPagerAdapter(Bundle savedInstanceState)
	{
		// Runs before the new adapter is built so that restored pages under the pager's tags are
		// removed first.
		removedSavedFragment(savedInstanceState);

		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
		addFragment(savedInstanceState, MiniOrderType.All);
		addFragment(savedInstanceState, MiniOrderType.UnPay);
		addFragment(savedInstanceState, MiniOrderType.UnDeliver);
		addFragment(savedInstanceState, MiniOrderType.Deliver);
		addFragment(savedInstanceState, MiniOrderType.Finished);
		addFragment(savedInstanceState, MiniOrderType.Post);

		mViewPager.setAdapter(mFragmentAdapter);
		// mIndex is the position of the tab matching the intent type. For example, UnDeliver is
		// the third tab added, so the index is 2; if no tab matches it stays 0.
		mViewPager.setCurrentItem(mIndex);
		// Keeps up to three pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(3);
	}

	// Same tag format FragmentPagerAdapter uses for the fragments it adds
	private static String makeFragmentName(int viewId, long id)
	{
		return "android:switcher:" + viewId + ":" + id;
	}

	private void removedSavedFragment(Bundle savedInstanceState)
	{
		try
		{
			if(savedInstanceState != null)
			{
				List<Fragment> list = new ArrayList<>();
				// Probes one tag per MiniOrderType value, from 0 up to the count minus one, and
				// collects only the fragments that exist.
				for(int i = 0, size = MiniOrderType.values().length; i < size; i++)
				{
					String tag = makeFragmentName(mViewPager.getId(), i);
					Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
					if (fragment != null) {
						list.add(fragment);
					}
				}
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				for(Fragment fragment : list)
				{
					transaction.remove(fragment);
				}
				MyLog.info("OrderListActivity", "removedSavedFragment " + list.size());
				// Any exception here is swallowed, so recreation carries on with the new
				// fragments.
				transaction.commit();
			}
		}
		catch(Exception e)
		{
			// ignored
		}
	}

	private void addFragment(Bundle savedInstanceState, MiniOrderType orderType)
	{
		MiniCustomOrderListFragment fragment = MiniCustomOrderListFragment.newInstance(orderType);
		mFragmentAdapter.addFragment(fragment, orderType.title());
		mOrderTabProxy.add(fragment);
		fragment.setOrderSwitchWrapper(mOrderSwitchWrapper);
		// Matches on the to() codes, not on enum identity.
		if(mOrderType.to() == orderType.to())
		{
			// The count minus one is the position of the fragment just added.
			mIndex = mFragmentAdapter.getCount() - 1;
		}
	}

	@Override
	protected void initListener()
	{
		mPriceSwitchView.setOnClickListener(this);
		mProfitSwitchView.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		cpPage();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	private void cpPage()
	{
		// 5 is the fallback for All and for any type not listed below.
		int index = 5;
		// The reported origin_id does not follow tab order. For example, Finished is the fifth tab
		// but reports 2, and Deliver reports 3.
		if(mOrderType == MiniOrderType.UnPay)
		{
			index = 0;
		}
		else if(mOrderType == MiniOrderType.UnDeliver)
		{
			index = 1;
		}
		else if(mOrderType == MiniOrderType.Finished)
		{
			index = 2;
		}
		else if(mOrderType == MiniOrderType.Deliver)
		{
			index = 3;
		}
		else if(mOrderType == MiniOrderType.Post)
		{
			index = 4;
		}
		CpPage page = new CpPage(CpBaseDefine.PAGE_ORDER_LIST);
		CpPage.property(page, CpUtil.JsonKeyValuePairToString("origin_id", String.valueOf(index)));
		CpPage.enter(page);
	}

	private void togglePriceSwitch(boolean isSelected)
	{
		for (IOrderTab tab : mOrderTabProxy)
		{
			tab.onPriceSwitch(isSelected);
		}
	}

	private void toggleProfitSwitch(boolean isSelected)
	{
		for (IOrderTab tab : mOrderTabProxy)
		{
			tab.onProfitSwitch(isSelected);
		}
	}

	@Override
	public void onClick(View v)
	{
		int i = v.getId();
		if (i == R.id.price_switch) {
			// Flips the selection first and then passes the new state, so a click on an unselected
			// switch sends true to every tab.
			mPriceSwitchView.setSelected(!mPriceSwitchView.isSelected());
			togglePriceSwitch(mPriceSwitchView.isSelected());

		} else if (i == R.id.profit_switch) {
			mProfitSwitchView.setSelected(!mProfitSwitchView.isSelected());
			toggleProfitSwitch(mProfitSwitchView.isSelected());

		}
	}
}
