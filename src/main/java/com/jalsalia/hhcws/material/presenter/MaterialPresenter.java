/*
 * Loads the materials for one adId page by page and pushes the results to an IMaterialView.
 * refresh and loadMore set the page counter and queue a 20-item request through asyncTask.
 * onConnection fetches the page from MaterialService, and onProcessData replaces or extends the
 * shared list before telling the view whether more pages exist. Failures are passed to the view's
 * onException.
 */
package com.jalsalia.hhcws.material.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.material.model.GetMaterialParam;
import com.jalsalia.hhcws.material.model.Material;
import com.jalsalia.hhcws.material.model.MaterialList;
import com.jalsalia.hhcws.material.service.MaterialService;
import com.jalsalia.hhcws.material.view.IMaterialView;

import java.util.ArrayList;
import java.util.List;

public class MaterialPresenter extends BaseTaskPresenter {

    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_LOAD_MORE = 2;
    /**
     * The list shared with callers through getDataSources; refresh results replace its contents
     * and load-more results append to it.
     */
    private final List<Material> mDataSources = new ArrayList<>();
    private Context mContext;
    private IMaterialView mView;

    private boolean mHasMore;
    private int mCurrentPage;
    private String mAdId;

    public MaterialPresenter(Context context, IMaterialView view,String adId) {
        this.mContext = context;
        this.mView = view;
        this.mAdId = adId;
    }

    /**
     * Resets to page 1 and clears mHasMore, so the view sees false if the response comes back
     * null.
     */
    public void refresh() {
        mCurrentPage = 1;
        mHasMore = false;
        GetMaterialParam parm = new GetMaterialParam();
        parm.adId = mAdId;
        parm.pageNum = mCurrentPage;
        parm.pageSize = 20;
        asyncTask(ACTION_REFRESH, parm);
    }

    /**
     * The increment assumes mCurrentPage still holds the last page the server reported. For
     * example, after page 2 this call requests page 3.
     */
    public void loadMore() {
        mCurrentPage ++;
        GetMaterialParam parm = new GetMaterialParam();
        parm.adId = mAdId;
        parm.pageNum = mCurrentPage;
        parm.pageSize = 20;
        asyncTask(ACTION_LOAD_MORE, parm);
    }

    public List<Material> getDataSources() {
        return mDataSources;
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource taskSource) {
        return super.cancelTask(taskSource);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {

        switch (action) {
            case ACTION_REFRESH:
            case ACTION_LOAD_MORE:
                // Both actions use the same call; they differ only in how onProcessData merges the
                // result.
                return MaterialService.getMaterialList(mContext,(GetMaterialParam) params[0]);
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
            case ACTION_REFRESH:
                MaterialList refreshList = (MaterialList) result;
                // A null result skips the merge, but the view is still called with the current
                // flag.
                if (refreshList != null) {
                    mDataSources.clear();
                    if (refreshList.list != null) {
                        mDataSources.addAll(refreshList.list);
                    }
                    // Checked against the requested page before it is overwritten. For example,
                    // page 1 with a pageTotal of 2 gives true.
                    mHasMore = mCurrentPage < refreshList.pageTotal;
                    // The next loadMore builds on the server's page number rather than the local
                    // counter.
                    mCurrentPage = refreshList.pageNum;
                }
                mView.refresh(mHasMore);
                break;
            case ACTION_LOAD_MORE:
                MaterialList loadMoreList = (MaterialList) result;
                if (loadMoreList != null) {
                    if (loadMoreList.list != null) {
                        mDataSources.addAll(loadMoreList.list);
                    }
                    // For example, when page 3 of 3 arrives, 3 < 3 is false, so the view stops
                    // offering more.
                    mHasMore = mCurrentPage < loadMoreList.pageTotal;
                    mCurrentPage = loadMoreList.pageNum;
                }
                mView.loadMore(mHasMore);
                break;
        }

        super.onProcessData(action, result, params);
    }

    @Override
    public void onException(int action, Exception exception, Object... params) {
        super.onException(action, exception, params);
        // The error reaches the view after the base class has handled it; the shared list is left
        // as it was.
        mView.onException(exception);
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
