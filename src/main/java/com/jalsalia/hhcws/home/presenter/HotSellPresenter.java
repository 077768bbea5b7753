/*
 * Loads a paged list of brand items for one sale-time type and keeps them in a single list that
 * the adapter reads directly. loadList and refreshList reset to page 1 and queue a refresh task,
 * and loadMore queues the current page. The base class runs onConnection and then delivers the
 * outcome to onProcessData or onException. Each successful page is wrapped into HotSellModel rows
 * by assemble, and the page counter advances. The view is then told whether more pages exist and
 * what the server total is. When the list ends up empty, one cached placeholder row is added so
 * the view always has a row to show.
 */
package com.jalsalia.hhcws.home.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.home.model.GetBrandResult;
import com.jalsalia.hhcws.home.model.HotSellModel;
import com.jalsalia.hhcws.home.model.HotSellParam;
import com.jalsalia.hhcws.home.service.HomeService;
import com.jalsalia.hhcws.home.view.IHotSellView;
import com.jalsalia.hhcws.productlist.event.FollowEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 热卖
 */
public class HotSellPresenter extends BaseTaskPresenter {

    /**
     * Both task ids make the same service call; only onProcessData treats them differently,
     * replacing the rows on refresh and appending them on load more.
     */
    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_LOAD_MORE = 2;

    private Context mContext;

    private final List<HotSellModel> mModels = new ArrayList<>();
    /**
     * One-based page number sent as param.start. It advances only after a response with a non-null
     * list, so a failed load asks for the same page again.
     */
    private int mCurrentPage = 1;
    private boolean mHasMore;
    private int mTotalNums;
    private int mSaleTimeType;

    private IHotSellView mIHotSellView;

    /**
     * Placeholder row of view type 1. It is created lazily once and reused, so repeated empty
     * results never build a new one.
     */
    private HotSellModel mEmpty;

    public HotSellPresenter(Context context, IHotSellView iHotSellView, int saleTimeType) {
        mContext = context;
        mIHotSellView = iHotSellView;
        mSaleTimeType = saleTimeType;
    }

    private HotSellParam createParam() {
        HotSellParam param = new HotSellParam();
        param.start = mCurrentPage;
        // Page size. onProcessData treats a page of at least 20 items as a sign that another page
        // may exist, so the two numbers must stay equal.
        param.limit = 20;
        param.warehouse = BaseConfig.WAREHOUSE;
        param.saleTimeType = mSaleTimeType;
        return param;
    }

    /**
     * Same as refreshList, but it first shows a progress dialog, which onProcessData or
     * onException dismisses.
     */
    public void loadList() {
        SimpleProgressDialog.show(mContext);
        mCurrentPage = 1;
        mHasMore = false;
        asyncTask(ACTION_REFRESH, createParam());
    }

    public void refreshList() {
        mCurrentPage = 1;
        mHasMore = false;
        asyncTask(ACTION_REFRESH, createParam());
    }

    /**
     * Does not reset the page, so it requests mCurrentPage, which the previous successful response
     * already advanced.
     */
    public void loadMore() {
        asyncTask(ACTION_LOAD_MORE, createParam());
    }

    public List<HotSellModel> getModels() {
        return mModels;
    }

    /**
     * Updates the follow flag in place on type 0 items whose brand serial matches the event; rows
     * of other types are not checked. Callers must notify the adapter afterwards.
     */
    public void toggleFollowEvent(FollowEvent event) {
        if (event != null) {
            for (HotSellModel model : mModels) {
                BrandItem item = model.getData();
                if (item != null && item.type == 0 && item
                        .brandInfo.brandSn.equals(event.brandSn)) {
                    item.brandInfo.follow = event.isFollow;
                }
            }
        }
    }

    @Override
    public Object onConnection(int taskId, Object... params) throws Exception {
        switch (taskId) {
            case ACTION_REFRESH:
            case ACTION_LOAD_MORE:
                // Both actions share this call; the page to fetch was already fixed in the param
                // built when the task was queued.
                return HomeService.getHotSellList(mContext, (HotSellParam) params[0]);
        }
        return super.onConnection(taskId, params);
    }

