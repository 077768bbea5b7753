/*
 * Loads brand materials page by page, either for one brandSn or for a search key, and hands them
 * to an IMaterialView. Each public request sets the page counter, builds a 20-item parameter and
 * queues an action through asyncTask. onConnection then picks the service call by action, and
 * onProcessData merges the returned page into the shared list and reports whether more pages
 * remain. Refresh actions replace the list and load-more actions append to it, so the view reads
 * the result through getDataSources after its callback. Errors are forwarded to the view.
 */
package com.jalsalia.hhcws.material.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.material.model.BrandMaterial;
import com.jalsalia.hhcws.material.model.BrandMaterialList;
import com.jalsalia.hhcws.material.model.GetBrandMaterialParam;
import com.jalsalia.hhcws.material.model.SearchMaterialParam;
import com.jalsalia.hhcws.material.service.MaterialService;
import com.jalsalia.hhcws.material.view.IMaterialView;

import java.util.ArrayList;
import java.util.List;

public class BrandMaterialPresenter extends BaseTaskPresenter {

    /**
     * The action codes route a request through both onConnection and onProcessData. Refresh and
     * load-more of the same kind share a service call and differ only in whether the list is
     * replaced or extended.
     */
    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_LOAD_MORE = 2;
    private static final int ACTION_SEARCH_REFRESH = 3;
    private static final int ACTION_SEARCH_LOAD_MORE = 4;
    /**
     * Items accumulated across pages. getDataSources returns this same list, so callers see every
     * later clear or append.
     */
    private final List<BrandMaterial> mDataSources = new ArrayList<>();
    private Context mContext;
    private IMaterialView mView;

    private boolean mHasMore;
    /**
     * Advanced before a load-more request is sent, then overwritten with the page number the
     * server returns.
     */
    private int mCurrentPage;
    private String mBrandSn;

    public BrandMaterialPresenter(Context context, IMaterialView view) {
        // Passes no brandSn, so brand requests carry null; the search methods never read it.
        this(context,view,null);
    }

    public BrandMaterialPresenter(Context context, IMaterialView view,String brandSn) {
        this.mContext = context;
        this.mView = view;
        this.mBrandSn = brandSn;
    }

    /**
     * Restarts the search at page 1. Unlike refresh, this leaves mHasMore at its old value until
     * the response arrives.
     */
    public void searchRefresh(String sKey){
        mCurrentPage = 1;
        SearchMaterialParam parm = new SearchMaterialParam();
        parm.pageNum = mCurrentPage;
        parm.pageSize = 20;
        parm.sKey = sKey;
        asyncTask(ACTION_SEARCH_REFRESH, parm);
    }

    /**
     * Asks for the next search page. The key is not stored here, so the caller must pass the same
     * sKey that the preceding searchRefresh used.
     */
    public void searchLoadmore(String sKey){
        mCurrentPage ++;
        SearchMaterialParam parm = new SearchMaterialParam();
        parm.pageNum = mCurrentPage;
        parm.pageSize = 20;
        parm.sKey = sKey;
        asyncTask(ACTION_SEARCH_LOAD_MORE, parm);
    }

    /**
     * Resets paging and clears mHasMore before the request, then queues page 1 of this brand's
     * materials.
     */
    public void refresh() {
        mCurrentPage = 1;
        mHasMore = false;
        GetBrandMaterialParam parm = new GetBrandMaterialParam();
        parm.brandSn = mBrandSn;
        parm.pageNum = mCurrentPage;
        parm.pageSize = 20;
        asyncTask(ACTION_REFRESH, parm);
    }

    /**
     * Requests the page after the last one the server reported, for the same brandSn.
     */
    public void loadMore() {
        mCurrentPage ++;
        GetBrandMaterialParam parm = new GetBrandMaterialParam();
        parm.brandSn = mBrandSn;
        parm.pageNum = mCurrentPage;
        parm.pageSize = 20;
        asyncTask(ACTION_LOAD_MORE, parm);
    }

    public List<BrandMaterial> getDataSources() {
        return mDataSources;
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource taskSource) {
        return super.cancelTask(taskSource);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {

        // The action code decides the endpoint: brand listing for the two plain actions and search
        // for the two search actions. Any other code falls through to the base class.
        switch (action) {
            case ACTION_REFRESH:
            case ACTION_LOAD_MORE:
                return MaterialService.getBrandMaterialList(mContext,(GetBrandMaterialParam) params[0]);
            case ACTION_SEARCH_REFRESH:
            case ACTION_SEARCH_LOAD_MORE:
                return MaterialService.searchBrandMaterialList(mContext,(SearchMaterialParam) params[0]);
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
            case ACTION_SEARCH_REFRESH:
                // A null page leaves the list and mHasMore unchanged, but the view is still
                // notified with the previous flag.
                BrandMaterialList refreshList = (BrandMaterialList) result;
                if (refreshList != null) {
                    mDataSources.clear();
                    if (refreshList.list != null) {
                        mDataSources.addAll(refreshList.list);
                    }
                    // Compared before mCurrentPage takes the server's value. Requesting page 1
                    // when pageTotal is 3 gives true; page 3 of 3 gives false.
                    mHasMore = mCurrentPage < refreshList.pageTotal;
                    // The server's pageNum becomes the base that the next loadMore increments.
                    mCurrentPage = refreshList.pageNum;
                }
                mView.refresh(mHasMore);
                break;
            case ACTION_LOAD_MORE:
            case ACTION_SEARCH_LOAD_MORE:
                BrandMaterialList loadMoreList = (BrandMaterialList) result;
                if (loadMoreList != null) {
                    if (loadMoreList.list != null) {
                        mDataSources.addAll(loadMoreList.list);
                    }
                    // After page 2 of 2 arrives, 2 < 2 is false, and the view is told that no
                    // pages remain.
                    mHasMore = mCurrentPage < loadMoreList.pageTotal;
                    mCurrentPage = loadMoreList.pageNum;
                }
                mView.loadMore(mHasMore);
                break;
        }

        // The base handling runs only after the view has been notified.
        super.onProcessData(action, result, params);
    }

    @Override
    public void onException(int action, Exception exception, Object... params) {
        super.onException(action, exception, params);
        // The view receives the exception after the base class has handled it; the list keeps its
        // earlier contents.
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
