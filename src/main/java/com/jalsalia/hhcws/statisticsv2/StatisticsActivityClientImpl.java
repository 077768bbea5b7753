/*
 * Links an activity's lifecycle to V2 page statistics. On create it reads the origin page from the
 * launching intent and resolves the activity's own page. It then uploads a page view when allowed
 * and registers an entry in the shared StatisticsV2 page stack. onResume clears that entry's area
 * and onDestroy removes it. put2StackTime ties these calls together: it stays zero until put2Stack
 * runs, and popPageStack skips removal while it is zero.
 */
package com.jalsalia.hhcws.statisticsv2;

import com.synerel.sdk.base.StatisticsActivityClient;
import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.statisticsv2.CpPageV2.Stack;

public class StatisticsActivityClientImpl extends StatisticsActivityClient {
	protected CpPageV2 pageV2;
	protected CpPageV2 originPageV2;
	/**
	 * Key of this activity's entry in the shared page stack, taken from the clock when the entry
	 * is added; zero means no entry was registered.
	 */
	protected long put2StackTime = 0;

	public StatisticsActivityClientImpl(BaseActivity activity) {
		super(activity);

		System.out.println("StatisticsClientImpl " + baseActivity.getClass().getSimpleName() + " inject success");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("StatisticsClientImpl " + baseActivity.getClass().getSimpleName() + " onCreate");

		// The origin page must be read before uploading, because the upload adds its pageId as
		// pageOriginId.
		initOriginPage();
		pageV2 = getCpPage2();
		// An upload needs a resolved page, the V2 switch on and no upload delay; otherwise nothing
		// is uploaded here.
		if (pageV2 != null && baseActivity.isCpEnabledV2() && !baseActivity.isUploadDelay()) {
			uploadCpPageV2();
		}

		// Registration does not need a resolved page, since put2Stack falls back to an
		// unknown-page entry.
		if (baseActivity.isCpEnabledV2()) {
			put2Stack();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("StatisticsClientImpl " + baseActivity.getClass().getSimpleName() + " onDestroy");

		popPageStack();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("StatisticsClientImpl " + baseActivity.getClass().getSimpleName() + " onResume");

		try {
			// Uses the key saved by put2Stack; if registration never ran the key is 0, so no
			// clock-based entry matches. Failures are printed and swallowed so the lifecycle
			// callback still completes.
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
		System.out.println("StatisticsClientImpl " + baseActivity.getClass().getSimpleName() + " onStop");
	}

	protected CpPageV2 getCpPage2() {
		return StatisticsV2.getInstance().getCpPageV2(baseActivity);
	}

	@Override
	public void uploadCpPageV2() {
		StatisticsV2.getInstance().uploadCpPageV2(pageV2, originPageV2, baseActivity.makeCpPageParams());
	}

	private void initOriginPage() {
		// When the intent has no such extra, originPageV2 stays null and the upload omits
		// pageOriginId.
		if (baseActivity.getIntent() != null)
			originPageV2 = (CpPageV2) baseActivity.getIntent().getSerializableExtra(
					"intent_origin_page_key_v2");
	}

	@Override
	public void put2Stack() {
		if (pageV2 != null) {
			put2StackTime = System.currentTimeMillis();
			StatisticsV2.getInstance().putToStack(put2StackTime, pageV2);
		} else {
			put2StackTime = System.currentTimeMillis();
			// Fallback entry uses the class simple name as both pageId and pageName, e.g.
			// "MainActivity" for both.
			StatisticsV2.getInstance().putToStack(put2StackTime, CpPageV2.unknow,
					baseActivity.getClass().getSimpleName(),
					baseActivity.getClass().getSimpleName());
		}
	}

	@Override
	public void popPageStack() {
		// Nothing to remove when the activity never registered, e.g. when the V2 switch was off in
		// onCreate.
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
