/*
 * Two background requests feed the screen. The level config gives each level's growth threshold
 * and benefit texts, and the user's summary gives the current level, growth values and sign state.
 * Both continue on the UI thread and may finish in either order, so whichever finishes second
 * shows the level description, using mCurrentLevel and mLevelConfig as shared state. The month
 * tabs are built in initView without waiting for either request. A SignEvent reloads only the
 * summary, and the EventBus registration lasts from initData to onDestroy.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.param.SessionParam;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.event.SignEvent;
import com.jalsalia.hhcws.usercenter.fragment.UserGrowthListFragment;
import com.jalsalia.hhcws.usercenter.model.LevelConfigInfoVo;
import com.jalsalia.hhcws.usercenter.model.LevelConfigResult;
import com.jalsalia.hhcws.usercenter.model.LevelSummary;
import com.jalsalia.hhcws.usercenter.model.Month;
import com.jalsalia.hhcws.usercenter.service.UserGrowthService;
import com.jalsalia.hhcws.usercenter.widget.UserGrowthMedalHorizontalLayout;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import bolts.Task;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员等级与成长值：等级勋章（点选看各级权益）、当前和上月成长值、签到入口，下面是近三个月的成长值明细。
 */
public class UserGrowthActivity extends BaseActivity {

    /**
     * Number of month tabs, counting back from the current month.
     */
    private static final int MONTH_COUNT = 3;

    private UserGrowthMedalHorizontalLayout mMedalLayout;
    private TextView mGrowthValueTv;
    private TextView mLastMonthGrowthTv;
    private TextView mLevelDescTv;
    private TextView mSignTv;
    /**
     * Null until the config request returns.
     */
    private LevelConfigResult mLevelConfig;
    /**
     * An Integer, so that null can mean the summary has not arrived yet.
     */
    private Integer mCurrentLevel;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, UserGrowthActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_user_growth;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mMedalLayout = findViewById(R.id.user_growth_medal);
        mGrowthValueTv = findViewById(R.id.user_growth_value_tv);
        mLastMonthGrowthTv = findViewById(R.id.user_growth_last_month_tv);
        mLevelDescTv = findViewById(R.id.user_growth_level_desc_tv);
        mSignTv = findViewById(R.id.user_growth_sign_tv);

        ViewPager viewPager = findViewById(R.id.viewpager);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        Calendar calendar = Calendar.getInstance();
        // The tabs run from the current month to one month back and then two months back;
        // Calendar.add carries into the previous year when stepping back from January.
        for (int i = 0; i < MONTH_COUNT; i++) {
            Month month = new Month();
            // The yyyy-MM text is the month key handed to the list fragment, and the MM月 text
            // becomes the tab title.
            month.month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(calendar.getTime());
            month.monthLabel = new SimpleDateFormat("MM月", Locale.CHINA).format(calendar.getTime());
            adapter.addFragment(UserGrowthListFragment.newInstance(month), month.monthLabel);
            calendar.add(Calendar.MONTH, -1);
        }
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.indicator)).setupWithViewPager(viewPager);
    }

    @Override
    protected void initListener() {
        // Tapping a medal shows that level's benefits without changing the current level.
        mMedalLayout.setLevelSelectListener(this::showLevelDesc);
        mSignTv.setOnClickListener(v -> {
            UserSignActivity.startMe(this);
            CpEvent.trig(CpBaseDefine.EVENT_LEVEL_DETAILS_SIGN_IN);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        CpPage.enter(CpBaseDefine.PAGE_LEVEL_DETAILS);
        Task.callInBackground(() -> UserGrowthService.getLevelConfigInfo(this, new SessionParam())).continueWith(task -> {
            // A null result leaves mLevelConfig null, so showLevelDesc leaves the description
            // untouched.
            mLevelConfig = task.getResult();
            if (mLevelConfig != null && mLevelConfig.config != null) {
                // Covers four levels, 0 to 3, each looked up by its number as a string key, and a
                // missing level gets threshold 0. Example: a config with only keys "0", "1" and
                // "2" gives their three thresholds followed by 0.
                int[] values = new int[4];
                for (int level = 0; level < values.length; level++) {
                    LevelConfigInfoVo info = mLevelConfig.config.get(String.valueOf(level));
                    values[level] = info != null ? info.growthValueCfg : 0;
                }
                mMedalLayout.setLevelValues(values);
                // If the summary came first, its showLevelDesc call found no config and did
                // nothing, so the description is shown here instead.
                if (mCurrentLevel != null) {
                    showLevelDesc(mCurrentLevel);
                }
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
        loadSummary();
    }

    private void loadSummary() {
        Task.callInBackground(() -> UserGrowthService.getUserLevelSummary(this)).continueWith(task -> {
            LevelSummary summary = task.getResult();
            // A null summary leaves every field as it was.
            if (summary == null) {
                return null;
            }
            if (summary.grow != null) {
                mCurrentLevel = summary.grow.level;
                mMedalLayout.setCurrentLevel(summary.grow.level);
                mGrowthValueTv.setText(String.valueOf(summary.grow.currentGrowth));
                mLastMonthGrowthTv.setText(String.valueOf(summary.grow.lastMonthGrowth));
                // Does nothing yet if the config has not arrived, and the config callback covers
                // that case.
                showLevelDesc(summary.grow.level);
            }
            if (summary.signSummary != null) {
                // Example: with today not signed, 3 signed days and a cycle of 7, the text is 签到
                // 3/7.
                mSignTv.setText(summary.signSummary.todaySigned ? "今日已签到" : "签到 " + summary.signSummary.signedDays + "/" + summary.signSummary.signCycle);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void showLevelDesc(int level) {
        // Config keys are level numbers as strings, the same as for the medal thresholds.
        LevelConfigInfoVo info = mLevelConfig == null || mLevelConfig.config == null ? null : mLevelConfig.config.get(String.valueOf(level));
        if (info == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String desc : new String[]{info.commissionDesc, info.orderDesc, info.invitationCodeDesc}) {
            if (desc != null && !desc.isEmpty()) {
                // Empty or null texts are skipped and the rest are joined by newlines. With only
                // the commission and invitation texts, the result is two lines, and if all three
                // are empty the description is cleared.
                sb.append(sb.length() > 0 ? "\n" : "").append(desc);
            }
        }
        mLevelDescTv.setText(sb);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSign(SignEvent event) {
        loadSummary();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
