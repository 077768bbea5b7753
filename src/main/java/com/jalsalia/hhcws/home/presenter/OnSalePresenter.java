/*
 * Loads a paged list of on-sale brand summaries for a category and sale-time type and feeds it to
 * an IOnSaleView. loadList and refreshList request the first page, and loadMore requests the page
 * held in mCurrentPage. Both actions call HomeService.getSummaryList in onConnection and are
 * handled in onProcessData. There a first-page result replaces mOnSaleModels and a load-more
 * result appends to it, and the view is then told whether more pages remain and the total count.
 * setHomeCategory and setSaleTimeType should be called before loading, since each request reads
 * them when it is built.
 */
package com.jalsalia.hhcws.home.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.home.model.BrandSummaryItem;
import com.jalsalia.hhcws.home.model.GetBrandSummaryResult;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.model.OnSaleModel;
import com.jalsalia.hhcws.home.model.OnSaleParam;
import com.jalsalia.hhcws.home.service.HomeService;
import com.jalsalia.hhcws.home.view.IOnSaleView;

import java.util.ArrayList;
import java.util.List;

public class OnSalePresenter extends BaseTaskPresenter {

    /**
     * Action ids passed to asyncTask; onConnection and onProcessData switch on them to tell a
     * first-page load from an append.
     */
    private static final int ACTION_GET_ONSELL_LIST = 1;
    private static final int ACTION_LOAD_MORE = 2;

    /**
     * Rows shown by the view, exposed live through getModels; a first-page result clears and
     * refills them and a load-more result extends them.
     */
    private final List<OnSaleModel> mOnSaleModels = new ArrayList<>();
    private OnSaleModel mEmpty;

    private Context mContext;
    private IOnSaleView mIOnSellView;

    private boolean mHasMore;
    private HomeCategory mHomeCategory;
    /**
     * Next page to request: loadList and refreshList reset it to 1, and each result that carries
     * an infoList advances it by one, so a failed or empty response leaves it in place.
     */
    private int mCurrentPage = 1;
    private int mTotalNums;
    private int mSaleTimeType;



    public OnSalePresenter(Context context, IOnSaleView view) {
        super();
        mContext = context;
        mIOnSellView = view;
    }

    public void setSaleTimeType(int saleTimeType) {
        mSaleTimeType = saleTimeType;
    }


    public void setHomeCategory(HomeCategory model) {
        mHomeCategory = model;
    }

    /**
     * Shows the progress dialog, which onProcessData or onException dismisses, and requests page 1
     * with 10 items.
     */
    public void loadList() {
        SimpleProgressDialog.show(mContext);
        mCurrentPage = 1;
        OnSaleParam param = new OnSaleParam();
        param.pageSize = 10;
        param.page = mCurrentPage;
        param.warehouse = BaseConfig.WAREHOUSE;
        // Here saleTimeType is sent only when a category is set, and the category id is sent even
        // when that category's isAll is true.
        if (mHomeCategory != null) {
            param.categoryId = mHomeCategory.categoryId + "";
            param.saleTimeType = mSaleTimeType;
        }
        // Cleared before the request so the flag reads false until a result recomputes it.
        mHasMore = false;
        asyncTask(ACTION_GET_ONSELL_LIST, param);
    }

    /**
     * Makes the same first-page request without the progress dialog; an all-category selection
     * sends no categoryId, and saleTimeType is always sent.
     */
    public void refreshList() {
        mCurrentPage = 1;
        OnSaleParam param = new OnSaleParam();
        param.pageSize = 10;
        param.page = mCurrentPage;
        param.warehouse = BaseConfig.WAREHOUSE;
        if (mHomeCategory != null && !mHomeCategory.isAll()) {
            param.categoryId = mHomeCategory.categoryId + "";
        }
        param.saleTimeType = mSaleTimeType;
        mHasMore = false;
        asyncTask(ACTION_GET_ONSELL_LIST, param);
    }

