/*
 * Requests the user's sales list through MySalesService with a caller-built MySalesListParam. A
 * progress dialog stays up until data or an exception arrives. The result comes back as an
 * ApiResponseObj. On success, its payload goes to the view's onGetMySales. Otherwise its message
 * is shown as a toast. An exception only dismisses the dialog, so the view gets no callback in
 * that case.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.usercenter.interfaces.IMySalesView;
import com.jalsalia.hhcws.usercenter.model.MySalesListParam;
import com.jalsalia.hhcws.usercenter.model.MySalesListResult;
import com.jalsalia.hhcws.usercenter.service.MySalesService;

public class MySalesPresenter extends BaseTaskPresenter {

  private static final int ACTION_GET_MYSALES = 1;
  private Context mContext;
  private IMySalesView mView;

  public MySalesPresenter(Context context, IMySalesView mySalesView) {
    mContext = context;
    mView = mySalesView;
  }

  public void requestMySalesList(MySalesListParam pParam) {
    SimpleProgressDialog.show(mContext);
    // pParam becomes args[0] and is cast back to MySalesListParam in onConnection.
    asyncTask(ACTION_GET_MYSALES, pParam);

  }

  @Override
  protected Task<Object>.TaskCompletionSource asyncTask(int action, Object... args) {
    return super.asyncTask(action, args);
  }

  @Override
  public boolean cancelTask(Task<Object>.TaskCompletionSource task) {
    return super.cancelTask(task);
  }

  @Override
  public Object onConnection(int action, Object... args) throws Exception {
    switch (action) {
      case ACTION_GET_MYSALES:
        return MySalesService.getMySalesList(mContext, (MySalesListParam) args[0]);
      default:
    }
    return super.onConnection(action, args);
  }

  @Override
  public void onCancel(int action, Object... args) {

    super.onCancel(action, args);
  }

  @Override
  public void onProcessData(int action, Object data, Object... args) throws Exception {
    // The base handling runs before the dialog is dismissed. If it throws, the dialog stays open.
    super.onProcessData(action, data, args);
    SimpleProgressDialog.dismiss();
    switch (action) {
      case ACTION_GET_MYSALES:
        // The result is expected as an ApiResponseObj, and isSuccess picks between forwarding data
        // and toasting msg.
        ApiResponseObj vResult = (ApiResponseObj) data;
        if (vResult.isSuccess()) {
          mView.onGetMySales((MySalesListResult) vResult.data);
        } else {
          ToastUtils.showToast(vResult.msg);
        }
        break;
      default:
    }
  }

  @Override
  public void onException(int action, Exception e, Object... args) {
    // Neither a toast nor a view callback follows an exception here. Only the dialog is closed.
    super.onException(action, e, args);
    SimpleProgressDialog.dismiss();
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
