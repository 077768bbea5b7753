/*
 * Loads adverts in the background and hands them to a view. Each public method stores the given
 * view, then calls asyncTask with a request code; onConnection maps that code to a HomeService
 * call, and onProcessData routes the result back by the same code. Single and hot-search results
 * arrive as lists, batch results as a map. Only the most recently passed view is kept, so when
 * requests overlap every result goes to whichever view was passed last.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.home.model.ADParam;
import com.jalsalia.hhcws.home.model.BatchADParam;
import com.jalsalia.hhcws.home.service.HomeService;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;

import java.util.ArrayList;
import java.util.Map;

public class AdvertPresenter extends BaseTaskPresenter {

    private final Context mContext;
    /**
     * Request codes must stay distinct, since both onConnection and onProcessData switch on them.
     */
    private final int GET_ADVERTS = 0x100100; // 单张和多张
    private final int GET_BATCH_ADVERTS = 0x100101; // 批量
    private final int GET_HOTSEARCH_ADVERTS = 0x100102; // 热词


    /**
     * Shared by all three request kinds and overwritten on each call; typed as the base view, so
     * results are cast to the right subtype before use.
     */
    private IAdvertView mIAdvertView;

    public AdvertPresenter(Context mContext) {
        this.mContext = mContext;
    }

    public void getAdverts(ADParam param, IAdvertView.SingleAdvertView view) {
        this.mIAdvertView = view;
        asyncTask(GET_ADVERTS, param);
    }

    public void getHotSearchAdverts(IAdvertView.SingleAdvertView view) {
        mIAdvertView = view;
        asyncTask(GET_HOTSEARCH_ADVERTS);
    }

    public void getBatchAdverts(BatchADParam param, IAdvertView.BatchAdvertView view) {
        mIAdvertView = view;
        asyncTask(GET_BATCH_ADVERTS, param);
    }

    @Override
    public Object onConnection(int what, Object... objects) throws Exception {
        switch (what) {
            case GET_ADVERTS:
                return HomeService.getAdverts(mContext, (ADParam) objects[0]);
            case GET_BATCH_ADVERTS:
                return HomeService.getBatchAdverts(mContext, (BatchADParam) objects[0]);
            case GET_HOTSEARCH_ADVERTS:
                return HomeService.getHotSearchAdverts(mContext);
        }
        // Codes not listed here fall back to the base class.
        return super.onConnection(what, objects);
    }

    @Override
    public void onProcessData(int what, Object data, Object... args) throws Exception {
        switch (what) {
            case GET_ADVERTS:
            case GET_HOTSEARCH_ADVERTS:
                ArrayList list = (ArrayList) data;
                // A null or empty list counts as failure, so the view gets getAdvertFails instead
                // of an empty success.
                if (list != null && list.size() > 0) {
                    // The instanceof check skips delivery when a later batch call replaced the
                    // stored view with a BatchAdvertView.
                    if (mIAdvertView != null && mIAdvertView instanceof IAdvertView.SingleAdvertView) {
                        ((IAdvertView.SingleAdvertView) mIAdvertView).getAdvertSuccess(list);
                    }
                } else {
                    if (mIAdvertView != null) {
                        mIAdvertView.getAdvertFails(); // 没有广告时按失败处理
                    }
                }
                break;

            case GET_BATCH_ADVERTS:
                Map map = (Map) data;
                // Unlike the list case, the map is passed on even when null or empty, and no
                // failure callback is made.
                if (mIAdvertView != null && mIAdvertView instanceof IAdvertView.BatchAdvertView) {
                    ((IAdvertView.BatchAdvertView) mIAdvertView).getAdvertSuccess(map);
                }
                break;
        }
        // Base processing runs after the view callbacks for every code.
        super.onProcessData(what, data, args);
    }

    @Override
    public void onException(int what, Exception e, Object... args) {
        super.onException(what, e, args);
    }

}
