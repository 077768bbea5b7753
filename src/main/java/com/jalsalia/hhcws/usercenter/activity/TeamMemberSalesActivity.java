/*
 * Shows one team member's sales on two ViewPager pages, by day and by month. Each page is a
 * TeamMemberSalesFragment built for the user number from the launch intent. The header (totals,
 * user info and promotion reward) always reflects the current page. Fragments report loaded data
 * through changed(), which caches each page's result and updates the header only when the
 * reporting fragment is the current one. Switching pages refills the header from that fragment's
 * getters and the cached result. mCurrentIndex keeps the two tab views and the pager in step, and
 * the help icon toggles a popup.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.fragment.TeamMemberSalesFragment;
import com.jalsalia.hhcws.usercenter.model.MySalesListResult;
import com.jalsalia.hhcws.usercenter.ui.MySalesFragment;
import com.jalsalia.hhcws.widget.MySalesTabView;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberSalesActivity extends BaseActivity implements View.OnClickListener, TeamMemberSalesFragment.DataChangedListener {

    private static final String EXTRA_USERNUMBER = "extra_usernumber";
    /**
     * These indices are also the pager positions and the indexes into mFragments and mPageResults.
     */
    private static final int TAB_DATE_INDEX = 0;
    private static final int TAB_MONTH_INDEX = 1;

    private MySalesTabView mDateTabView;
    private MySalesTabView mMonthTabView;
    private ViewPager mViewPager;

    /**
     * Starts at 0, matching the date page that ViewPager shows first.
     */
    private int mCurrentIndex;
    private FragmengAdapter mFragmengAdapter;
    /**
     * The adapter keeps this list pointing at the instances it actually shows, including ones the
     * FragmentManager restores. changed() relies on that to compare fragments by reference.
     */
    private List<TeamMemberSalesFragment> mFragments = new ArrayList<>();
    /**
     * Holds one slot per tab (length 2). A slot stays null until that page's fragment reports, and
     * a null slot hides the promotion layout.
     */
    private MySalesListResult[] mPageResults = new MySalesListResult[TAB_MONTH_INDEX + 1];
    private TextView mSalesMoneyTv;
    private TextView mProfitMoneyTv;
    private ImageView mAvatarImage;
    private TextView mUserNameTv;
    private TextView mUserNumberTv;
    private ImageView mHelpImage;
    private PopupWindow mPopupWindow;
    private TextView mMyPromoteTv;
    private TextView mTeamPromoteTv;
    private TextView mPromoteStatusTv;
    private View mPromoteLayout;

    public static void startMe(Context context, String userNumber){
        Intent intent = new Intent(context, TeamMemberSalesActivity.class);
        intent.putExtra(EXTRA_USERNUMBER, userNumber);
        context.startActivity(intent);
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        mDateTabView = (MySalesTabView) findViewById(R.id.date_tabview);
        mMonthTabView = (MySalesTabView) findViewById(R.id.month_tabview);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mSalesMoneyTv = (TextView) findViewById(R.id.total_money);
        mProfitMoneyTv = (TextView) findViewById(R.id.earning_money);

        mAvatarImage = (ImageView) findViewById(R.id.member_sales_avatar_image);
        mUserNameTv = (TextView) findViewById(R.id.member_sales_username_text);
        mUserNumberTv = (TextView) findViewById(R.id.member_sales_number_text);
        mHelpImage = (ImageView) findViewById(R.id.member_sales_help_image);

        mPromoteLayout = findViewById(R.id.promote_layout);
        mTeamPromoteTv = (TextView) findViewById(R.id.team_promote_tv);
        mMyPromoteTv = (TextView) findViewById(R.id.myteam_item_promote_tv);
        mPromoteStatusTv = (TextView) findViewById(R.id.myteam_item_promote_status_tv);

        // The popup is built once here, so the help icon only has to show or dismiss it.
        initPopupWindow();
    }

    @Override
    protected void initListener() {
        mMonthTabView.setOnClickListener(this);
        mDateTabView.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected fires both for swipes and for setCurrentItem calls made by tab
                // taps, so the header refill happens in this one place.
                mCurrentIndex = position;
                setIndicator();

                // getItem reads mFragments, which instantiateItem has updated to hold the
                // instances actually on screen.
                TeamMemberSalesFragment fragment = (TeamMemberSalesFragment) mFragmengAdapter.getItem(mCurrentIndex);
                setOverallMoney(fragment.getTotalMoney(), fragment.profitMoney());
                setUserInfo(fragment.getUserName(), fragment.getUserNumber(), fragment.getAvatar());
                setPromoteInfo(mPageResults[mCurrentIndex]);

                if(position == TAB_DATE_INDEX) {
                    CpEvent.trig(CpBaseDefine.EVENT_TEAM_MEMBER_SALES_DAY);
                } else {
                    CpEvent.trig(CpBaseDefine.EVENT_TEAM_MEMBER_SALES_MONTH);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mHelpImage.setOnClickListener(v -> {

            if (mPopupWindow == null)
                return;

            // A second tap on the help icon closes the popup instead of reopening it.
            if(mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                return;
            }
            mPopupWindow.showAsDropDown(mHelpImage, 0, 0);
        });
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        String userNumber = getIntent().getStringExtra(EXTRA_USERNUMBER);

        // Both fragments get the same user number and differ only in sales type; their list order
        // must match the TAB indices.
        TeamMemberSalesFragment dateFragment = TeamMemberSalesFragment.newInstance(MySalesFragment.SalesType.DateType.to(), userNumber);
        TeamMemberSalesFragment monthFragment = TeamMemberSalesFragment.newInstance(MySalesFragment.SalesType.MonthType.to(), userNumber);

        mFragments.add(dateFragment);
        mFragments.add(monthFragment);

        mFragmengAdapter = new FragmengAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mFragmengAdapter);
        // Marks the date tab, because mCurrentIndex is still 0. The day event is sent once here,
        // since opening the first page does not trigger onPageSelected.
        setIndicator();

        CpEvent.trig(CpBaseDefine.EVENT_TEAM_MEMBER_SALES_DAY);
    }

    final class FragmengAdapter extends FragmentPagerAdapter {

        private FragmengAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TeamMemberSalesFragment fragment = (TeamMemberSalesFragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Tapping the tab that is already current does nothing. Example: tapping the month tab while
     * on day sets the index to 1 and moves the pager, and onPageSelected then refills the header.
     */
    private void setCurrentTab(int currentIndex) {

        if (mCurrentIndex == currentIndex)
            return;

        mCurrentIndex = currentIndex;
        mViewPager.setCurrentItem(mCurrentIndex);
        setIndicator();
    }

    private void setIndicator() {

        mDateTabView.setTabSelected(mCurrentIndex == TAB_DATE_INDEX);
        mMonthTabView.setTabSelected(mCurrentIndex == TAB_MONTH_INDEX);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.date_tabview:
                setCurrentTab(TAB_DATE_INDEX);
                break;
            case R.id.month_tabview:
                setCurrentTab(TAB_MONTH_INDEX);
                break;
        }
    }

    private void setOverallMoney(String totalMoney, String profitMoney){
        // money_format takes a single argument, the amount string from the fragment or the
        // response.
        mSalesMoneyTv.setText(String.format(getString(R.string.money_format), totalMoney));
        mProfitMoneyTv.setText(String.format(getString(R.string.money_format), profitMoney));
    }

    private void setUserInfo(String userName, String userNumber, String avatar){
        mUserNameTv.setText(userName);
        mUserNumberTv.setText("代购编号：" + userNumber);
        // The placeholder avatar is shown while the image loads or when the image cannot be
        // loaded.
        GlideUtils.loadCircleImage(this, avatar, R.mipmap.member_userpic, mAvatarImage);
    }

    private void setPromoteInfo(MySalesListResult salesListResult){
        // With no result yet, or a result without reward info, the whole promotion block is
        // hidden.
        if(salesListResult == null || salesListResult.marketRewardInfo == null){
            mPromoteLayout.setVisibility(View.GONE);
            return;
        }

        mPromoteLayout.setVisibility(View.VISIBLE);
        mTeamPromoteTv.setText(getString(R.string.money_format, salesListResult.marketRewardInfo.marketSaleMoney));
        mMyPromoteTv.setText(getString(R.string.money_format, salesListResult.marketRewardInfo.marketReward));

        // Status 2 shows the first label; any other value shows the second.
        if(salesListResult.marketRewardInfo.status == 2) {
            mPromoteStatusTv.setText("已发放");
        } else {
            mPromoteStatusTv.setText("待发放");
        }
    }

    @Override
    public void changed(Fragment fragment, MySalesListResult response) {

        // Each result is cached under its fragment's page index, so switching pages later can
        // restore the promotion info. A fragment not found in the list (index -1) is not cached.
        int index = mFragments.indexOf(fragment);
        if (index >= 0) {
            mPageResults[index] = response;
        }
        // Only the current page may update the header. Example: if the month fragment finishes
        // loading while the day tab is shown, its data only fills mPageResults[1] and appears once
        // the user switches pages.
        if(!(mFragmengAdapter.getItem(mCurrentIndex) == fragment)){
            return;
        }

        setOverallMoney(response.sumSale, response.sumProfit);
        setUserInfo(response.userNick, response.userNumber, response.avator);
        setPromoteInfo(response);
    }


    private void initPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_teammembersales_popupwindow, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(null);
        // This overrides the true passed to the constructor; with outside touch enabled, a tap
        // outside the popup closes it.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);

        // Tapping the popup's own content also closes it.
        view.setOnClickListener(v -> mPopupWindow.dismiss());
    }


    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_team_member_sales;
    }
}
