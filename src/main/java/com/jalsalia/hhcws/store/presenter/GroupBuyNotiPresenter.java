/*
 * Loads group-buy notices one page at a time and hands them to a view as adapter models.
 * getGroupBuyNotiList records the view and starts a task. onConnection fetches page mPage, and
 * onProcessData copies the server's page numbers back into mPage and mPageTotal before wrapping
 * each notice. The caller drives paging between requests with resetPage, addPage and isLastPage,
 * so addPage must come before getGroupBuyNotiList to fetch the next page.
 */
package com.jalsalia.hhcws.store.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.store.model.GroupBuyNotiInfo;
import com.jalsalia.hhcws.store.model.result.GroupBuyNotiResult;
import com.jalsalia.hhcws.store.service.GroupBuyNotiService;
import com.jalsalia.hhcws.store.view.IGroupBuyNotiView;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyNotiPresenter extends BaseTaskPresenter {

    private final int GET_GROUPNOTILIST = 0x10010;

    private IGroupBuyNotiView mGroupBuyNotiView;
    private Context mContext;
    private int mPage = 1;
    /**
     * Last page reported by the server. It stays 0 until the first successful response, so
     * isLastPage returns true before any load (1 >= 0).
     */
    private int mPageTotal;

    public GroupBuyNotiPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces any earlier view; the request uses whatever mPage holds at this moment.
     */
    public void getGroupBuyNotiList(IGroupBuyNotiView groupBuyNotiView) {
        mGroupBuyNotiView = groupBuyNotiView;
        asyncTask(GET_GROUPNOTILIST);
    }

    public void resetPage() {
        mPage = 1;
    }

    public void addPage() {
        mPage += 1;
    }

    public int getPage() {
        return mPage;
    }

    /**
     * True once the current page has reached or passed the last page.
     */
    public boolean isLastPage() {
        // Example: page 2 of 3 gives false, and page 3 of 3 gives true.
        return mPage >= mPageTotal;
    }

    @Override
    public Object onConnection(int ticket, Object... params) throws Exception {
        if (ticket == GET_GROUPNOTILIST) {
            return GroupBuyNotiService.getGroupBuyNotiList(mContext, mPage);
        }
        return super.onConnection(ticket, params);
    }

    @Override
    public void onProcessData(int ticket, Object data, Object... params) throws Exception {
        if (ticket == GET_GROUPNOTILIST) {
            ApiResponseObj<GroupBuyNotiResult> response = (ApiResponseObj<GroupBuyNotiResult>) data;
            if (mGroupBuyNotiView != null) {
                if (response.isSuccess()) {
                    GroupBuyNotiResult result = response.data;
                    if (result != null) {
                        // Adopts the server's page number, so the next addPage counts from the
                        // page that was actually returned.
                        mPage = result.pageNum;
                        mPageTotal = result.pageTotal;
                        initGroupBuyNotiListData(result);
                    }
                } else {
                    // A failed response still gives the view an empty list. A success with a null
                    // body calls the view not at all.
                    mGroupBuyNotiView.getDataSources(new ArrayList<BaseAdapterModel>());
                }
            }
        }
        super.onProcessData(ticket, data, params);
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
    public void onException(int ticket, Exception e, Object... params) {
        super.onException(ticket, e, params);
    }

    /**
     * Wraps each notice in its own BaseAdapterModel. A null or empty list still reaches the view,
     * as an empty list rather than no call.
     */
    private void initGroupBuyNotiListData(GroupBuyNotiResult result) {
        List<BaseAdapterModel> tempModels = new ArrayList<BaseAdapterModel>();
        if (result == null) {
            mGroupBuyNotiView.getDataSources(tempModels);
            return;
        }
        List<GroupBuyNotiInfo> groupBuyNotilist = result.list;
        if (groupBuyNotilist != null && !groupBuyNotilist.isEmpty()) {
            for (GroupBuyNotiInfo item : groupBuyNotilist) {
                BaseAdapterModel model = new BaseAdapterModel();
                model.setData(item);
                tempModels.add(model);
            }
        }
        mGroupBuyNotiView.getDataSources(tempModels);
    }
}
