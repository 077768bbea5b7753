/*
 * Fetches the hot store list and keyword store searches, and passes each raw response to a
 * callback registered for that kind of request. Each public call shows a progress dialog, stores
 * its callback and starts a task keyed by a ticket. onConnection turns the ticket into the
 * matching service call. Then onProcessData or onException dismisses the dialog and routes the
 * outcome to the callback for that ticket, with null standing for failure. A newer call of the
 * same kind replaces the earlier callback.
 */
package com.jalsalia.hhcws.store.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.store.model.StoreListInfo;
import com.jalsalia.hhcws.store.service.StoreListService;
import com.jalsalia.hhcws.utils.api.ApiResponse;
import com.jalsalia.hhcws.utils.api.PageResponse;

public class StoreListPresenter extends BaseTaskPresenter {
    private final int GET_STORELIST_HOT = 0x10010;
    private final int GET_STORELIST = 0x10011;
    private Context context;
    /**
     * There is one callback per ticket, so hot-list results and search results are delivered to
     * different receivers.
     */
    private ApiResponse<PageResponse<StoreListInfo>> hotStoreListResponse;
    private ApiResponse<PageResponse<StoreListInfo>> storeListResponse;

    public StoreListPresenter(Context context) {
        this.context = context;
    }

    public void getHotStoreList(ApiResponse<PageResponse<StoreListInfo>> hotStoreListResponse) {
        SimpleProgressDialog.show(context);
        this.hotStoreListResponse = hotStoreListResponse;
        asyncTask(GET_STORELIST_HOT);
    }

    public void getStoreList(String keyword, int page, ApiResponse<PageResponse<StoreListInfo>> storeListResponse) {
        SimpleProgressDialog.show(context);
        this.storeListResponse = storeListResponse;
        // keyword and page travel as task params and are read back by position in onConnection.
        // Their order and types must match the casts there.
        asyncTask(GET_STORELIST, keyword, page);
    }

    @Override
    public Object onConnection(int ticket, Object... params) throws Exception {
        if (ticket == GET_STORELIST_HOT) {
            return StoreListService.getHotStoreList(context);
        }
        if (ticket == GET_STORELIST) {
            // params[1] is the page from getStoreList, boxed as an Integer by the varargs call.
            return StoreListService.getStoreList(context,(String)params[0],(Integer) params[1]);
        }
        return super.onConnection(ticket, params);
    }

    @Override
    public void onProcessData(int ticket, Object data, Object... params) throws Exception {
        // The base class runs first; the dialog is dismissed for every ticket, including ones this
        // class does not handle.
        super.onProcessData(ticket, data, params);
        SimpleProgressDialog.dismiss();
        if (ticket == GET_STORELIST_HOT) {
            ApiResponseObj<PageResponse<StoreListInfo>> responseObj = (ApiResponseObj<PageResponse<StoreListInfo>>) data;
            if (this.hotStoreListResponse != null) {
                this.hotStoreListResponse.result(responseObj, GET_STORELIST_HOT);
            }
            return;
        }
        if (ticket == GET_STORELIST) {
            ApiResponseObj<PageResponse<StoreListInfo>> responseObj = (ApiResponseObj<PageResponse<StoreListInfo>>) data;
            if (this.storeListResponse != null) {
                this.storeListResponse.result(responseObj, GET_STORELIST);
            }
            return;
        }
    }

    @Override
    public void onException(int ticket, Exception e, Object... params) {
        super.onException(ticket, e, params);
        SimpleProgressDialog.dismiss();
        // The exception message is shown as a toast before the callback receives null as its
        // response.
        ToastUtils.showToast(e.getMessage());
        if (ticket == GET_STORELIST_HOT) {
            if (this.hotStoreListResponse != null) {
                this.hotStoreListResponse.result(null, GET_STORELIST_HOT);
            }
            return;
        }
        if (ticket == GET_STORELIST) {
            if (this.storeListResponse != null) {
                this.storeListResponse.result(null, GET_STORELIST);
            }
            return;
        }
    }
}