    /**
     * Requests mCurrentPage, which the last successful result already moved past the page it
     * returned.
     */
    public void loadMore() {
        asyncTask(ACTION_LOAD_MORE, createParam());
    }

    private OnSaleParam createParam() {
        OnSaleParam param = new OnSaleParam();
        param.pageSize = 10;
        param.page = mCurrentPage;
        param.warehouse = BaseConfig.WAREHOUSE;
        if (mHomeCategory != null && !mHomeCategory.isAll()) {
            param.categoryId = mHomeCategory.categoryId + "";
        }
        param.saleTimeType = mSaleTimeType;
        mHasMore = false;
        return param;
    }

    public List<OnSaleModel> getModels() {
        return mOnSaleModels;
    }


    public void getOnSaleList() {

    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        switch (action) {
            case ACTION_GET_ONSELL_LIST:
                return HomeService.getSummaryList(mContext, (OnSaleParam) params[0]);
            case ACTION_LOAD_MORE:
                return HomeService.getSummaryList(mContext, (OnSaleParam) params[0]);
        }
        return super.onConnection(action, params);
    }

    @Override
    public void onCancel(int action, Object... params) {
        super.onCancel(action, params);
    }

    @Override
    public void onProcessData(int action, Object result, Object... params) throws Exception {
        SimpleProgressDialog.dismiss();
        switch (action) {
            case ACTION_GET_ONSELL_LIST:
                GetBrandSummaryResult re= (GetBrandSummaryResult) result;
                if (re != null) {
                    List<OnSaleModel> models = null;
                    if (re.infoList != null) {
                        models = assemble(re.infoList);
                        // With pageTotal 3: after page 1, 1 < 3 is true and mCurrentPage becomes
                        // 2; after page 3, 3 < 3 is false.
                        mHasMore = mCurrentPage < re.pageTotal;
                        mTotalNums = re.totalNum;
                        mCurrentPage++;
                    }
                    // The old rows are dropped whenever a response object arrives, even one whose
                    // infoList is null, which leaves the view with an empty list.
                    mOnSaleModels.clear();
                    if (models != null && !models.isEmpty())
                        mOnSaleModels.addAll(models);
                } else {
                    mHasMore = false;
                }
                mIOnSellView.refresh(mHasMore, mTotalNums);
                break;
            case ACTION_LOAD_MORE:
                re= (GetBrandSummaryResult) result;
                // A null response or a null infoList ends paging by clearing mHasMore, without
                // touching the rows or mCurrentPage.
                if (re != null && re.infoList != null) {
                    List<OnSaleModel> models = assemble(re.infoList);
                    if (models != null)
                    mOnSaleModels.addAll(models);
                    mHasMore = mCurrentPage < re.pageTotal;
                    mTotalNums = re.totalNum;
                    mCurrentPage++;
                } else {
                    mHasMore = false;
                }
                mIOnSellView.loadMore(mHasMore, mTotalNums);
                break;
        }
        super.onProcessData(action, result, params);
    }

    /**
     * Every item becomes a TYPE_ITEM row; returns null only when items is null, and an empty list for
     * an empty input.
     */
    private List<OnSaleModel> assemble(List<BrandSummaryItem> items) {
        List<OnSaleModel> models = null;
        if (items != null) {
            models = new ArrayList<>();
            for (BrandSummaryItem item : items) {
                OnSaleModel model = new OnSaleModel();
                model.setData(item);
                model.setType(OnSaleModel.TYPE_ITEM);
                models.add(model);
            }
        }
        return models;
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        // Dismisses the dialog and gives the view the paging state left by the last successful
        // result.
        super.onException(action, e, params);
        SimpleProgressDialog.dismiss();
        mIOnSellView.onException(e, mHasMore, mTotalNums);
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

    private OnSaleModel createEmptyModel() {
        OnSaleModel model = new OnSaleModel();
        model.setType(OnSaleModel.TYPE_EMPTY);
        return model;
    }
}
