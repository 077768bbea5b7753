/*
 * Pages through marketing activities of one MarketingType and keeps the loaded rows in a list that
 * the view reads through getModels. refreshOrderList resets to page 1 and loadMoreOrderList
 * requests the current page. Both share one service call in onConnection. onProcessData turns each
 * result into adapter models. It replaces or appends rows, advances mCurrentPage and tells the
 * view whether more pages remain. setMarketingType should be called before the first request,
 * because the type is read when the parameters are built.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.usercenter.adapter.MarketingActiveAdapter;
import com.jalsalia.hhcws.usercenter.adapter.MarketingActiveAdapter.MarketingActiveModel;
import com.jalsalia.hhcws.usercenter.fragment.MarketingActiviteFragment;
import com.jalsalia.hhcws.usercenter.model.GetMarketingActiviesResult;
import com.jalsalia.hhcws.usercenter.model.MarketingActive;
import com.jalsalia.hhcws.usercenter.model.MarketingActiveParam;
import com.jalsalia.hhcws.usercenter.service.MarketingService;
import com.jalsalia.hhcws.usercenter.view.IMarketingView;

import java.util.ArrayList;
import java.util.List;

public class MarketingPresenter extends BaseTaskPresenter {
  private static final int ACTION_REFRESH = 1;
  private static final int ACTION_LOAD_MORE = 2;
  private Context mContext;
  /**
   * The same list instance is returned by getModels, so the view sees every change. A refresh
   * clears it and a load-more appends to it.
   */
  private final List<MarketingActiveModel> mModels = new ArrayList<>();
  private IMarketingView mView;
  /**
   * Next page to request. It starts at 1 and advances only after a page that holds at least one
   * item.
   */
  private int mCurrentPage = 1;
  private MarketingActiviteFragment.MarketingType mMarketingType;

  public MarketingPresenter(Context pContext, IMarketingView pView) {

    mContext = pContext;
    mView = pView;
  }

  public void setMarketingType(MarketingActiviteFragment.MarketingType mMarketingType) {
    this.mMarketingType = mMarketingType;
  }

  public List<MarketingActiveModel> getModels() {
    return mModels;
  }

  public void refreshOrderList() {
    // The page is reset before getParams runs, because the parameter object copies the page number
    // at call time.
    mCurrentPage = 1;
    asyncTask(ACTION_REFRESH, getParams());
  }

  public void loadMoreOrderList() {
    // Requests mCurrentPage, which already points one past the last page loaded.
    asyncTask(ACTION_LOAD_MORE, getParams());
  }

  /**
   * Page size is fixed at 20. The type maps Applying to 0, Activing to 1 and Over to 2. Any other
   * value, null included, maps to 3.
   */
  private MarketingActiveParam getParams() {
    MarketingActiveParam vParam = new MarketingActiveParam();
    vParam.pageNum = mCurrentPage;
    vParam.pageSize = 20;
    if (mMarketingType == MarketingActiviteFragment.MarketingType.Applying) {
      vParam.type = 0;
    } else if (mMarketingType == MarketingActiviteFragment.MarketingType.Activing) {
      vParam.type = 1;
    } else if (mMarketingType == MarketingActiviteFragment.MarketingType.Over) {
      vParam.type = 2;
    } else {
      vParam.type = 3;
    }
    return vParam;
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
      case ACTION_REFRESH:
      case ACTION_LOAD_MORE:
        // args[0] is the MarketingActiveParam built by getParams when the task was queued.
        return MarketingService.getMarketingActivies(mContext, (MarketingActiveParam) args[0]);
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
    super.onProcessData(action, data, args);
    // A null result returns early, so the view gets neither refresh nor loadMore.
    GetMarketingActiviesResult vResult = (GetMarketingActiviesResult) data;
    if (vResult == null) {
      return;
    }
    List<MarketingActiveModel> vModels = assemble(vResult.list);
    // Compared before the increment below. With mCurrentPage 1 and pageTotal 3, hasMore is true.
    // With page 3 of 3 loaded, mCurrentPage is 3, and 3 < 3 gives false.
    boolean hasMore = mCurrentPage < vResult.pageTotal;
    switch (action) {
      case ACTION_REFRESH:
        // A null list keeps the old rows. An empty list clears them and leaves the page at 1.
        if (vModels != null) {
          mModels.clear();
          if (!vModels.isEmpty()) {
            mModels.addAll(vModels);
            mCurrentPage++;
          }
        }
        mView.refresh(hasMore);
        break;
      case ACTION_LOAD_MORE:
        // An empty or null page adds nothing and does not advance the page, so the next load-more
        // asks for the same page again.
        if (vModels != null && !vModels.isEmpty()) {
          mModels.addAll(vModels);
          mCurrentPage++;
        }
        mView.loadMore(hasMore);
        break;
      default:
        break;
    }
  }

  @Override
  public void onException(int action, Exception e, Object... args) {
    super.onException(action, e, args);
    // On an error, refresh reports no more pages. Load-more reports true, so the view can still
    // ask for the same page again.
    switch (action) {
      case ACTION_REFRESH:
        mView.refresh(false);
        break;
      case ACTION_LOAD_MORE:
        mView.loadMore(true);
        break;
      default:
        break;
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

  /**
   * Returns null for a null input, as opposed to an empty list. onProcessData relies on that
   * difference. Each server item is wrapped in one MarketingActiveModel, in order.
   */
  private List<MarketingActiveModel> assemble(List<MarketingActive> dataList) {
    List<MarketingActiveModel> vList = null;
    if (dataList != null) {
      vList = new ArrayList<>();
      for (MarketingActive vData : dataList) {
        MarketingActiveModel vModel =
            new MarketingActiveAdapter.MarketingActiveModel();
        vModel.setData(vData);
        vList.add(vModel);
      }
    }
    return vList;
  }
}
