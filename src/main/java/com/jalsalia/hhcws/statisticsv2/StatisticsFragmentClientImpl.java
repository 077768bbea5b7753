/*
 * Does the same page statistics work as the activity client, but for a fragment. The page is
 * resolved once in the constructor, and the origin page comes from the fragment's arguments. Being
 * enabled simply means a page was resolved, so the upload and stack registration in onCreate
 * happen together or not at all. The put2StackTime key links registration, clearing the area on
 * resume, and removal on destroy.
 */
package com.jalsalia.hhcws.statisticsv2;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.StatisticsFragmentClient;
import com.jalsalia.hhcws.statisticsv2.CpPageV2.Stack;

public class StatisticsFragmentClientImpl extends
		StatisticsFragmentClient {
	protected CpPageV2 pageV2;
	protected CpPageV2 originPageV2;
	/**
	 * Stack key for this fragment's entry; zero until put2Stack runs, which also makes
	 * popPageStack a no-op.
	 */
	protected long put2StackTime = 0;

	public StatisticsFragmentClientImpl(BaseFragment fragment) {
		super(fragment);
		// Resolved before onCreate so isCpEnabledV2 already has its answer there.
		pageV2 = getCpPage2();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("StatisticsFragmentClientImpl " + baseFragment.getClass().getSimpleName() + " onCreate");
		initOriginPage();
		// True only when pageV2 is non-null, so the unknown-page branch of put2Stack is not
		// reached from here.
		if (isCpEnabledV2()) {
			uploadCpPageV2();
			put2Stack();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("StatisticsFragmentClientImpl " + baseFragment.getClass().getSimpleName() + " onDestroy");

		popPageStack();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("StatisticsFragmentClientImpl " + baseFragment.getClass().getSimpleName() + " onResume");

		try {
			/**
			 * 回到页面时，清除区域
			 */
			Stack myStack = StatisticsV2.getInstance().getPageStackByTimeStack(put2StackTime);
			if (myStack != null)
				myStack.area = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("StatisticsFragmentClientImpl " + baseFragment.getClass().getSimpleName() + " onStop");
	}

	protected CpPageV2 getCpPage2() {
		return StatisticsV2.getInstance().getCpPageV2(baseFragment);
	}

	@Override
	protected void uploadCpPageV2() {
		// Without a page there is no name for the burypoint, so nothing is sent.
		if (pageV2 != null)
			StatisticsV2.getInstance().uploadCpPageV2(pageV2, originPageV2, baseFragment.makeCpPageParams());
	}

	private void initOriginPage() {
		// A fragment created without arguments leaves originPageV2 null, and the upload omits
		// pageOriginId.
		if (baseFragment.getArguments() != null)
			originPageV2 = (CpPageV2) baseFragment.getArguments().getSerializable(
					"intent_origin_page_key_v2");
	}

	@Override
	public void put2Stack() {
		if (pageV2 != null) {
			put2StackTime = System.currentTimeMillis();
			StatisticsV2.getInstance().putToStack(put2StackTime, pageV2);
		} else {
			put2StackTime = System.currentTimeMillis();
			// Fallback entry labelled with the fragment's class simple name as both id and name.
			StatisticsV2.getInstance().putToStack(put2StackTime, CpPageV2.unknow,
					baseFragment.getClass().getSimpleName(),
					baseFragment.getClass().getSimpleName());
		}
	}

	@Override
	public boolean isCpEnabledV2() {
		return pageV2 != null;
	}

	@Override
	public void popPageStack() {
		// Skips removal for a fragment that never registered.
		if (put2StackTime == 0) {
			return;
		}
		StatisticsV2.getInstance().popToStack(put2StackTime);
	}

	@Override
	public long getPut2StackTime() {
		return put2StackTime;
	}
}
