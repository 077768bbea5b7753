/*
 * Lists the user's bound bank cards and lets one be picked for another screen. The card currently
 * chosen arrives as the "selectBank" intent extra and is handed to the list view for marking.
 * Picking a card with status 0 posts GongmallSelectBankEvent and closes the screen. The activity
 * is registered on the default EventBus from initView until onDestroy, so a GongmallAddBankEvent
 * from GongmallBankAddActivity makes the presenter reload the list.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.event.GongmallAddBankEvent;
import com.jalsalia.hhcws.usercenter.event.GongmallSelectBankEvent;
import com.jalsalia.hhcws.usercenter.interfaces.IGongmallBindBankView;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankInfo;
import com.jalsalia.hhcws.usercenter.presenter.GongmallBindBankPresenter;
import com.jalsalia.hhcws.usercenter.view.BankBindListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GongmallBankListActivity extends BaseActivity implements IGongmallBindBankView {
    GongmallBindBankPresenter presenter;
    BankBindListView listView;
    GongmallBindBankInfo selectBank;

    /**
     * bankInfo is stored as a Serializable extra and read back under the same "selectBank" key in
     * initView; it may be null when nothing is selected yet.
     */
    public static void startMe(Context context, GongmallBindBankInfo bankInfo) {
        Intent intent = new Intent(context, GongmallBankListActivity.class);
        intent.putExtra("selectBank", bankInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        selectBank = (GongmallBindBankInfo) getIntent().getSerializableExtra("selectBank");
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        presenter = new GongmallBindBankPresenter(this, this);
        listView = (BankBindListView) findViewById(R.id.gongmall_bank_bind_listview);
        listView.setSelectBank(selectBank);
        // Registration here is paired with the unregister in onDestroy. Without it, cards added on
        // GongmallBankAddActivity would not appear until the screen reopened.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.gongmall_bank_bind_support_bank).setOnClickListener(v -> {
            GongmallBankSupportActivity.startMe(this);
        });
        findViewById(R.id.gongmall_bank_bind_btn_add).setOnClickListener(v -> {
            GongmallBankAddActivity.startMe(this);
        });

        listView.setOnItemClickListener(bankInfo -> {
            // Only cards with status 0 can be chosen; taps on any other status do nothing and
            // leave the screen open.
            if (bankInfo.status == 0) {
                GongmallSelectBankEvent event = new GongmallSelectBankEvent();
                event.bankInfo = bankInfo;
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter.loadData();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_gongmall_bank_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetBankList(List<GongmallBindBankInfo> bankInfos) {
        listView.setListData(bankInfos);
    }

    /**
     * Delivered on the main thread, so the presenter reload and later list updates start from the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGongmallAddBankEvent(GongmallAddBankEvent event) {
        presenter.loadData();
    }
}
