/*
 * Loads the store's visitor list a page at a time and keeps the rows shown by an
 * IStoreVisitorsView. refreshList and loadMore set the page number, build a StoreVisitorsParam and
 * hand it to asyncTask with an action code. The inherited task flow then calls onConnection, which
 * fetches the page through StoreService. On success onProcessData converts the rows, replaces or
 * extends mModels and resets the page and has-more flag from the server. On failure onException
 * rolls back a load-more page number and notifies the view.
 */
package com.jalsalia.hhcws.store.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.store.adapter.StoreVisitorsAdapter;
import com.jalsalia.hhcws.store.model.param.StoreVisitorsParam;
import com.jalsalia.hhcws.store.model.result.StoreVisitor;
import com.jalsalia.hhcws.store.model.result.StoreVisitorsResult;
import com.jalsalia.hhcws.store.service.StoreService;
import com.jalsalia.hhcws.store.view.IStoreVisitorsView;

import java.util.ArrayList;
import java.util.List;

public class StoreVisitorsPresenter extends BaseTaskPresenter {

    /**
     * The two action codes tell onProcessData whether to replace the list or append to it;
     * onConnection makes the same request for both.
     */
    private final static int ACTION_REFRESH = 1;
    private final static int ACTION_LOAD_MORE=2;
    /**
     * The view reads this same instance through getModels, so the view sees whatever onProcessData
     * has done to it.
     */
    private final List<StoreVisitorsAdapter.StoreVisitorsModel> mModels = new ArrayList<>();
    private boolean mHasMore;
    /**
     * One-based page that was last requested or confirmed by the server; createParam reads it when
     * it builds each request.
     */
    private int mCurrentPage = 1;
    private Context mContext;
    private IStoreVisitorsView mView;

    public StoreVisitorsPresenter(Context context, IStoreVisitorsView view) {
        mContext = context;
        mView = view;
    }

    /**
     * Reads mCurrentPage at call time, so callers must set the page before calling it; page size
     * is fixed at 20.
     */
    private StoreVisitorsParam createParam() {
        StoreVisitorsParam param = new StoreVisitorsParam();
        param.pageNum = mCurrentPage;
        param.pageSize=20;
        return param;
    }

    public void refreshList() {
        SimpleProgressDialog.show(mContext);
        // Resetting to page 1 and clearing the has-more flag before the request means a null
        // result still reports no more pages.
        mCurrentPage = 1;
        mHasMore = false;
        asyncTask(ACTION_REFRESH, createParam());
    }

    public void loadMore() {
        // The page is advanced before the request. onException undoes it if the request fails.
        mCurrentPage++;
        asyncTask(ACTION_LOAD_MORE, createParam());
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<StoreVisitorsAdapter.StoreVisitorsModel> getModels() {
        return mModels;
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        switch (action) {
            case ACTION_REFRESH:
            case ACTION_LOAD_MORE:
                // params[0] is the StoreVisitorsParam passed to asyncTask; the service returns the
                // unwrapped result or null.
                return StoreService.getStoreVisitors(mContext, (StoreVisitorsParam) params[0]);
            default:
                break;
        }
        return super.onConnection(action, params);
    }


    @Override
    public void onCancel(int action, Object... params) {
        super.onCancel(action, params);
    }

    @Override
    public void onProcessData(int action, Object object, Object... params) throws Exception {
        // Dismisses the progress dialog on either action, although only refreshList shows it.
        SimpleProgressDialog.dismiss();
        List<StoreVisitorsAdapter.StoreVisitorsModel> list;
        switch (action) {
            case ACTION_REFRESH: {
                StoreVisitorsResult result = (StoreVisitorsResult) object;

                if (result != null) {
                    if (result.list != null) {
                        list = assemble(result);
                    } else {
                        list = null;
                    }
                    // A refresh clears the old rows even when the server sends no list, which
                    // leaves an empty list.
                    mModels.clear();
                    if (list != null) {
                        mModels.addAll(list);
                    }
                    // Page state follows the server: with pageNum 2 and pageTotal 5, more pages
                    // remain; with pageNum 5 and pageTotal 5, none do.
                    mCurrentPage = result.pageNum;
                    mHasMore = mCurrentPage < result.pageTotal;
                }
                // The view is told even when the result is null; the list is then unchanged.
                mView.refresh(mHasMore);
                break;
            }
            case ACTION_LOAD_MORE: {
                StoreVisitorsResult result = (StoreVisitorsResult) object;
                if (result != null) {
                    if (result.list != null) {
                        list = assemble(result);
                    } else {
                        list = null;
                    }
                    if (list != null) {
                        // New rows are appended after the existing ones; a missing list adds
                        // nothing but still updates the page state.
                        mModels.addAll(list);
                    }
                    mCurrentPage = result.pageNum;
                    mHasMore = mCurrentPage < result.pageTotal;
                }
                mView.loadMore(mHasMore);
                break;
            }
            default:
                break;
        }
        super.onProcessData(action, object, params);
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        super.onException(action, e, params);
        SimpleProgressDialog.dismiss();
        if (action == ACTION_LOAD_MORE) {
            // Undoes the increment made by loadMore: with page 2 loaded, a failed request for page
            // 3 returns the counter to 2, so the next loadMore asks for page 3 again.
            mCurrentPage--;
        }
        // With no rows loaded, the view is told there is nothing more to load.
        if (mModels.isEmpty()) {
            mHasMore = false;
        }
        mView.onException(e, mHasMore);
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
     * Wraps each StoreVisitor in a new adapter model through setData, keeping server order;
     * returns null only when result.list is null.
     */
    private List<StoreVisitorsAdapter.StoreVisitorsModel> assemble(StoreVisitorsResult result) {

        List<StoreVisitor> list = result.list;
        List<StoreVisitorsAdapter.StoreVisitorsModel> tmp;
        if (list != null) {
            tmp = new ArrayList<>();
            for (StoreVisitor info : list) {
                StoreVisitorsAdapter.StoreVisitorsModel model = new StoreVisitorsAdapter.StoreVisitorsModel();
                model.setData(info);
                tmp.add(model);
            }
        } else {
            tmp = null;
        }
        return tmp;
    }
}
