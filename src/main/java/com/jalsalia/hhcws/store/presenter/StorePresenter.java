/*
 * Pages through the store management list for one sale state, shelf mode and store type, and keeps
 * the loaded rows in mModels for the adapter. refreshList restarts at page 1 and loadMore advances
 * one page. Both build a StoreManageParam from the current fields and share one service call in
 * onConnection. onProcessData replaces or appends rows, updates the has-more flag and the brand
 * counts, and reports to the view. onException rolls back a failed load-more page. The
 * five-argument constructor must be used, because the callbacks call mView without a null check.
 */
package com.jalsalia.hhcws.store.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.store.adapter.StoreManageAdapter;
import com.jalsalia.hhcws.store.fragment.StoreManageFragment;
import com.jalsalia.hhcws.store.model.param.StoreManageParam;
import com.jalsalia.hhcws.store.model.result.StoreManageBrand;
import com.jalsalia.hhcws.store.model.result.StoreManageResult;
import com.jalsalia.hhcws.store.service.StoreService;
import com.jalsalia.hhcws.store.view.IStoreView;

import java.util.ArrayList;
import java.util.List;

public class StorePresenter extends BaseTaskPresenter {

    private static final int ACTION_REFRESH    = 1;
    private static final int ACTION_LOAD_MORE  = 2;

    private Context          mContext;
    private IStoreView mView;

    private boolean mHasMore;
    private boolean mSaleModel;
    private int mOnSaleBrandNum;
    private int mNonSaleBrandNum;

    private int mCurrentPage = 1;
    private StoreManageFragment.ShelfMode mShelfMode;
    private int mStoreType;

    /**
     * Rows shown by the adapter. getModels returns this same list, so a refresh clears and refills
     * it in place instead of replacing it.
     */
    private final List<StoreManageAdapter.StoreManageModel> mModels = new ArrayList<StoreManageAdapter.StoreManageModel>();

    public StorePresenter(Context context) {
        mContext = context;
    }

    public StorePresenter(Context context, IStoreView view, boolean saleModel, StoreManageFragment.ShelfMode mode, int type) {
        mContext = context;
        mView = view;
        mSaleModel = saleModel;
        mShelfMode = mode;
        mStoreType = type;
    }

    /**
     * Five rows per page. isOnSale is 1 in sale mode and 2 otherwise. saleTimeType is 0 for
     * onSaleMode and 1 for any other shelf mode, null included. The store type passes through as
     * isGroupBuy.
     */
    private StoreManageParam createParam() {
        StoreManageParam param = new StoreManageParam();
        param.page = mCurrentPage;
        param.pageSize = 5;
        param.isOnSale = mSaleModel? 1 : 2;
        param.saleTimeType = mShelfMode == StoreManageFragment.ShelfMode.onSaleMode ? 0 : 1;
        param.isGroupBuy = mStoreType;
        return param;
    }
    /**
     * mHasMore is cleared before the request, so a failed refresh reports no further pages.
     */
    public void refreshList() {
        SimpleProgressDialog.show(mContext);
        mCurrentPage = 1;
        mHasMore = false;
        asyncTask(ACTION_REFRESH,createParam());
    }

    public void loadMore() {
        // The page is bumped before the request. onException undoes it if the request fails.
        mCurrentPage++;
        // No progress dialog is shown here, unlike refreshList, but onProcessData still dismisses
        // one.
        asyncTask(ACTION_LOAD_MORE, createParam());
    }

    public int getOnSaleBrandNum() {
        return mOnSaleBrandNum;
    }

    public int getNonSaleBrandNum() {
        return mNonSaleBrandNum;
    }

    public void setShelfMode(StoreManageFragment.ShelfMode mode) {
        mShelfMode = mode;
    }

    @Override
    public void cancelAllTask() {
        super.cancelAllTask();
    }

    @Override
    public Object onConnection(int ticket, Object... params) throws Exception {
        if (ticket == ACTION_REFRESH || ticket == ACTION_LOAD_MORE) {
            return StoreService.getStoreManageList(mContext,(StoreManageParam)params[0]);
        }
        return super.onConnection(ticket, params);
    }

