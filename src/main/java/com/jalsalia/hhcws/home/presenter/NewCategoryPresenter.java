/*
 * Loads a paged list of category brands for a view, and separately runs a one-off standard-brand
 * request whose result goes to a caller-supplied callback. loadList, refresh and loadMore build
 * list requests and start background tasks. onConnection picks the service call by task code, and
 * onProcessData either hands the raw response to the callback or rebuilds or extends the shared
 * row list and then tells the view. The page number advances only after a successful page, so
 * between requests it names the next page to fetch.
 */
package com.jalsalia.hhcws.home.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.home.adapter.V2CategoryTabAdapter;
import com.jalsalia.hhcws.home.model.CategoryBrand;
import com.jalsalia.hhcws.home.model.GetCategoryBrandListParam;
import com.jalsalia.hhcws.home.model.GetCategoryBrandListResult;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.service.CategoryService;
import com.jalsalia.hhcws.home.view.IOnSaleView;
import com.jalsalia.hhcws.utils.api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class NewCategoryPresenter extends BaseTaskPresenter {

    /**
     * The list and load-more codes share one service call; the standard-brand code uses another.
     */
    private static final int ACTION_GET_ONSELL_LIST = 1;
    private static final int ACTION_GET_STANDARD_BRAND = 3;
    private static final int ACTION_LOAD_MORE = 2;

    private final Context mContext;
    private final List<V2CategoryTabAdapter.CategoryBrandModel> mOnSaleModels;

    private HomeCategory mHomeCategory;
    private boolean mHasMore;
    private int mCurrentPage;
    /**
     * Set from the response's page total, so it holds a count of pages, not items, when passed to
     * the view.
     */
    private int mTotalNums;

    private IOnSaleView mIOnSellView;
    /**
     * Only the latest callback is kept: a second standard-brand request made before the first
     * returns replaces it, and both results then go to the newer callback.
     */
    private ApiResponse<GetCategoryBrandListResult> mStandardApiResponse;

    /**
     * Leaves the view null. The list branches of onProcessData call the view without a null check,
     * so list loading needs the other constructor.
     */
    public NewCategoryPresenter(Context context) {
        mOnSaleModels = new ArrayList<>();
        mCurrentPage = 1;
        mContext = context;
    }

    public NewCategoryPresenter(Context context, IOnSaleView hotSellView) {
        mOnSaleModels = new ArrayList<>();
        mCurrentPage = 1;
        mContext = context;
        mIOnSellView = hotSellView;
    }

    /**
     * url and type travel as task params; type is boxed to Integer here and unboxed by the cast in
     * onConnection.
     */
    public void requestStandardBrandList(String url, int type, ApiResponse<GetCategoryBrandListResult> response) {
        mStandardApiResponse = response;
        this.asyncTask(ACTION_GET_STANDARD_BRAND, url, type);
    }

    public void setHomeCategory(HomeCategory homeCategory) {
        mHomeCategory = homeCategory;
    }

    /**
     * Fetches page 1 with category id "-1", filterMp set to 1 and a caller-chosen page size; the
     * current category is not used here.
     */
    public void loadList(int pageSize) {
        mCurrentPage = 1;
        GetCategoryBrandListParam param = new GetCategoryBrandListParam();
        param.pageSize = pageSize;
        param.pageNum = mCurrentPage;
        param.entrance = 1;
        param.filterMp = 1;
        param.categoryId = "-1";
        mHasMore = false;
        asyncTask(ACTION_GET_ONSELL_LIST, param);
    }

    /**
     * Like loadList but with a fixed page size of 18, the current category id (empty when none is
     * set), and filterMp left at its default.
     */
    public void refresh() {
        mCurrentPage = 1;
        GetCategoryBrandListParam param = new GetCategoryBrandListParam();
        param.pageSize = 18;
        param.pageNum = mCurrentPage;
        param.entrance = 1;
        param.categoryId = mHomeCategory == null ? "" : mHomeCategory.categoryId + "";
        mHasMore = false;
        asyncTask(ACTION_GET_ONSELL_LIST, param);
    }

    /**
     * Requests mCurrentPage as it stands, which onProcessData has already moved past the last
     * loaded page.
     */
    public void loadMore() {
        asyncTask(ACTION_LOAD_MORE, createParam());
    }

    /**
     * Also clears the more flag at request time, so a null or list-less reply leaves loading
     * stopped.
     */
    private GetCategoryBrandListParam createParam() {
        GetCategoryBrandListParam param = new GetCategoryBrandListParam();
        param.pageSize = 18;
        param.pageNum = mCurrentPage;
        param.categoryId = mHomeCategory == null ? "" : mHomeCategory.categoryId + "";
        param.entrance = 1;
        mHasMore = false;
        return param;
    }

    public List<V2CategoryTabAdapter.CategoryBrandModel> getModels() {
        return mOnSaleModels;
    }

    @Override
    public Object onConnection(int taskCode, Object... params) throws Exception {
        switch (taskCode) {
            case ACTION_GET_ONSELL_LIST:
            case ACTION_LOAD_MORE:
                return CategoryService.getCategoryBrand(mContext, (GetCategoryBrandListParam) params[0]);

            case ACTION_GET_STANDARD_BRAND:
                return CategoryService.getStandardBrand(mContext, (String) params[0], (Integer) params[1]);

            default:
                return super.onConnection(taskCode, params);
        }
    }

    @Override
    public void onCancel(int taskCode, Object... params) {
        super.onCancel(taskCode, params);
    }

    @Override
    public void onProcessData(int taskCode, Object rs, Object... params) throws Exception {
        SimpleProgressDialog.dismiss();
        List<V2CategoryTabAdapter.CategoryBrandModel> brandList;
        GetCategoryBrandListResult brandResult;
        switch (taskCode) {
            case ACTION_GET_STANDARD_BRAND:
                ApiResponseObj genericResp = (ApiResponseObj) rs;
                // The raw response goes to the callback unchanged, tagged with the task code;
                // nothing is stored here.
                if (mStandardApiResponse != null) {
                    mStandardApiResponse.result(genericResp, taskCode);
                }
                break;

            case ACTION_GET_ONSELL_LIST:
                brandResult = (GetCategoryBrandListResult) rs;
                brandList = null;
                if (brandResult != null) {
                    if (brandResult.infoList != null) {
                        brandList = assemble(brandResult.infoList);
                        // The flag is computed before the increment. For example, page 1 of 3
                        // gives true and moves the counter to 2, while page 3 of 3 gives false and
                        // moves it to 4.
                        mHasMore = mCurrentPage < brandResult.pageTotal;
                        mTotalNums = brandResult.pageTotal;
                        mCurrentPage++;
                    }
                    // Rows are cleared whenever a non-null response arrives, even one without
                    // items; a null response leaves them as they were.
                    mOnSaleModels.clear();
                    if (brandList != null && !brandList.isEmpty()) {
                        mOnSaleModels.addAll(brandList);
                    }
                } else {
                    mHasMore = false;
                }
                mIOnSellView.refresh(mHasMore, mTotalNums);
                break;

            case ACTION_LOAD_MORE:
                brandResult = (GetCategoryBrandListResult) rs;
                // A null response or a missing item list stops further loading but leaves the page
                // counter, so the same page is asked for next time.
                if (brandResult != null && brandResult.infoList != null) {
                    brandList = assemble(brandResult.infoList);
                    if (brandList != null) {
                        mOnSaleModels.addAll(brandList);
                    }
                    mHasMore = mCurrentPage < brandResult.pageTotal;
                    mTotalNums = brandResult.pageTotal;
                    mCurrentPage++;
                } else {
                    mHasMore = false;
                }
                mIOnSellView.loadMore(mHasMore, mTotalNums);
                break;
        }
        super.onProcessData(taskCode, rs, params);
    }

    /**
     * Every brand becomes an item row; a null input gives null, and an empty list gives an empty
     * result.
     */
    private List<V2CategoryTabAdapter.CategoryBrandModel> assemble(List<CategoryBrand> brand) {
        List<V2CategoryTabAdapter.CategoryBrandModel> list = null;
        if (brand != null) {
            list = new ArrayList<>();
            for (CategoryBrand item : brand) {
                V2CategoryTabAdapter.CategoryBrandModel model = new V2CategoryTabAdapter.CategoryBrandModel();
                model.setData(item);
                model.setType(V2CategoryTabAdapter.CategoryBrandModel.TYPE_ITEM);
                list.add(model);
            }

        }
        return list;
    }

    @Override
    public void onException(int taskCode, Exception e, Object... params) {
        super.onException(taskCode, e, params);
        // On failure the callback gets a new empty response object, so a standard-brand caller
        // still receives a reply.
        if (taskCode == ACTION_GET_STANDARD_BRAND && mStandardApiResponse != null) {
            mStandardApiResponse.result(new ApiResponseObj<>(), taskCode);
        }
        // No page rollback is needed here, since the counter moves only on success.
        if (mIOnSellView != null) {
            mIOnSellView.onException(e, mHasMore, mTotalNums);
        }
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
