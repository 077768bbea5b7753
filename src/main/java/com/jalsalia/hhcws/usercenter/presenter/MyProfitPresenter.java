/*
 * Loads a profit summary and four paged profit lists through MyProfitService. The lists cover
 * order, platform, buy fee and mini profit. Each get method stores its listener in its own field,
 * then queues an action with page and pageSize. onConnection unboxes those values for the service
 * call. onProcessData wraps each list item in a BaseAdapterModel tagged with a type from 0 to 3,
 * then reports the page, the page total and the models. A null result reaches a list listener as
 * onLoadError(null), and an exception as onLoadError with its message. A progress dialog is
 * dismissed on every outcome but is never shown by this class.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.usercenter.model.MyProfitListResult;
import com.jalsalia.hhcws.usercenter.model.MyProfitOrderModel;
import com.jalsalia.hhcws.usercenter.model.MyProfitTotalInfo;
import com.jalsalia.hhcws.usercenter.service.MyProfitService;
import com.jalsalia.hhcws.utils.api.PageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的利润
 */
public class MyProfitPresenter extends BaseTaskPresenter{
  private Context mContext;

  public MyProfitPresenter(Context pContext){
    this.mContext = pContext;
  }

  /**
   * Private action codes. Each one selects one service call and one listener.
   */
  private final int GET_MYPROFIT_ORDER = 0x10010;
  private final int GET_MYPROFIT_DATA = 0x10011;
  private final int GET_MYPROFIT_PLATFORM = 0x10012;
  private final int GET_MYPROFIT_BUYFEE = 0x10013;
  private final int GET_MYPROFIT_MINI = 0x10014;

  /**
   * One listener per action, replaced on every call. A newer request of the same kind redirects
   * the answer of one still pending.
   */
  private LoadMyProfitInfoListener mLoadMyProfitInfoListener;
  private LoadMyProfitOrderListener mLoadMyProfitOrderListener;
  private LoadMyProfitPlatformListener mLoadMyProfitPlatformListener;
  private LoadMyProfitBuyfeeListener mLoadMyProfitBuyfeeListener;
  private LoadMyMiniProfitListener mLoadMyMiniProfitListener;

  public void getMyProfitData(LoadMyProfitInfoListener pLoadMyProfitInfoListener){
    mLoadMyProfitInfoListener = pLoadMyProfitInfoListener;
    asyncTask(GET_MYPROFIT_DATA);
  }

  public void getMyProfitOrder(int page, int pageSize, LoadMyProfitOrderListener pLoadMyProfitOrderListener){
    mLoadMyProfitOrderListener = pLoadMyProfitOrderListener;
    // page and pageSize are boxed into the task arguments and read back as params[0] and
    // params[1].
    asyncTask(GET_MYPROFIT_ORDER, page, pageSize);
  }

  public void getMyProfitPlatform(int page, int pageSize, LoadMyProfitPlatformListener pLoadMyProfitPlatformListener){
    mLoadMyProfitPlatformListener = pLoadMyProfitPlatformListener;
    asyncTask(GET_MYPROFIT_PLATFORM, page, pageSize);
  }

  public void getMyProfitBuyfee(int page, int pageSize, LoadMyProfitBuyfeeListener pLoadMyProfitBuyfeeListener){
    mLoadMyProfitBuyfeeListener = pLoadMyProfitBuyfeeListener;
    asyncTask(GET_MYPROFIT_BUYFEE, page, pageSize);
  }

  public void getMyMiniProfitOrder(int page, int pageSize, LoadMyMiniProfitListener pLoadMyProfitPlatformListener){
    mLoadMyMiniProfitListener = pLoadMyProfitPlatformListener;
    asyncTask(GET_MYPROFIT_MINI, page, pageSize);
  }

  @Override
  public Object onConnection(int action, Object... params) throws Exception {
    switch (action){
      case GET_MYPROFIT_ORDER:
        return MyProfitService.getProfitOrder(mContext, (Integer)params[0], (Integer)params[1]);
      case GET_MYPROFIT_DATA:
        return MyProfitService.getProfitTotal(mContext);
      case GET_MYPROFIT_PLATFORM:
        return MyProfitService.getProfitPlatform(mContext, (Integer)params[0], (Integer)params[1]);
      case GET_MYPROFIT_BUYFEE:
        return MyProfitService.getProfitBuyfee(mContext, (Integer)params[0], (Integer)params[1]);
      case GET_MYPROFIT_MINI:
        return MyProfitService.getMyMiniProfit(mContext, (Integer)params[0], (Integer)params[1]);
    }
    // Any other action yields null without asking the base class.
    return null;
  }

