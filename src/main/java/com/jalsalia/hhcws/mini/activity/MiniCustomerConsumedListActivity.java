/*
 * Shows the consumption records of one mini-program customer across three tabs, each holding a
 * MiniCustomerConsumedListFragment for the same customer. A header shows the customer passed to
 * startMe, and a month label opens a year-and-month picker. mStartCalendar is the shared filter:
 * its yyyy-MM text goes to every fragment when it is created and is sent again to attached
 * fragments after each confirmed pick. mFragments keeps the instances this activity creates so
 * that refresh can reach them. On recreation, fragments restored by the FragmentManager are
 * removed first, so only these instances remain.
 */
package com.jalsalia.hhcws.mini.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.log.MyLog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.mini.fragment.MiniCustomerConsumedListFragment;
import com.jalsalia.hhcws.mini.model.response.MiniCustomer;
import com.jalsalia.hhcws.order.MiniOrderType;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 消费记录
 */
public class MiniCustomerConsumedListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Dates handed to fragments or shown in the label carry only year and month, so the day stored
     * in mStartCalendar never reaches them.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM");

    private ImageView mAvatorIv;

    private TextView mUserNameTv;
    private TextView mLastTimeTv;
    private TextView mPhoneTv;
    private TextView mPhoneCopyTv;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;
    //小程序数据引用
    private MiniCustomer mCustomer;
    /**
     * Index of the visible page, updated by the page-change listener and compared in
     * setCurrentTab.
     */
    private int mCurrentIndex;

    /**
     * mStartCalendar is the selected month; mEndCalendar stays at the moment the screen was set
     * up.
     */
    private Calendar mStartCalendar;
    private Calendar mEndCalendar;

    private TextView mTimeSelctedTv;

    /**
     * Fragments in tab order 0, 1, 2, filled by addFragment.
     */
    private List<MiniCustomerConsumedListFragment> mFragments = new ArrayList<>();

    public static void startMe(Context context, MiniCustomer customer) {
        Intent intent = new Intent(context, MiniCustomerConsumedListActivity.class);
        intent.putExtra("intent_extra_key1", customer);
        context.startActivity(intent);
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_mini_customer_consumed_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CpPage.enter(CpBaseDefine.PAGE_SALES_PERFORMANCE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The customer must be present, because addFragment reads its customerId without a null
        // check; updateUserInfoUi does check for null.
        mCustomer = (MiniCustomer) getIntent().getSerializableExtra("intent_extra_key1");

        mEndCalendar = Calendar.getInstance();
        // The start is a copy of now moved to day 1 of the same month, keeping the time of day
        // because set(year, month, day) changes only those fields. If the screen opens on the
        // 17th, the start becomes the 1st and the end stays on the 17th.
        mStartCalendar = (Calendar) mEndCalendar.clone();
        mStartCalendar.set(mStartCalendar.get(Calendar.YEAR), mStartCalendar.get(Calendar.MONTH), 1);

        mAvatorIv = findViewById(R.id.customer_avator);
        mUserNameTv = findViewById(R.id.customer_user_name);
        mLastTimeTv = findViewById(R.id.last_create_time_tv);
        mPhoneTv = findViewById(R.id.phone_tv);
        mPhoneCopyTv = findViewById(R.id.copy_phone_tv);

        mTabLayout = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.viewpager);

        mTimeSelctedTv = findViewById(R.id.time_selected_tv);

        // The tab strip follows the pager and takes its tabs from the adapter attached later in
        // setViewPagerAdapter.
        mTabLayout.setupWithViewPager(mViewPager);

        setViewPagerAdapter(savedInstanceState);
    }

    @Override
    protected void initListener() {
        mTimeSelctedTv.setOnClickListener(v -> {
            // The picker opens on the selected month; the day is 1 unless an earlier pick changed
            // it.
            int year = mStartCalendar.get(Calendar.YEAR);
            int month = mStartCalendar.get(Calendar.MONTH);
            int day = mStartCalendar.get(Calendar.DAY_OF_MONTH);

            // No date-set listener is passed here; the choice is read from the picker in the
            // positive-button handler instead.
            DatePickerDialog dialog = new DatePickerDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar), null, year, month, day) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);

                    // 只保留年、月选择器，并把月放在年前面
                    LinearLayout datePickerLayout = (LinearLayout) findViewById(getContext().getResources().getIdentifier("android:id/pickers", null, null));
                    // The platform view ids are looked up by name and may be absent from some
                    // picker layouts, so each view is null-checked. Clearing the container and
                    // adding back month, then year, reverses their order and leaves the day picker
                    // out.
                    if (datePickerLayout != null) {
                        int monthId = getContext().getResources().getIdentifier("android:id/month", null, null);
                        int yearId = getContext().getResources().getIdentifier("android:id/year", null, null);
                        NumberPicker monthPicker = (NumberPicker) findViewById(monthId);
                        NumberPicker yearPicker = (NumberPicker) findViewById(yearId);

                        datePickerLayout.removeAllViews();

                        if (monthPicker != null) {
                            datePickerLayout.addView(monthPicker);
                        }
                        if (yearPicker != null) {
                            datePickerLayout.addView(yearPicker);
                        }
                    }

                    // Hides the day picker if it is still shown, for example when the pickers
                    // container was not found above.
                    View dayView = findViewById(getContext().getResources().getIdentifier("android:id/day", null, null));
                    if (dayView != null) {
                        dayView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onDateChanged(DatePicker view, int year, int month, int day) {
                    super.onDateChanged(view, year, month, day);
                }
            };
            dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Copies the picked values into mStartCalendar, updates the label, and then
                    // pushes the new yyyy-MM to the attached fragments.
                    DatePicker datePicker = dialog.getDatePicker();
                    int year = datePicker.getYear();
                    int month = datePicker.getMonth();
                    int day = datePicker.getDayOfMonth();
                    mStartCalendar.set(year, month, day);
                    mTimeSelctedTv.setText(getStartDate());

                    refresh();
                }
            });
            dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {

                }
            });
            dialog.setTitle("选择日期");
            dialog.show();
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping this in sync on swipe lets setCurrentTab's early return compare against
                // the page actually shown.
                mCurrentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Runs only when the activity is recreated. For each index below the number of MiniOrderType
     * values, it looks up a fragment by a tag of the form android:switcher:<viewId>:<index> and
     * removes all matches in one transaction. This lets the new instances built in
     * setViewPagerAdapter be the ones held in mFragments.
     */
    private void removedSavedFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                List<Fragment> fragments = new ArrayList<>();
                int toNum = MiniOrderType.values().length;
                for (int i = 0; i < toNum; i++) {
                    String name = makeFragmentName(mViewPager.getId(), i);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
                    if (fragment != null) {
                        fragments.add(fragment);
                    }
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : fragments) {
                    ft.remove(fragment);
                }
                MyLog.info("OrderListActivity", "removedSavedFragment " + fragments.size());
                ft.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * For example, view id 123 and index 2 give android:switcher:123:2.
     */
    private static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    /**
     * The order matters: restored fragments are removed before the adapter and the new fragments
     * are created, and the adapter is filled before it is attached to the pager.
     */
    private void setViewPagerAdapter(Bundle savedInstanceState) {
        removedSavedFragment(savedInstanceState);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());

        addFragment(savedInstanceState, 0);
        addFragment(savedInstanceState, 1);
        addFragment(savedInstanceState, 2);

        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // With three pages, this limit keeps each tab's fragment alive once it is created, so
        // refresh can reach every attached one.
        mViewPager.setOffscreenPageLimit(3);//预加载3页
    }

    private void addFragment(Bundle savedInstanceState, int currentItem) {
        // Each tab gets a fragment for the same customer, given its tab index and the current
        // month before it is shown.
        MiniCustomerConsumedListFragment fragment = MiniCustomerConsumedListFragment.newInstance(mCustomer.customerId, currentItem);
        mFragments.add(fragment);
        fragment.setInitTime(getStartDate());
        mFragmentAdapter.addFragment(fragment, getTabName(currentItem));
    }

    private void refresh() {
        // Fragments not yet added are skipped; they keep the month they received from setInitTime.
        String time = getStartDate();
        for (MiniCustomerConsumedListFragment fragment : mFragments) {
            if (fragment.isAdded()) {
                fragment.refresh(time);
            }
        }
    }

    private void updateUserInfoUi() {
        if (mCustomer != null) {
            mUserNameTv.setText(mCustomer.userNick);
            mLastTimeTv.setText("最近下单时间 " + mCustomer.lastBuyTime);
            // The copy button is always hidden here, and the phone row appears only when a phone
            // number exists.
            mPhoneCopyTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mCustomer.phone)) {
                mPhoneTv.setVisibility(View.VISIBLE);
                mPhoneTv.setText(mCustomer.phone);
            } else {
                mPhoneTv.setVisibility(View.GONE);
            }
            //头像
            GlideUtils.loadRoundedCornersImage(this, mCustomer.avator, R.mipmap.member_userpic, mAvatorIv, AndroidUtils.dip2px(this, 17));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shows the initial month, which is the current month as yyyy-MM, and fills the customer
        // header.
        mTimeSelctedTv.setText(getStartDate());

        updateUserInfoUi();
    }

    /**
     * 选中tab
     *
     */
    private void setCurrentTab(int tab) {
        // Returns early when the tab is already current, which relies on mCurrentIndex being
        // updated on swipe.
        if (mCurrentIndex == tab) return;

        this.mCurrentIndex = tab;
        mViewPager.setCurrentItem(tab);
    }

    public String getStartDate() {
        // Returns an empty string if formatting throws.
        try {
            return mSimpleDateFormat.format(mStartCalendar.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    public String getEndDate() {
        try {
            return mSimpleDateFormat.format(mEndCalendar.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Maps a tab index from 0 to 3 to its title; any other index gets the same title as index 0.
     */
    private String getTabName(int index) {
        if (index == 0) {
            return "全部";
        } else if (index == 1) {
            return "待发放";
        } else if (index == 2) {
            return "已发放";
        } else if (index == 3) {
            return "已失效";
        }
        return "全部";
    }

}
