/*
 * Renders UserCardsModel rows for the card list. Type-0 rows show a Bank's card text and act as a
 * picker; other types show an add-card entry. Tapping a card posts a UserCardEvent carrying that
 * Bank over EventBus and finishes the hosting activity, which is how a choice reaches
 * CoinWithdrawActivity. Tapping the add entry starts card binding through WithdrawPresenter.
 */
package com.jalsalia.hhcws.usercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.presenter.WithdrawPresenter;
import com.jalsalia.hhcws.usercenter.event.UserCardEvent;
import com.jalsalia.hhcws.usercenter.model.Bank;
import com.jalsalia.hhcws.usercenter.model.UserCardsModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserCardsAdapter extends CommonRecyclerViewAdapter<UserCardsModel> {
    public UserCardsAdapter(Context context, List<UserCardsModel> data) {
        super(context, data);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int itemType) {
        RecyclerViewAdapterItem convertView;
        // Only type 0 gets the card layout. Every other type, including the 1 used for the add
        // row, gets the add-card layout.
        if (0 == itemType) {
            convertView = new ItemHolder(mContext, parent, R.layout.item_user_card_layout);
        } else {
            convertView = new ItemAddHolder(mContext, parent, R.layout.item_user_card_add_layout);
        }
        return convertView;
    }

    private class ItemHolder extends RecyclerViewAdapterItem<UserCardsModel> {
        private TextView item_user_card_info;

        public ItemHolder(Context context, ViewGroup parent, int itemRes) {
            super(context, parent, itemRes);
            this.item_user_card_info = (TextView) getView(R.id.item_user_card_info);
        }

        @Override
        public void setData(UserCardsModel item, int position) {
            // Type-0 rows must carry a Bank as their data, or this cast fails.
            final Bank bank = (Bank) item.getData();
            // An empty cardInfo leaves the view's current text unchanged.
            if (!TextUtils.isEmpty(bank.cardInfo)) {
                item_user_card_info.setText(bank.cardInfo);
            }
            // The Bank is stored on the view, and the click handler reads it back from the tag
            // rather than capturing it.
            itemView.setTag(bank);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCardEvent event = new UserCardEvent();
                    event.bank = (Bank) v.getTag();
                    // Subscribers such as CoinWithdrawActivity.selectedBankSuccess receive the
                    // Bank. The cast that follows requires the adapter to have been built with an
                    // Activity context, as UserCardsActivity does.
                    EventBus.getDefault().post(event);
                    ((Activity) UserCardsAdapter.this.mContext).finish();
                }
            });
        }
    }

    private class ItemAddHolder extends RecyclerViewAdapterItem<UserCardsModel> {

        public ItemAddHolder(Context context, ViewGroup parent, int itemRes) {
            super(context, parent, itemRes);
        }

        @Override
        public void setData(UserCardsModel item, int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new presenter is made on each tap. Both activities in this code reload
                    // their card list when a BindBankCardEvent arrives.
                    WithdrawPresenter withdrawPresenter = new WithdrawPresenter(UserCardsAdapter.this.mContext);
                    withdrawPresenter.bindBankCard();
                }
            });
        }
    }
}