  @Override
  public void onProcessData(int action, Object result, Object... rawData) throws Exception {
    SimpleProgressDialog.dismiss();
    List<BaseAdapterModel> modelList;
    switch (action){
      case GET_MYPROFIT_ORDER:
        // A null result reports an error and returns, which skips the super.onProcessData call at
        // the end of this method.
        if (result == null){
          if (mLoadMyProfitOrderListener != null){
            mLoadMyProfitOrderListener.onLoadError(null);
          }
          return;
        }else{
          MyProfitListResult myProfitListResult = ((MyProfitListResult)result);
          // Type 0 marks order rows. Platform rows use 1, buy fee rows 2 and mini rows 3.
          modelList = convertDataToModelList(myProfitListResult.list, 0);
          if (mLoadMyProfitOrderListener != null){
            mLoadMyProfitOrderListener.onLoadSuccess(myProfitListResult.page, myProfitListResult.pageTotal, modelList);
          }
        }
        break;
      case GET_MYPROFIT_DATA:
        // A null summary calls nothing, because LoadMyProfitInfoListener has no error callback.
        if (result != null) {
          MyProfitTotalInfo myProfitTotalInfo = ((MyProfitTotalInfo)result);
          if (mLoadMyProfitInfoListener != null){
            mLoadMyProfitInfoListener.onLoadSuccess(myProfitTotalInfo);
          }
        }
        break;
        case GET_MYPROFIT_PLATFORM:
          if (result == null){
            if (mLoadMyProfitPlatformListener != null) {
              mLoadMyProfitPlatformListener.onLoadError(null);
            }
            return;
          }else{
            MyProfitListResult myProfitListResult = ((MyProfitListResult)result);
            modelList = convertDataToModelList(myProfitListResult.list, 1);
            if (mLoadMyProfitPlatformListener != null){
              mLoadMyProfitPlatformListener.onLoadSuccess(myProfitListResult.page, myProfitListResult.pageTotal, modelList);
            }
          }
          break;
        case GET_MYPROFIT_BUYFEE:
          if (result == null){
            if (mLoadMyProfitBuyfeeListener != null) {
              mLoadMyProfitBuyfeeListener.onLoadError(null);
            }
            return;
          }else{
            MyProfitListResult myProfitListResult = ((MyProfitListResult)result);
            modelList = convertDataToModelList(myProfitListResult.list, 2);
            if (mLoadMyProfitBuyfeeListener != null){
              mLoadMyProfitBuyfeeListener.onLoadSuccess(myProfitListResult.page, myProfitListResult.pageTotal, modelList);
            }
          }
          break;
        case GET_MYPROFIT_MINI:
          if (result == null){
            if (mLoadMyMiniProfitListener != null) {
              mLoadMyMiniProfitListener.onLoadError(null);
            }
            return;
          }else{
            // The mini list arrives as a PageResponse, and its pageNum is reported as the page.
            PageResponse pageResponse = ((PageResponse)result);
            modelList = convertDataToModelList(pageResponse.list, 3);
            if (mLoadMyMiniProfitListener != null){
              mLoadMyMiniProfitListener.onLoadSuccess(pageResponse.pageNum, pageResponse.pageTotal, modelList);
            }
          }
          break;
    }
    // Reached for non-null list results, for the summary in either case, and for unknown actions.
    super.onProcessData(action, result, rawData);
  }

  @Override
  public void onException(int action, Exception e, Object... rawData) {
    SimpleProgressDialog.dismiss();
    // The summary action has no case here, so its exceptions reach only the base class.
    switch (action){
      case GET_MYPROFIT_ORDER:
        if (mLoadMyProfitOrderListener != null){
          mLoadMyProfitOrderListener.onLoadError(e.getMessage());
        }
        break;
      case GET_MYPROFIT_PLATFORM:
        if (mLoadMyProfitPlatformListener != null){
          mLoadMyProfitPlatformListener.onLoadError(e.getMessage());
        }
        break;
      case GET_MYPROFIT_BUYFEE:
        if (mLoadMyProfitBuyfeeListener != null){
          mLoadMyProfitBuyfeeListener.onLoadError(e.getMessage());
        }
        break;
      case GET_MYPROFIT_MINI:
        if (mLoadMyMiniProfitListener != null){
          mLoadMyMiniProfitListener.onLoadError(e.getMessage());
        }
        break;
    }
    super.onException(action, e, rawData);
  }

  /**
   * Sets the type field on each input item in place, then wraps it. For example, two items with
   * type 1 give two models that hold those same items, now typed 1. A null or empty list gives a
   * new empty list, never null.
   */
  private List<BaseAdapterModel> convertDataToModelList(List<MyProfitOrderModel> pList, int type){
    List<BaseAdapterModel> baseAdapterModelList = new ArrayList<>();
    if (pList != null && !pList.isEmpty()){
      for (MyProfitOrderModel data : pList){
        BaseAdapterModel baseAdapterModel = new BaseAdapterModel();
        data.type = type;
        baseAdapterModel.setData(data);
        baseAdapterModelList.add(baseAdapterModel);
      }
    }
    return baseAdapterModelList;
  }

  /**
   * Success only. A failed summary load is never reported to this listener.
   */
  public interface LoadMyProfitInfoListener{
    void onLoadSuccess(MyProfitTotalInfo result);
  }

  public interface LoadMyProfitOrderListener{
    /**
     * page and pageTotal are passed through from the service result unchanged.
     */
    void onLoadSuccess(int page, int pageTotal, List<BaseAdapterModel> baseAdapterModelList);
    void onLoadError(String msg);
  }

  public interface LoadMyProfitPlatformListener{
    void onLoadSuccess(int page, int pageTotal, List<BaseAdapterModel> baseAdapterModelList);
    void onLoadError(String msg);
  }

  public interface LoadMyProfitBuyfeeListener{
    void onLoadSuccess(int page, int pageTotal, List<BaseAdapterModel> baseAdapterModelList);
    void onLoadError(String msg);
  }

  public interface LoadMyMiniProfitListener{
    void onLoadSuccess(int page, int pageTotal, List<BaseAdapterModel> baseAdapterModelList);
    void onLoadError(String msg);
  }
}
