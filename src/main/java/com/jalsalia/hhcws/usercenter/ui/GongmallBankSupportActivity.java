/*
 * Shows the banks that are supported for withdrawal cards, as a read-only list. initView creates
 * the presenter and finds the list view; initData asks the presenter to load, and the presenter
 * returns the list through onGetBankList. Both GongmallBankAddActivity and
 * GongmallBankListActivity open this screen from their support-bank links.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.interfaces.IGongmallBankSupportView;
import com.jalsalia.hhcws.usercenter.model.GongmallBankInfo;
import com.jalsalia.hhcws.usercenter.presenter.GongmallBankSupportPresenter;
import com.jalsalia.hhcws.usercenter.view.BankSupportListView;

import java.util.List;

public class GongmallBankSupportActivity extends BaseActivity implements IGongmallBankSupportView {
    GongmallBankSupportPresenter presenter;
    BankSupportListView listView;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, GongmallBankSupportActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new GongmallBankSupportPresenter(this, this);
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        listView = (BankSupportListView) findViewById(R.id.gongmall_bank_support_listview);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter.loadData();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_gongmall_bank_support;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null result is ignored and leaves the list as it was; an empty list is still passed on to
     * the view.
     */
    @Override
    public void onGetBankList(List<GongmallBankInfo> bankInfos) {
        if (bankInfos != null) {
            listView.setListData(bankInfos);
        }
    }
}
