/*
 * Lists service orders in two fragments inside a ViewPager, with two custom tab views kept in step
 * with the pager through clicks and swipes. initData sets the default date range, from the first
 * of the current month to now. It gives both fragments that range before they are placed in the
 * adapter. Tapping a start or end date opens a picker whose confirm button checks the chosen date
 * in three steps. Only a range that passes every check is formatted as yyyy-MM-dd and pushed to
 * each fragment that is currently added.
 */
package com.jalsalia.hhcws.mini.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.fragment.MiniServiceOrderListFragment;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.ui.MySalesActivity;
import com.jalsalia.hhcws.widget.MySalesTabView;
import com.jalsalia.statistics.CpPage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MiniServiceOrderListActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * 30 days in milliseconds is 2,592,000,000, which is beyond the int range; the L makes the
	 * product long before the multiply by 1000.
	 */
	private static final long         sTimeInMillisOf30Days = (30 * 24 * 60 * 60L) * 1000;
	private MySalesTabView mNoneTabView;
	private MySalesTabView mDoneTabView;
	private ViewPager      mViewPager;
	private TextView       mStartDateTv;
	private TextView       mEndDateTv;
	private       int                        mCurrentIndex;
	/**
	 * Index 0 pairs the done tab view with pager position 0, which holds the done fragment; index
	 * 1 pairs the none tab view with the none fragment.
	 */
	private static final int                 TAB_DATE_INDEX      = 0;
	private static final int                 TAB_MONTH_INDEX     = 1;
	private              FragmengAdapter     mFragmengAdapter;
	private MiniServiceOrderListFragment mDoneServiceOrderListFragment;
	private       MiniServiceOrderListFragment                     mNoneServiceOrderListFragment;
	private       Calendar                                         mEndCalendar;
	private       Calendar                                         mStartCalendar;
	private       SimpleDateFormat                              mSimpleDateFormat     = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * Pager contents in position order; FragmengAdapter reads straight from this list.
	 */
	private List<BaseFragment> mFragments            = new ArrayList<BaseFragment>();

	public static void startMe(Context context)
	{
		Intent intent = new Intent(context, MiniServiceOrderListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CpPage.enter(CpBaseDefine.PAGE_SALES_PERFORMANCE);
	}

	@Override
	protected int provideLayoutResId()
	{
		return R.layout.activity_mini_service_order_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		mDoneTabView = findViewById(R.id.done_tabview);
		mNoneTabView = findViewById(R.id.none_tabview);
		mViewPager = findViewById(R.id.viewpager);
		mStartDateTv = findViewById(R.id.start_date_tv);
		mEndDateTv = findViewById(R.id.end_date_tv);
	}

	@Override
	protected void initListener()
	{
		// The lambdas read the calendar fields at click time, so they use the calendars that
		// initData creates.
		mStartDateTv.setOnClickListener(v -> showDatePickerDialog(mStartCalendar, mStartDateTv));
		mEndDateTv.setOnClickListener(v -> showDatePickerDialog(mEndCalendar, mEndDateTv));
		mNoneTabView.setOnClickListener(this);
		mDoneTabView.setOnClickListener(this);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int index)
			{
				// Keeps mCurrentIndex in step when the user swipes, so the tab views follow the
				// page.
				mCurrentIndex = index;
				setIndicator();
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		mEndCalendar = Calendar.getInstance();
		mStartCalendar = (Calendar) mEndCalendar.clone();
		// The start keeps the current time of day and moves only to day 1. For example, now on the
		// 15th at 10:00 gives a start of the 1st at 10:00.
		mStartCalendar.set(mStartCalendar.get(Calendar.YEAR), mStartCalendar.get(Calendar.MONTH), 1);
		// The done fragment is built with 2 and placed first; the none fragment is built with 1
		// and placed second.
		mDoneServiceOrderListFragment = MiniServiceOrderListFragment.newInstance(2);
		mNoneServiceOrderListFragment = MiniServiceOrderListFragment.newInstance(1);
		try
		{
			// Both fragments get the same initial range, formatted the same way as later
			// refreshes.
			String start = getStartDate();
			String end = getEndDate();
			mDoneServiceOrderListFragment.setInitTime(start, end);
			mNoneServiceOrderListFragment.setInitTime(start, end);
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
		mFragments.add(mDoneServiceOrderListFragment);
		mFragments.add(mNoneServiceOrderListFragment);
		mFragmengAdapter = new FragmengAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mFragmengAdapter);
		// mCurrentIndex is still 0 here, so the done tab shows as selected.
		setIndicator();
	}

	private void setCurrentTab(int index)
	{
		// Returns early on a repeat click of the current tab, so the pager and indicators are left
		// untouched.
		if(mCurrentIndex == index)
		{
			return;
		}
		mCurrentIndex = index;
		mViewPager.setCurrentItem(index);
		setIndicator();
	}

	private void setIndicator()
	{
		mDoneTabView.setTabSelected(mCurrentIndex == TAB_DATE_INDEX);
		mNoneTabView.setTabSelected(mCurrentIndex == TAB_MONTH_INDEX);
	}

	void showDatePickerDialog(final Calendar calendar, final TextView bindTextView)
	{
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		// No date-set listener is passed; the chosen date is taken only inside the positive button
		// handler by reading the picker.
		final DatePickerDialog dialog = new DatePickerDialog(this,
				DatePickerDialog.THEME_HOLO_LIGHT,
				null,
				year, monthOfYear,
				dayOfMonth);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{

				DatePicker datePicker = dialog.getDatePicker();
				int year = datePicker.getYear();
				int monthOfYear = datePicker.getMonth();
				int dayOfMonth = datePicker.getDayOfMonth();
				// The checks run in order: a future date, then start after end, then a span that
				// is too long. Only a pick that passes all three refreshes the lists.
				if(afterToday(year, monthOfYear, dayOfMonth))
				{
					new AppCompatDialogBuilder(MiniServiceOrderListActivity.this).title("温馨提示").message("不能超过今日日期").rightBtn
							("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialogInterface, int i)
						{

						}
					}).builder().show();
				}
				else
				{
					// The calendar and text view are updated before the range checks. A rejected
					// range therefore still keeps the new date, and the next pick is checked
					// against it.
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.MONTH, monthOfYear);
					calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					bindTextView.setText(formatDate(calendar));
					if(startDateAfterEndDate(mStartCalendar, mEndCalendar))
					{
						new AppCompatDialogBuilder(MiniServiceOrderListActivity.this).title("温馨提示").message("起始日期不能超过结束日期").rightBtn
								("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int i)
							{

							}
						}).builder().show();
					}
					else
					{
						if(morethen31Days())
						{
							new AppCompatDialogBuilder(MiniServiceOrderListActivity.this).title("温馨提示").message("最多只能查询31天数据").rightBtn
									("确定", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialogInterface, int i)
								{

								}
							}).builder().show();
						}
						else
						{
							// Fragments not yet added are skipped; they keep the range they were
							// given at creation.
							if (mDoneServiceOrderListFragment != null && mDoneServiceOrderListFragment.isAdded())
							{
								try
								{
									mDoneServiceOrderListFragment.refresh(getStartDate(), getEndDate());
								}
								catch (ParseException e)
								{
									e.printStackTrace();
								}
							}

							if (mNoneServiceOrderListFragment != null && mNoneServiceOrderListFragment.isAdded())
 							{
								try
								{
									mNoneServiceOrderListFragment.refresh(getStartDate(), getEndDate());
								}
								catch (ParseException e)
								{
									e.printStackTrace();
								}
							}
						}
					}
				}


			}
		});

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{

			}
		});


		dialog.show();
	}

	public String getStartDate() throws ParseException
	{
		return mSimpleDateFormat.format(mStartCalendar.getTime());
	}

	public String getEndDate() throws ParseException
	{
		return mSimpleDateFormat.format(mEndCalendar.getTime());
	}

	String formatDate(final Calendar calendar)
	{
		return mSimpleDateFormat.format(calendar.getTime());
	}

	boolean morethen31Days()
	{
		// Compares raw milliseconds, and both calendars keep the time of day from initData. For
		// example, the 1st to the 31st is exactly 30 days and is allowed, while the 1st to the
		// next month's 1st after a 31-day month is 31 days and is rejected.
		return (mEndCalendar.getTimeInMillis() - mStartCalendar.getTimeInMillis()) > sTimeInMillisOf30Days;
	}

	boolean afterToday(int year, int month, int day)
	{
		Calendar today = Calendar.getInstance();
		Calendar curCal = (Calendar) today.clone();
		// set changes only the date and keeps the current time of day, so picking today compares
		// equal and is not counted as after; only a later date is.
		curCal.set(year, month, day);
		return curCal.after(today);
	}

	boolean startDateAfterEndDate(Calendar startCalendar, Calendar endCalendar)
	{
		// Strictly after, so an equal start and end date is accepted.
		return startCalendar.after(endCalendar);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if(id == R.id.done_tabview)
		{
			setCurrentTab(TAB_DATE_INDEX);
		}
		else if(id == R.id.none_tabview)
		{
			setCurrentTab(TAB_MONTH_INDEX);
		}
	}

	final class FragmengAdapter extends FragmentPagerAdapter
	{

		private FragmengAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Position indexes mFragments directly: 0 is the done fragment and 1 is the none
			// fragment.
			return mFragments.get(position);
		}

		@Override
		public int getCount()
		{
			return mFragments.size();
		}
	}

}
