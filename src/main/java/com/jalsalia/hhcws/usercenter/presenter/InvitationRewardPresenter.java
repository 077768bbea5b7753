/*
 * Loads the invitation reward data and hands it to an attached view. load() shows a progress
 * dialog and queues the single action. onConnection answers that action with the service call.
 * onProcessData or onException then dismisses the dialog and calls onGetSuccess or onGetFail. The
 * view must be set with setiInvitationRewardView before a result arrives, or the result is dropped
 * without a callback.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.usercenter.interfaces.IInvitationRewardView;
import com.jalsalia.hhcws.usercenter.model.InvitationRewardResult;
import com.jalsalia.hhcws.usercenter.service.UserCenterService;

/**
 * 分享返利数据加载类
 */
public class InvitationRewardPresenter extends BaseTaskPresenter {
  private Context context;
  /**
   * Action code that ties the queued task to the matching case in onConnection, onProcessData and
   * onException.
   */
  private static final int GET_INVITATION_REWARED = 0x10010;
  private IInvitationRewardView iInvitationRewardView;

  public InvitationRewardPresenter(Context context) {
    this.context = context;
  }

  public void setiInvitationRewardView(IInvitationRewardView iInvitationRewardView) {
    this.iInvitationRewardView = iInvitationRewardView;
  }

  public void load() {
    SimpleProgressDialog.show(context);
    asyncTask(GET_INVITATION_REWARED);
  }

  @Override
  public Object onConnection(int action, Object... params) throws Exception {
    switch (action) {
      case GET_INVITATION_REWARED:
        return UserCenterService.getInvitationRewardV1(context);
    }
    return super.onConnection(action, params);
  }

  @Override
  public void onProcessData(int action, Object result, Object... rawData) throws Exception {
    SimpleProgressDialog.dismiss();
    switch (action) {
      case GET_INVITATION_REWARED:
        if (iInvitationRewardView != null) {
          // Any result that is not an InvitationRewardResult, null included, is reported as a
          // failure with a null message.
          if (result == null || !(result instanceof InvitationRewardResult)) {
            iInvitationRewardView.onGetFail(null);
          } else {
            iInvitationRewardView.onGetSuccess((InvitationRewardResult) result);
          }
        }
        break;
      default:
        break;
    }
    // The base handling runs only after the view has been notified.
    super.onProcessData(action, result, rawData);
  }

  @Override
  public void onException(int action, Exception e, Object... rawData) {
    SimpleProgressDialog.dismiss();
    switch (action) {
      case GET_INVITATION_REWARED:
        if (iInvitationRewardView != null) {
          iInvitationRewardView.onGetFail(null);
        }
        break;
      default:
        break;
    }
    super.onException(action, e, rawData);
  }
}
