/*
 * Fetches the store tab switch setting on each requestStoreSwitcher call and passes it to an
 * IStoreTabSwitcherView. The view given to the request is kept in mView. It receives the parsed
 * data, or null for a missing or unsuccessful response, or the exception message on error.
 */
package com.jalsalia.hhcws.home.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.home.model.StoreTabSwitcher;
import com.jalsalia.hhcws.home.service.StoreTabService;
import com.jalsalia.hhcws.home.view.IStoreTabSwitcherView;

public class StoreTabSwitcherPresenter extends BaseTaskPresenter {

    private final static int ACTION_STORE_SWITCH = 0x01;
    private Context mContext;
    private IStoreTabSwitcherView mView;

    public StoreTabSwitcherPresenter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Stores the view before starting the task, because the callbacks read mView; a later call
     * replaces the view that results from earlier requests are delivered to.
     */
    public void requestStoreSwitcher(IStoreTabSwitcherView view) {
        mView = view;
        asyncTask(ACTION_STORE_SWITCH);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        switch (action) {
            case ACTION_STORE_SWITCH:
                // The request sends a fresh NewApiParam with no fields set here.
                return StoreTabService.getStoreTabSwitch(mContext, new NewApiParam());
        }
        return super.onConnection(action, params);
    }

    @Override
    public void onCancel(int action, Object... params) {
        super.onCancel(action, params);
    }

    @Override
    public void onProcessData(int action, Object result, Object... params) throws Exception {
        switch (action) {
            case ACTION_STORE_SWITCH:
                ApiResponseObj<StoreTabSwitcher> model = (ApiResponseObj<StoreTabSwitcher>) result;
                // A null response and an unsuccessful response are both reported as
                // onCallback(null), so the view cannot tell them apart.
                if (model == null || !model.isSuccess()) {
                    if(mView != null)mView.onCallback(null);
                } else {
                    if(mView != null)mView.onCallback(model.data);
                }
                break;
        }
        super.onProcessData(action, result, params);
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        super.onException(action, e, params);
        // Only the exception's message reaches the view.
        if(mView != null)mView.onException(e.getMessage());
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
