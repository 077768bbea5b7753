/*
 * Error page for the store tab. Its refresh button posts a RefreshStoreSwitchEvent, which
 * StoreTabFragment handles by requesting the store switch state again.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.base.BaseFragment;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.event.RefreshStoreSwitchEvent;

import org.greenrobot.eventbus.EventBus;

public class StoreNetErrorFragment extends BaseFragment {
    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_store_neterror;
    }


    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void initData(View rootView, Bundle saved) {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting the event means this fragment needs no reference to its parent to
                // trigger the new request.
                EventBus.getDefault().post(new RefreshStoreSwitchEvent());
            }
        });
    }

}
