/*
 * Shows summary totals for all shop owners this user invited: order count, sales, delivered and
 * undelivered counts, and two rewards with their percentages. initData makes a single request, and
 * a successful reply fills the text views once.
 */
package com.jalsalia.hhcws.mini.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.model.entity.MyShopperDetail;
import com.jalsalia.hhcws.mini.presenter.MyMiniPresenter;

/**
 * 我邀请的店主：全部店主的订单、销售额及培训负责人与店主的奖励
 */
public class MyStoreManagerInvitedActivity extends BaseActivity {

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, MyStoreManagerInvitedActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_mystore_manager_invited;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 不传培训负责人ID即取全部店主的汇总
        new MyMiniPresenter(this).getMyShopperInfo(null, (response, flag) -> {
            if (response != null && response.isSuccess() && response.data != null) {
                // Failed or empty replies leave the layout's own texts in place.
                updateUI(response.data);
            }
        });
    }

    /**
     * Counts appear as plain numbers; each reward line adds its percentage after the formatted
     * amount, so a percent of 5 gives the amount followed by " (5%)".
     */
    private void updateUI(MyShopperDetail detail) {
        ((TextView) findViewById(R.id.invited_order_num)).setText(String.valueOf(detail.orderNum));
        ((TextView) findViewById(R.id.invited_sales_sum)).setText(getString(R.string.money_format, detail.salesSum));
        ((TextView) findViewById(R.id.invited_delivered_count)).setText(String.valueOf(detail.deliveriedCount));
        ((TextView) findViewById(R.id.invited_undelivery_count)).setText(String.valueOf(detail.unDeliveryCount));
        ((TextView) findViewById(R.id.invited_director_reward)).setText(getString(R.string.money_format, detail.directorReward) + " (" + detail.directorRewardPercent + "%)");
        ((TextView) findViewById(R.id.invited_keeper_reward)).setText(getString(R.string.money_format, detail.keeperReward) + " (" + detail.keeperRewardPercent + "%)");
    }

    @Override
    protected void initListener() {
    }
}
