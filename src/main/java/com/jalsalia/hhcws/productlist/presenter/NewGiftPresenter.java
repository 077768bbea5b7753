/*
 * Keeps a paged list of new-gift goods for an INewGiftView. refresh starts again from page 1 and
 * replaces the shared model list, while loadmore requests the next page and appends to it. The
 * page counter moves forward when a request's parameters are built. It is then set from the page
 * number the server returns, or rolled back if a load-more yields no result or fails. getModels
 * exposes the live list the view reads after each callback.
 */
package com.jalsalia.hhcws.productlist.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.productlist.model.GetNewGiftResult;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NewGiftAdapterModel;
import com.jalsalia.hhcws.productlist.model.NewGiftParam;
import com.jalsalia.hhcws.productlist.service.NewGiftService;
import com.jalsalia.hhcws.productlist.view.INewGiftView;

import java.util.ArrayList;
import java.util.List;

public class NewGiftPresenter extends BaseTaskPresenter{

    private static final int ACTION_REFRESH = 0x01;
    private static final int ACTION_LOAD_MORE = 0x02;
    private Context mContext;
    private INewGiftView mView;

    /**
     * Owned and mutated only here. Callers of getModels see changes without needing a new
     * reference.
     */
    private final List<NewGiftAdapterModel> mModels = new ArrayList<>();
    /**
     * The last page loaded. normalOrderParam pre-increments it, so while a request is in flight it
     * is one ahead of the loaded data.
     */
    private int mCurrentPage = 0;

    public NewGiftPresenter(Context context, INewGiftView view) {
        this.mContext = context;
        this.mView = view;
    }

    public List<NewGiftAdapterModel> getModels() {
        return mModels;
    }

    public void refresh() {
        // Reset to 0 so that the pre-increment in normalOrderParam requests page 1.
        mCurrentPage = 0;
        asyncTask(ACTION_REFRESH, getParams());
    }

    public void loadmore() {
        // After page 2 has loaded, mCurrentPage is 2, so this requests page 3.
        asyncTask(ACTION_LOAD_MORE, getParams());
    }

    private NewGiftParam getParams() {
        return normalOrderParam();
    }

    private NewGiftParam normalOrderParam() {
        NewGiftParam param = new NewGiftParam();
        param.pageNum = ++mCurrentPage;
        // Fixed page size of 20 goods per request.
        param.pageSize = 20;
        return param;
    }

    @Override
    protected Task<Object>.TaskCompletionSource asyncTask(int action, Object... params) {
        return super.asyncTask(action, params);
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource source) {
        return super.cancelTask(source);
    }

    @Override
    public Object onConnection(int action, Object... args) throws Exception {
        switch (action) {
            case ACTION_REFRESH:
            case ACTION_LOAD_MORE:
                return NewGiftService.getNewGiftList(mContext, (NewGiftParam) args[0]);
            default:
                break;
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
        GetNewGiftResult result = (GetNewGiftResult) data;
        switch (action) {
            case ACTION_REFRESH:
                // A null refresh result leaves the current list and the view untouched.
                if (null == result) {
                    return;
                }
                List<NewGiftAdapterModel> newModels = assemble(result);
                // The list is cleared only once a result exists, so the old rows stay until new
                // ones arrive.
                mModels.clear();
                if (null != newModels) {
                    mModels.addAll(newModels);
                }
                mCurrentPage = result.pageNum;
                // More pages remain while the loaded page is below pageTotal. For example, pageNum
                // 3 with pageTotal 3 passes false.
                mView.refresh(mCurrentPage < result.pageTotal);
                break;
            case ACTION_LOAD_MORE:
                if (null == result) {
                    // args[0] is the parameter object this request was sent with, so subtracting
                    // one restores the page that was current before it; a request for page 3 sets
                    // 2. The view is not notified in this case.
                    mCurrentPage = ((NewGiftParam) args[0]).pageNum - 1;
                    return;
                }
                List<NewGiftAdapterModel> moreModels = assemble(result);
                if (null != moreModels) {
                    mModels.addAll(moreModels);
                }
                mCurrentPage = result.pageNum;
                mView.loadMore(mCurrentPage < result.pageTotal);
                break;
        }
    }

    /**
     * Wraps each GoodsBean in an item-type adapter model. Returns null when the result or its
     * goods list is null, and an empty list when there are no goods.
     */
    private List<NewGiftAdapterModel> assemble(GetNewGiftResult result) {
        if (null != result && null != result.goods) {
            List<NewGiftAdapterModel> newModels = new ArrayList<>();
            NewGiftAdapterModel model;
            for (GoodsBean goods : result.goods) {
                model = new NewGiftAdapterModel();
                model.setType(NewGiftAdapterModel.TYPE_ITEM);
                model.setData(goods);
                newModels.add(model);
            }
            return newModels;
        }
        return null;
    }

    @Override
    public void onException(int action, Exception excp, Object... args) {
        super.onException(action, excp, args);
        // Only load-more failures roll back the page and call loadMore(true), which keeps further
        // loading available. Refresh failures get nothing beyond the base class handling.
        if (action == ACTION_LOAD_MORE) {
            mCurrentPage = ((NewGiftParam) args[0]).pageNum - 1;
            mView.loadMore(true);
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