    @Override
    public void onCancel(int ticket, Object... params) {
        super.onCancel(ticket, params);
    }

    @Override
    public void onProcessData(int ticket, Object data, Object... params) throws Exception {
        SimpleProgressDialog.dismiss();
        int olSaleNum = 0;
        int noSaleNum = 0;
        int isAutoSale = 0;
        if (ticket == ACTION_REFRESH) {
            StoreManageResult result = (StoreManageResult) data;
            List<StoreManageAdapter.StoreManageModel> models = null;
            if (result != null) {
                if (result.infoList != null) {
                    models = assemble(result);
                }
                // Rows are cleared even when infoList is null, so a refresh that returns no list
                // empties the rows.
                mModels.clear();
                if (models != null) {
                    mModels.addAll(models);
                }
                // This uses the requested page, before result.page replaces it. Requesting page 2
                // of pageTotal 3 gives true; page 3 gives false.
                mHasMore = !(mCurrentPage >= result.pageTotal);
                // Adopts the server's page, so the next loadMore asks for result.page + 1.
                mCurrentPage = result.page;

                isAutoSale = result.isAutoSale;
                olSaleNum = result.onSaleBrandNum;
                noSaleNum = result.nonSaleBrandNum;
                mOnSaleBrandNum = olSaleNum;
                mNonSaleBrandNum = noSaleNum;
            }
            // Also called when result is null: mHasMore is then false, the counts are zero, and
            // mModels keeps its old rows.
            mView.refresh(mHasMore, isAutoSale, olSaleNum, noSaleNum);
        } else if (ticket == ACTION_LOAD_MORE) {
            StoreManageResult result = (StoreManageResult) data;
            List<StoreManageAdapter.StoreManageModel> models = null;
            if (result != null) {
                if (result.infoList != null) {
                    models = assemble(result);
                }
                if (models != null) {
                    // New rows go after the rows already loaded; earlier pages are kept.
                    mModels.addAll(models);
                }
                mHasMore = !(mCurrentPage >= result.pageTotal);
                mCurrentPage = result.page;

                isAutoSale = result.isAutoSale;
                olSaleNum = result.onSaleBrandNum;
                noSaleNum = result.nonSaleBrandNum;
                mOnSaleBrandNum = olSaleNum;
                mNonSaleBrandNum = noSaleNum;
            }
            // With a null result, this reports the mHasMore value left by the previous response,
            // with zero counts.
            mView.loadMore(mHasMore, isAutoSale, olSaleNum, noSaleNum);
        }

        super.onProcessData(ticket, data, params);
    }

    @Override
    public void onException(int ticket, Exception e, Object... params) {
        super.onException(ticket, e, params);
        SimpleProgressDialog.dismiss();
        if (ticket == ACTION_LOAD_MORE) {
            // Undoes loadMore's increment, so a retry asks for the same page again.
            mCurrentPage--;
        }
        // 列表为空隐藏加载更多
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

    public List<StoreManageAdapter.StoreManageModel> getModels() {
        return mModels;
    }

    /**
     * Returns null only when infoList is null. Type 3 gets adapter row type 1, and every other
     * type gets row type 0.
     */
    private List<StoreManageAdapter.StoreManageModel> assemble(StoreManageResult data) {
        List<StoreManageAdapter.StoreManageModel> models = null;
        if (data.infoList != null) {
            models = new ArrayList<StoreManageAdapter.StoreManageModel>();
            for (StoreManageBrand info : data.infoList) {
                StoreManageAdapter.StoreManageModel model = new StoreManageAdapter.StoreManageModel();
                model.setData(info);

                // 品牌类型 1: 自营品牌, 2:爆品  3:同种商品
                if (info.type == 3) {
                    model.setType(1);
                } else {
                    model.setType(0);
                }

                models.add(model);
            }
        }
        return models;
    }

    private void test() {
        for (int i = 0; i < 100; i++) {
            StoreManageAdapter.StoreManageModel model = new StoreManageAdapter.StoreManageModel();
            mModels.add(model);
        }
    }
}
