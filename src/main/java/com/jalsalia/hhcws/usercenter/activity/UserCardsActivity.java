/*
 * Lists the user's bound bank cards in a vertical list, followed by one add-card row, using the
 * bank-list request made through CoinWithdrawPresenter. Results come back through the
 * CoinWithdrawView callbacks. A successful list turns each Bank into a type-0 row, and both the
 * success path and the failure path append the type-1 add-card row before refreshing the adapter.
 * The activity is subscribed to EventBus from onCreate to onDestroy, so a BindBankCardEvent
 * reloads the list after a new card is bound.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.ui.recyclerview.DividerItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.event.BindBankCardEvent;
import com.jalsalia.hhcws.usercenter.adapter.UserCardsAdapter;
import com.jalsalia.hhcws.usercenter.model.Bank;
import com.jalsalia.hhcws.usercenter.model.BankListResult;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankResult;
import com.jalsalia.hhcws.usercenter.model.UserBindPhoneResult;
import com.jalsalia.hhcws.usercenter.model.UserCardsModel;
import com.jalsalia.hhcws.usercenter.presenter.CoinWithdrawPresenter;
import com.jalsalia.hhcws.usercenter.view.CoinWithdrawView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCardsActivity extends BaseActivity implements CoinWithdrawView {

    private RecyclerView recyclerview;
    private CoinWithdrawPresenter coinWithdrawPresenter;
    /**
     * Backing list handed to userCardsAdapter. The callbacks add rows here and then call
     * notifyDataSetChanged, so the adapter must keep this same list instance.
     */
    private List<UserCardsModel> userCardsModelList;
    private UserCardsAdapter userCardsAdapter;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, UserCardsActivity.class));
    }

    @Override
    protected void initListener() {

     }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registration lets bindBankSuccess receive BindBankCardEvent. onDestroy undoes it so
            // the bus drops the activity once it is finished.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(UserCardsActivity.this, LinearLayoutManager.VERTICAL);
        recyclerview.addItemDecoration(itemDecoration);
     }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The activity is passed twice and is also the CoinWithdrawView that receives getBankList
        // and onExcetion.
        coinWithdrawPresenter = new CoinWithdrawPresenter(this, this);
        userCardsModelList = new ArrayList<>();
        coinWithdrawPresenter.getBankList();
        userCardsAdapter = new UserCardsAdapter(UserCardsActivity.this, userCardsModelList);
        recyclerview.setAdapter(userCardsAdapter);
    }

    @Override
    public void getBankList(ApiResponseObj<BankListResult> response) {
        if (null != response && null != response.data) {
            BankListResult data = response.data;
            // Old rows are cleared only when the response holds at least one card. Each card
            // becomes a type-0 row, which the adapter draws with the card layout.
            if (null != data && null != data.cardList && data.cardList.size() > 0) {
                userCardsAdapter.clear();
                for (Bank bank : data.cardList) {
                    UserCardsModel userCardsModel = new UserCardsModel();
                    userCardsModel.setType(0);
                    userCardsModel.setData(bank);
                    userCardsModelList.add(userCardsModel);
                }
            }
        }
        // The add-card row is appended after the cards so it sits last. When there are no cards,
        // it is the only row added by this call.
        userCardsModelList.add(addCardItem());
        userCardsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getBindPhone(ApiResponseObj<UserBindPhoneResult> response) {

    }

    @Override
    public void getGongmallBankList(ApiResponseObj<GongmallBindBankResult> ob) {

    }

    @Override
    public void onExcetion(Exception exception) {
        // A failed request still shows the add-card row, so the user can bind a card.
        userCardsModelList.add(addCardItem());
        userCardsAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindBankSuccess(BindBankCardEvent event) {
        // Requests the list again after a card is bound. The new result arrives through
        // getBankList.
        coinWithdrawPresenter.getBankList();
    }

    /**
     * Builds the type-1 row, which carries no Bank. The adapter draws any non-zero type as the
     * add-card entry.
     */
    private UserCardsModel addCardItem() {
        UserCardsModel userCardsModel = new UserCardsModel();
        userCardsModel.setType(1);
        return userCardsModel;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_user_cards_layout;
    }
}
