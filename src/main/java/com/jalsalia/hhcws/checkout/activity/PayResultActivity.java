/*
 * Shows the pay-result page as a personalised recommendation list whose header holds the
 * view-order button, the back-home button and an advert area. The order type extra, read in
 * initData and checked at click time, chooses which order list the view-order button opens. The
 * advert area is shown only when its advert view reports a non-empty list. Recommendations are
 * requested only when RecommendSettingManager.isOpen().
 */
package com.jalsalia.hhcws.checkout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.mini.activity.MiniCustomerOrderListActivity;
import com.jalsalia.hhcws.order.MiniOrderType;
import com.jalsalia.hhcws.order.OrderType;
import com.jalsalia.hhcws.order.ui.OrderListActivity;
import com.jalsalia.hhcws.order.ui.VirtualOrderListActivity;
import com.jalsalia.hhcws.productlist.widget.PersonalizedRecommendView;
import com.jalsalia.hhcws.recommend.RecommendSettingManager;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListParam;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.widget.NormalAdvertView;
import com.jalsalia.statistics.CpPage;

@StatisticsPage(CpPageV2.pay_success)
public class PayResultActivity extends BaseActivity {
    private TextView mViewOrderBtn;
    private TextView mBackHomeBtn;

    private static final String ZONEID = "2099"; //支付成功页广告位
    private PersonalizedRecommendView mPersonalizedRecyclerView;

    /**
     * Leaves extra_vipordertype unset, so the view-order button falls through to the general order
     * list.
     */
    public static void startMe(Context context, String ordersn) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("extra_ordersn", ordersn);
        intent.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    /**
     * vipordertype "4" later opens the mini customer order list and "2" the virtual order list;
     * any other value opens the general list.
     */
    public static void startMe(Context context, String vipordertype, String ordersn) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("extra_vipordertype", vipordertype);
        intent.putExtra("extra_ordersn", ordersn);
        intent.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    private String mOrderType;

    private View rootView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Inflated with no parent because it is attached below as the list header, not set as the
        // content view.
        rootView = LayoutInflater.from(this).inflate(R.layout.include_paysuccess_view, null);
        mViewOrderBtn = getView(rootView, R.id.view_order_button);
        mBackHomeBtn = getView(rootView, R.id.backhome_button);
        final FrameLayout layout = getView(rootView, R.id.advertise_layout);
        NormalAdvertView normalAdvertView = new NormalAdvertView(this);
        normalAdvertView.setZoneId(ZONEID);
        // A non-empty advert list shows the container and title and adds the advert view into it;
        // null or empty hides both.
        normalAdvertView.setGetAdvertListener(adList -> {
            if (adList != null && !adList.isEmpty()) {
                layout.setVisibility(View.VISIBLE);
                getView(rootView, R.id.payresult_adtitle_text).setVisibility(View.VISIBLE);
                layout.addView(normalAdvertView);
            } else {
                getView(rootView, R.id.payresult_adtitle_text).setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
            }
        });

        // Unlike the header views, this list is looked up in the activity layout given by
        // provideLayoutResId.
        mPersonalizedRecyclerView = (PersonalizedRecommendView) findViewById(R.id.personalized_recyclerview);
        mPersonalizedRecyclerView.setNewVersion(true);
        mPersonalizedRecyclerView.addHeaderView(rootView);
    }

    @Override
    protected void initListener() {
        mViewOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null order type compares false with both literals, so it opens
                // OrderListActivity. The result screen finishes after any choice.
                if ("4".equals(mOrderType)) {
                    MiniCustomerOrderListActivity.startMe(PayResultActivity.this, MiniOrderType.All);
                } else if ("2".equals(mOrderType)) {
                    VirtualOrderListActivity.startMe(PayResultActivity.this);
                } else {
                    OrderListActivity.startMe(PayResultActivity.this, OrderType.All);
                }
                finish();
            }
        });

        mBackHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.backHome(PayResultActivity.this);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mOrderType = getIntent().getStringExtra("extra_vipordertype");

        CpPage.enter(CpBaseDefine.PAGE_PAYSUCCESS);
        getIntent().getStringExtra("extra_ordersn");
        // Both load-more and the first recommendation request follow
        // RecommendSettingManager.isOpen().
        mPersonalizedRecyclerView.loadMoreAble(RecommendSettingManager.isOpen());
        mPersonalizedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        if (RecommendSettingManager.isOpen()) {
            mPersonalizedRecyclerView.requestData("支付成功", RecommendGoodsIdsListParam.Scence.PAY_SUCCESS);
        }
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails with ClassCastException where the
     * caller assigns the result.
     */
    protected <K extends View> K getView(View view, int layoutId) {
        return (K) view.findViewById(layoutId);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_paysuccess;
    }
}
