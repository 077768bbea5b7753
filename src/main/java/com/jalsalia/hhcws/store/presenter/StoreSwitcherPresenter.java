/*
 * Asks the server whether the store is opened and whether its entrance should show, then passes
 * the answer on. requestStoreSwitcher records the view and starts the task. On a successful
 * response, the result is saved in the StoreManager singleton, an event carrying showStoreEntrance
 * is posted on the default EventBus, and the view receives the result. A failed response stores
 * null, and an exception calls resetSwitch instead; both pass a message to the view.
 */
package com.jalsalia.hhcws.store.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.home.event.MineTabTipsEvent;
import com.jalsalia.hhcws.store.model.result.StoreSwitchResult;
import com.jalsalia.hhcws.store.service.StoreService;
import com.jalsalia.hhcws.store.view.IStoreSwitcherView;
import com.jalsalia.hhcws.usercenter.manger.StoreManager;

import org.greenrobot.eventbus.EventBus;

public class StoreSwitcherPresenter extends BaseTaskPresenter {
    private static final int ACTION_STORE_SWITCH  = 1;

    private Context mContext;
    private IStoreSwitcherView mView;

    public StoreSwitcherPresenter(Context context) {
        mContext = context;
    }

    public void requestStoreSwitcher(IStoreSwitcherView view) {
        mView = view;
        asyncTask(ACTION_STORE_SWITCH);
    }

    @Override
    public Object onConnection(int ticket, Object... params) throws Exception {
        if (ticket == ACTION_STORE_SWITCH) {
            return StoreService.getStoreSwitch(mContext);
        }
        return super.onConnection(ticket, params);
    }

    @Override
    public void onCancel(int ticket, Object... params) {
        super.onCancel(ticket, params);
    }

    @Override
    public void onProcessData(int ticket, Object data, Object... params) throws Exception {
        if (ticket == ACTION_STORE_SWITCH) {
            ApiResponseObj<StoreSwitchResult> responseObj = (ApiResponseObj<StoreSwitchResult>) data;
            if (responseObj != null && responseObj.isSuccess()) {
                StoreSwitchResult result = responseObj.data;
                // This is stored before the null check, so a success with a null body also stores
                // null but skips both the event and the view.
                StoreManager.getInstance().setStoreSwitch(result);
                if (result != null) {
                    // Posted before the view callback, so subscribers see showStoreEntrance even
                    // when no view is set.
                    EventBus.getDefault().post(new MineTabTipsEvent(result.showStoreEntrance));
                    if (mView != null) {
                        mView.onCallback(result);
                    }
                }
            } else {
                StoreManager.getInstance().setStoreSwitch(null);
                // A null response object stores null but tells the view nothing.
                if (responseObj != null) {
                    if (mView != null) {
                        mView.onException(responseObj.msg);
                    }
                }
            }
        }

        super.onProcessData(ticket, data, params);
    }

    @Override
    public void onException(int ticket, Exception e, Object... params) {
        super.onException(ticket, e, params);
        StoreManager.getInstance().resetSwitch();
        if (mView != null) {
            // The view gets the exception's message text, which may be null.
            mView.onException(e.getMessage());
        }
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
    }

    @Override
    public void cancelAllTask() {
        super.cancelAllTask();
    }
}