    @Override
    public void onCancel(int taskId, Object... params) {
        super.onCancel(taskId, params);
    }

    @Override
    public void onProcessData(int taskId, Object data, Object... params) throws Exception {
        // Dismissed for every result, including refreshes that never showed the dialog.
        SimpleProgressDialog.dismiss();
        switch (taskId) {
            case ACTION_REFRESH: {
                GetBrandResult result = (GetBrandResult) data;
                if (result != null) {
                    if (result.infoList != null) {
                        List<HotSellModel> models = assemble(result);
                        if (models != null) {
                            // Rows are replaced only when assemble produced a list. After a
                            // refresh the counter goes from 1 to 2, so the next load more asks for
                            // page 2.
                            mModels.clear();
                            mModels.addAll(models);
                        }
                        mCurrentPage++;
                    }
                    // Example: a page of 20 items gives hasMore true and one of 13 gives false. A
                    // null list also gives false, and the page counter is not advanced.
                    mHasMore = result.infoList != null && result.infoList.size() >= 20;
                    // The total is taken even when infoList is null.
                    mTotalNums = result.totalNum;
                }
                // Makes sure the adapter gets at least one row. The fragments' size() <= 1 check
                // still treats a list holding only this placeholder as empty.
                if (mModels.isEmpty()) {
                    if (mEmpty == null) {
                        mEmpty = createEmptyModel();
                    }
                    mModels.add(mEmpty);
                }
                mIHotSellView.refresh(mHasMore, mTotalNums);
            }
            break;
            case ACTION_LOAD_MORE: {
                GetBrandResult result = (GetBrandResult) data;
                if (result != null) {
                    if (result.infoList != null) {
                        List<HotSellModel> models = assemble(result);
                        if (models != null) {
                            // Rows are appended without any duplicate check, so a brand returned
                            // on two pages appears twice.
                            mModels.addAll(models);
                        }
                        mCurrentPage++;
                    }
                    mTotalNums = result.totalNum;
                    mHasMore = result.infoList != null && result.infoList.size() >= 20;
                }
                mIHotSellView.loadMore(mHasMore, mTotalNums);
            }
        }
        super.onProcessData(taskId, data, params);
    }

    @Override
    public void onException(int taskId, Exception e, Object... params) {
        super.onException(taskId, e, params);
        SimpleProgressDialog.dismiss();
        // On failure the rows already shown are kept; only an empty list gets the placeholder and
        // has paging switched off.
        if (mModels.isEmpty()) {
            if (mEmpty == null) {
                mEmpty = createEmptyModel();
            }
            mModels.add(mEmpty);
            mHasMore = false;
        }
        mIHotSellView.onException(e, mHasMore, mTotalNums);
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
     * Maps each brand to a row and copies the result-level canSeeGoods onto it. The row type is
     * chosen from b.type: 10 gives 4 and 3 gives 3. Type 0 or 1 gives 2 when the brand has the hot
     * tag and 0 otherwise. Any other type is dropped, so a full page of 20 can yield fewer rows.
     * Returns null only when infoList is null.
     */
    private List<HotSellModel> assemble(GetBrandResult result) {
        List<HotSellModel> models = null;
        List<BrandItem> brands = result.infoList;
        if (brands != null) {
            models = new ArrayList<>();
            for (BrandItem b : brands) {
                b.canSeeGoods = result.canSeeGoods;
                HotSellModel model = new HotSellModel();
                model.setData(b);
                if (b.type == 10) {//国际品牌
                    model.setType(4);
                    models.add(model);
                } else if (b.type == 3) {//独家包销
                    model.setType(3);
                    models.add(model);
                } else if (b.type == 0 || b.type == 1) {

                    // For types 0 and 1, b.brandInfo must be non-null.
                    if (b.brandInfo.isHotTag()) {//热卖
                        model.setType(2);
                        models.add(model);
                    } else {
                        model.setType(0);
                        models.add(model);
                    }
                }

            }
        }
        return models;
    }

    private HotSellModel createEmptyModel() {
        HotSellModel empty = new HotSellModel();
        empty.setType(1);
        return empty;
    }
}
