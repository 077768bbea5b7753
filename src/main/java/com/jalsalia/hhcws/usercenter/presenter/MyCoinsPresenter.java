/*
 * Fetches the user's coin data and the withdrawal route through CoinWithdrawService. Each request
 * shows a progress dialog that is dismissed when data arrives, when an exception occurs or when
 * cancelAllTask runs. Both results come back as ApiResponseObj. On success, the payload goes to
 * the view. Otherwise the server message is shown as a toast. The coin result is also cached for
 * later reads through getMyCoinsResult.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.usercenter.interfaces.IMyCoinView;
import com.jalsalia.hhcws.usercenter.model.GetRouteResult;
import com.jalsalia.hhcws.usercenter.model.MyCoinParam;
import com.jalsalia.hhcws.usercenter.model.MyCoinsResult;
import com.jalsalia.hhcws.usercenter.service.CoinWithdrawService;

public class MyCoinsPresenter extends BaseTaskPresenter {

  private static final int ACTION_MY_COINS = 1;
  private static final int ACTION_GET_ROUTE = 2;
  private Context mContext;
  private IMyCoinView mMyCoinView;
  /**
   * Last successful coin result. It stays null until the first success and is not cleared by a
   * later failure.
   */
  private MyCoinsResult  myCoinsResult;

  public MyCoinsPresenter(Context context, IMyCoinView myCoinView) {
    mContext = context;
    mMyCoinView = myCoinView;
  }

  public void requestMyCoinModels(MyCoinParam pParam) {
    SimpleProgressDialog.show(mContext);
    // pParam travels as args[0] and is cast back to MyCoinParam in onConnection.
    asyncTask(ACTION_MY_COINS, pParam);
  }

  public void getRoute() {
    SimpleProgressDialog.show(mContext);
    asyncTask(ACTION_GET_ROUTE);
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
      case ACTION_MY_COINS:
        return CoinWithdrawService.getMyCoinModels(mContext, (MyCoinParam) args[0]);

      case ACTION_GET_ROUTE:
        return CoinWithdrawService.getRoute(mContext);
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
    // Dismissed first, so the dialog closes even if the handling below throws.
    SimpleProgressDialog.dismiss();
    super.onProcessData(action, data, args);
    switch (action) {
      case ACTION_MY_COINS:
        // The service result is expected as an ApiResponseObj, and isSuccess decides between
        // forwarding data and toasting msg.
        ApiResponseObj vResult = (ApiResponseObj) data;
        if (vResult.isSuccess()) {
          // The view is notified before the cache is updated. A call to getMyCoinsResult inside
          // onGetMyCoins still returns the previous value.
          mMyCoinView.onGetMyCoins((MyCoinsResult) vResult.data);
          this.setMyCoinsResult((MyCoinsResult) vResult.data);
        } else {
          SimpleProgressDialog.dismiss();
          ToastUtils.showToast(vResult.msg);
        }
        break;

      case ACTION_GET_ROUTE:
        ApiResponseObj vRouteResult = (ApiResponseObj) data;
        if (vRouteResult.isSuccess()) {
          mMyCoinView.onGetRoute((GetRouteResult) vRouteResult.data);
        } else {
          SimpleProgressDialog.dismiss();
          ToastUtils.showToast(vRouteResult.msg);
        }
        break;
      default:
    }
  }

  @Override
  public void onException(int action, Exception e, Object... args) {
    // Applies to both actions. The view gets no callback on an exception, only the exception
    // message as a toast.
    super.onException(action, e, args);
    SimpleProgressDialog.dismiss();
    ToastUtils.showToast(e.getMessage());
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
    // Dismissed before cancelling, so a dialog shown for a pending request does not stay on
    // screen.
    SimpleProgressDialog.dismiss();
    super.cancelAllTask();

  }

  public MyCoinsResult getMyCoinsResult() {
    return myCoinsResult;
  }

  public void setMyCoinsResult(MyCoinsResult myCoinsResult) {
    this.myCoinsResult = myCoinsResult;
  }
}
