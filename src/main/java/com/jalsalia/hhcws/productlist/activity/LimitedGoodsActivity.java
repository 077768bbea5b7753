/*
 * Shows a limited-time sale as tabs. initData loads the time slots for mAdId through
 * ProductListPresenter, makes one LimitedGoodsContentFragment per slot in a FragmentAdapter and
 * links the tabs to the pager. Sharing works only after that load and acts on the page shown. It
 * takes that page's first two goods and asks SharePresenter for card data. It then draws the goods
 * into a MiniLimitedShareLandingView in R.id.share_view and shares that view once its pictures are
 * in.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.tablayout.CustomTabLayout;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.productlist.fragment.LimitedGoodsContentFragment;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.LimitedGoodsTimeline;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.service.MiniCardShareSupport;
import com.jalsalia.hhcws.share.view.brand.MiniLimitedShareLandingView;

import java.util.List;

/**
 * 限时抢购: one page per time slot of the activity (its goods by category), the slot shown
 * shared as a mini program card with its first two goods.
 */
public class LimitedGoodsActivity extends BaseActivity {

    private static final String EXTRA_AD_ID = "intent_extra_key1";
    private static final String EXTRA_TITLE = "extra_title";

    private String mAdId;
    private ViewPager mViewPager;
    private CustomTabLayout mTabLayout;
    /**
     * Null until the slots have loaded; share() checks it, so a tap before then does nothing.
     */
    private FragmentAdapter mFragmentAdapter;

    public static void startMe(Context context, String adId, String title) {
        Intent intent = new Intent(context, LimitedGoodsActivity.class);
        intent.putExtra(EXTRA_AD_ID, adId);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_limited_goods;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdId = getIntent().getStringExtra(EXTRA_AD_ID);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.indicator);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        new ProductListPresenter(this).loadLimitedGoodsTab(mAdId, (response, flag) -> {
            // A gap anywhere from the response down to its list leaves the pager empty and shows
            // the message, if any.
            if (response == null || !response.isSuccess() || response.data == null || response.data.list == null) {
                ToastUtils.showToast(response == null ? null : response.msg);
                return;
            }
            mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
            for (LimitedGoodsTimeline timeline : response.data.list) {
                // Each slot passes its own adIds, status and startTime; title and statusName
                // become the two texts of its tab.
                mFragmentAdapter.addFragment(LimitedGoodsContentFragment.newInstance(timeline.adIds, timeline.status, timeline.startTime),
                        timeline.title, timeline.statusName);
            }
            mViewPager.setAdapter(mFragmentAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.share_btn).setOnClickListener(v -> share());
    }

    private void share() {
        if (mFragmentAdapter == null || mFragmentAdapter.getCount() == 0) {
            return;
        }
        // Uses the page the pager shows now, so the share follows the tab the user picked.
        LimitedGoodsContentFragment fragment = (LimitedGoodsContentFragment) mFragmentAdapter.getItem(mViewPager.getCurrentItem());
        List<GoodsBean> goods = fragment.getTop2Goods();
        // null means the page has nothing to share; the toast tells the user and no request is
        // sent.
        if (goods == null) {
            ToastUtils.showToast("暂无可分享的商品");
            return;
        }
        new SharePresenter().getShareLimitedGoods(this, fragment.getAdId(), mAdId, (response, flag) -> {
            if (response == null || !response.isSuccess() || response.data == null) {
                ToastUtils.showToast(response == null ? null : response.msg);
                return;
            }
            ViewGroup shareContainer = findViewById(R.id.share_view);
            // Removes any landing view from an earlier share, so the container holds only the new
            // one.
            shareContainer.removeAllViews();
            // The view is added to the layout before setData so it is laid out and drawn. The
            // share waits for setData's callback and then another 500 ms before capturing the
            // view.
            MiniLimitedShareLandingView landingView = new MiniLimitedShareLandingView(this);
            shareContainer.addView(landingView);
            // drawn once its pictures are in
            landingView.setData(goods, () -> BaseApplication.getHandler().postDelayed(
                    () -> MiniCardShareSupport.shareWithView(this, landingView, response.data), 500));
        });
    }
}
