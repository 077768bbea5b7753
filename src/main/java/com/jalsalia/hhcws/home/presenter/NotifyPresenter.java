/*
 * Loads a paged notification list for a view, 20 per page, and keeps the loaded notices in one
 * list that the view reads through getDataSources. refresh restarts at page 1 and replaces the
 * list; loadMore advances the page first and appends. onProcessData takes the page number from the
 * response on success. A null load-more response, or any load-more failure, steps the page back so
 * that page is requested again.
 */
package com.jalsalia.hhcws.home.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.home.model.GetNotifyListParam;
import com.jalsalia.hhcws.home.model.Notify;
import com.jalsalia.hhcws.home.model.NotifyList;
import com.jalsalia.hhcws.home.service.NotifyService;
import com.jalsalia.hhcws.home.view.INotifyView;

import java.util.ArrayList;
import java.util.List;

public class NotifyPresenter extends BaseTaskPresenter {

    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_LOAD_MORE = 2;

    private Context mContext;
    private INotifyView mView;

    private final List<Notify> mDataSources;

    /**
     * Starts at 0, so a loadMore before any refresh asks for page 1.
     */
    private int mCurrentPage;
    private boolean mHasMore;

    public NotifyPresenter(Context context, INotifyView view) {
        mDataSources = new ArrayList<>();
        mContext = context;
        mView = view;
    }

    /**
     * Clears the more flag before the request, so a null reply leaves loading stopped.
     */
    public void refresh() {
        mCurrentPage = 1;
        mHasMore = false;
        GetNotifyListParam param = new GetNotifyListParam();
        param.pageNum = mCurrentPage;
        param.pageSize = 20;
        asyncTask(ACTION_REFRESH, param);
    }

    /**
     * The page is advanced before the request goes out. On failure it is stepped back so the same
     * page is requested again.
     */
    public void loadMore() {
        mCurrentPage++;
        GetNotifyListParam param = new GetNotifyListParam();
        param.pageNum = mCurrentPage;
        param.pageSize = 20;
        asyncTask(ACTION_LOAD_MORE, param);
    }

    public List<Notify> getDataSources() {
        return mDataSources;
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource completionSource) {
        return super.cancelTask(completionSource);
    }

    @Override
    public Object onConnection(int taskCode, Object... params) throws Exception {
        switch (taskCode) {
            case ACTION_REFRESH:
            case ACTION_LOAD_MORE:
                return NotifyService.getNotifyList(mContext, (GetNotifyListParam) params[0]);
            default:
                return super.onConnection(taskCode, params);
        }
    }

    @Override
    public void onCancel(int taskCode, Object... params) {
        super.onCancel(taskCode, params);
    }

    @Override
    public void onProcessData(int taskCode, Object processResult, Object... params) throws Exception {
        NotifyList list;
        switch (taskCode) {
            case ACTION_REFRESH:
                list = (NotifyList) processResult;
                // A null response keeps the old notices, and the view is still called.
                if (list != null) {
                    mDataSources.clear();
                    if (list.noticeList != null) {
                        mDataSources.addAll(list.noticeList);
                    }
                    // The requested page is compared before it is overwritten from the response.
                    // For example, page 1 with pageTotal 3 gives true.
                    mHasMore = mCurrentPage < list.pageTotal;
                    mCurrentPage = list.pageNum;
                }
                mView.refresh(mHasMore);
                break;

            case ACTION_LOAD_MORE:
                list = (NotifyList) processResult;
                if (list != null) {
                    if (list.noticeList != null) {
                        mDataSources.addAll(list.noticeList);
                    }
                    mHasMore = mCurrentPage < list.pageTotal;
                    mCurrentPage = list.pageNum;
                } else {
                    // A null reply is handled like a failure: the page goes back so the next
                    // load-more retries it, and the more flag is left unchanged.
                    mCurrentPage--;
                }
                mView.loadMore(mHasMore);
                break;
        }
        super.onProcessData(taskCode, processResult, params);
    }

    @Override
    public void onException(int taskCode, Exception e, Object... params) {
        super.onException(taskCode, e, params);
        // A failed load-more steps the page back; the previous more-pages flag still applies.
        if (taskCode == ACTION_LOAD_MORE) {
            mCurrentPage--;
        }
        mView.onException(e);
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
