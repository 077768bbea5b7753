/*
 * Sends a spot id to TurnLinkService.turnLink behind a progress dialog and reports the outcome to
 * an ITurnLinkView. On success the view gets the result data. On failure one specific response
 * code goes to the view's error callback, and any other code is shown as a toast. Each response
 * handled while a view is set is also logged as a statistics event carrying its code.
 */
package com.jalsalia.hhcws.home.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.home.model.TurnLinkResult;
import com.jalsalia.hhcws.home.service.TurnLinkService;
import com.jalsalia.hhcws.home.view.ITurnLinkView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.util.CpUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class TurnlinkPresenter extends BaseTaskPresenter {

    private final static int ASYNC_TURNLINK = 0x10010;
    private final Context mContext;
    private ITurnLinkView mTurnLinkView;

    public TurnlinkPresenter(Context context) {
        super();
        mContext = context;
    }

    public void turnlink(String spotId, ITurnLinkView view) {
        // The dialog shown here is dismissed in onProcessData or onException, and the view is
        // stored so the response can reach it.
        SimpleProgressDialog.show(mContext);
        mTurnLinkView = view;
        asyncTask(ASYNC_TURNLINK, spotId);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        switch (action) {
            case ASYNC_TURNLINK: {
                return TurnLinkService.turnLink(mContext, (String) params[0]);
            }
        }
        return super.onConnection(action, params);
    }

    @Override
    public void onProcessData(int action, Object result, Object... params) throws Exception {
        // The base handler runs before the dialog is dismissed and the result is read.
        super.onProcessData(action, result, params);
        SimpleProgressDialog.dismiss();
        switch (action) {
            case ASYNC_TURNLINK:
                if (mTurnLinkView != null) {
                    ApiResponseObj<TurnLinkResult> apiResponseObj= (ApiResponseObj) result;
                    if (apiResponseObj.isSuccess()) {
                        mTurnLinkView.success(apiResponseObj.data);
                    } else {
                        // Only this code goes to the view's error callback; every other failure
                        // message is shown as a toast instead.
                        if("1100002".equals(apiResponseObj.code)){
                            mTurnLinkView.error(apiResponseObj.msg);
                        } else {
                            ToastUtils.showToast(apiResponseObj.msg);
                        }
                    }
                    // The event records the response code for success and failure alike, as a
                    // one-entry map turned into a string by CpUtil.
                    Map<String, String> params2 = new LinkedHashMap<String, String>();
                    params2.put("code", apiResponseObj.code);
                    String strEventParams = CpUtil.JsonMapToString(params2);
                    CpEvent.trig(CpBaseDefine.EVENT_TURNLINK_CALLBAK, strEventParams);
                }
                break;
        }
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        super.onException(action, e, params);
        // No view callback is made on exception; only the dialog is closed.
        SimpleProgressDialog.dismiss();
    }


}
