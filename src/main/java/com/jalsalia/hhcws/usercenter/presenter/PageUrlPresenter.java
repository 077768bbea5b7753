/*
 * Fetches either a page-URL model or a user-sign model and reports the outcome to one of two view
 * callbacks. Each constructor stores only one view, so the other view stays null for that
 * presenter. The get…Task methods show a progress dialog and start the task. onConnection calls
 * the matching UserCenterService method, and onProcessData or onException dismisses the dialog and
 * calls that task's success or fail method.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.usercenter.interfaces.IPageUrlView;
import com.jalsalia.hhcws.usercenter.interfaces.IUserSignView;
import com.jalsalia.hhcws.usercenter.model.PageUrlModel;
import com.jalsalia.hhcws.usercenter.model.UserSignModel;
import com.jalsalia.hhcws.usercenter.service.UserCenterService;

public class PageUrlPresenter extends BaseTaskPresenter {
    /**
     * Two distinct task ids (111 and 222) keep the two requests apart in every callback.
     */
    private static final int ACTION_GET_PAGE_URL = 0x0000006F;
    private static final int ACTION_GET_USER_SIGN = 0x000000DE;
    private IPageUrlView iPageUrlView;
    private IUserSignView iUserSignView;
    private Context context;

    public PageUrlPresenter(Context mContext, IUserSignView iUserSignView) {
        context = mContext;
        this.iUserSignView = iUserSignView;
    }

    public PageUrlPresenter(Context context, IPageUrlView iPageUrlView) {
        this.context = context;
        this.iPageUrlView = iPageUrlView;
    }

    public void getPageUrlTask() {
        SimpleProgressDialog.show(context);
        asyncTask(ACTION_GET_PAGE_URL);
    }

    public void getUserSignTask() {
        SimpleProgressDialog.show(context);
        asyncTask(ACTION_GET_USER_SIGN);
    }

    @Override
    public Object onConnection(int type, Object... params) throws Exception {
        switch (type) {
            case ACTION_GET_PAGE_URL:
                return UserCenterService.getPageUrlV1(context);
            case ACTION_GET_USER_SIGN:
                return UserCenterService.getUserSignContractV1(context);
        }
        // Ids other than the two above are left to the base class.
        return super.onConnection(type, params);
    }

    @Override
    public void onProcessData(int type, Object result, Object... params) throws Exception {
        SimpleProgressDialog.dismiss();
        switch (type) {
            case ACTION_GET_PAGE_URL:
                if (iPageUrlView != null) {
                    // The instanceof test also rejects null, so a null or unexpected result type
                    // is reported as a failure rather than a success.
                    if (result != null && result instanceof PageUrlModel) {
                        iPageUrlView.onGetPageUrlSuccess((PageUrlModel) result);
                    } else {
                        iPageUrlView.onGetPageUrlFail();
                    }
                }
                break;
            case ACTION_GET_USER_SIGN:
                if (iUserSignView != null) {
                    if (result != null && result instanceof UserSignModel) {
                        iUserSignView.onUserSignSuccess((UserSignModel) result);
                    } else {
                        iUserSignView.onUserSignFail();
                    }
                }
                break;
        }
        super.onProcessData(type, result, params);
    }

    @Override
    public void onException(int type, Exception exception, Object... params) {
        SimpleProgressDialog.dismiss();
        // A thrown error is routed to the same fail callback used for a bad result, so each view
        // has a single failure path.
        switch (type) {
            case ACTION_GET_PAGE_URL:
                iPageUrlView.onGetPageUrlFail();
                break;
            case ACTION_GET_USER_SIGN:
                iUserSignView.onUserSignFail();
                break;
        }
        super.onException(type, exception, params);
    }
}
