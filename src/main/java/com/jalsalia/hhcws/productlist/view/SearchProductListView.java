/*
 * Drives one keyword search over a shared BrandGoodsParam. setSearchGoodsParam stores the param
 * and hands it to the presenter, load shows a progress dialog and asks for sorted results, and the
 * restart methods change that same object before loading again. Brands and stores fill a lazily
 * created header, goods go to the base list, and the first page of goods decides whether the
 * no-data runnable or the success runnable runs.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.MpStoreInfo;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.SearchGoodsModel;
import com.jalsalia.hhcws.productlist.model.SearchRecommendBrand;
import com.jalsalia.hhcws.productlist.model.SortModel;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;

import java.util.List;

/**
 * One result page of the goods search (on sale or preview): the brands and stores found for the
 * keyword above the goods, with sorting and filters. It tells its host when a search found
 * nothing and when it found goods again.
 */
public class SearchProductListView extends BaseProductListView {

    private BrandGoodsParam mSearchGoodsParam;
    private SearchProductHeaderView mHeaderView;
    private OnSearchListener mOnSearchListener;
    private Runnable mOnSearchNoDataListener;
    private Runnable mOnSearchSuccessListener;
    /**
     * Area name recorded in the page stack when a goods item is clicked; it stays keyword unless
     * setKeywordArea changes it.
     */
    private String keywordArea = "keyword";

    public SearchProductListView(Context context) {
        super(context);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.view_search_product_list_layout;
    }

    @Override
    protected View getHeaderView() {
        // Created on first use. onGetRecommendStoreAndBrand calls this before setData, so the
        // header exists whichever call comes first.
        if (mHeaderView == null) {
            mHeaderView = new SearchProductHeaderView(mContext);
        }
        return mHeaderView;
    }

    @Override
    protected boolean hasHeaderData() {
        // The header counts as content when it lists at least one on-sale brand or one store; with
        // no header yet this is false.
        return getBrandCount() > 0 || (mHeaderView != null && mHeaderView.mMpStores != null && !mHeaderView.mMpStores.isEmpty());
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }

    /**
     * Sets the runnable that runs when the first page finds no goods and the header is empty.
     */
    public void setOnSearchOnDataListener(Runnable listener) {
        mOnSearchNoDataListener = listener;
    }

    public void setOnSearchSuccessListener(Runnable listener) {
        mOnSearchSuccessListener = listener;
    }

    public void setSearchGoodsParam(BrandGoodsParam param) {
        // param must not be null, because its keyword is read right away.
        mSearchGoodsParam = param;
        setSearchKeyWord(param.keyword);
        getPresenter().setParams(param);
    }

    public BrandGoodsParam getSearchGoodsParam() {
        return mSearchGoodsParam;
    }

    public void load(BrandGoodsParam param) {
        setSearchGoodsParam(param);
        SimpleProgressDialog.show(mContext);
        getPresenter().loadSearchSortData();
    }

    /**
     * Searches another keyword with the filters and sorting cleared.
     */
    public void startLoadProcess(String keyword) {
        // Before the first load there is no param, so the call is ignored.
        if (mSearchGoodsParam == null) {
            return;
        }
        mSearchGoodsParam.keyword = keyword;
        // Filters and sorting in the param are cleared and the choose bar is reset to match, so
        // the new keyword starts unfiltered.
        mSearchGoodsParam.resetCondition();
        if (getChooseBarView() != null) {
            getChooseBarView().reset();
        }
        load(mSearchGoodsParam);
    }

    /**
     * Searches the same keyword again, in the stores' goods only or in all goods.
     */
    public void startLoadProcess(boolean isStoreOnly) {
        if (mSearchGoodsParam == null) {
            return;
        }
        // The flag is sent as 1 or 0; keyword, filters and sorting stay as they were.
        mSearchGoodsParam.storeOnly = isStoreOnly ? 1 : 0;
        load(mSearchGoodsParam);
    }

    public void refresh() {
        if (mSearchGoodsParam != null) {
            SimpleProgressDialog.show(mContext);
            getPresenter().refresh();
        }
    }

    public String getKeyword() {
        return mSearchGoodsParam != null ? mSearchGoodsParam.keyword : null;
    }

    public FilterState getFilter() {
        return getFilterState();
    }

    public int getBrandCount() {
        return mHeaderView != null && mHeaderView.mOnSaleBrands != null ? mHeaderView.mOnSaleBrands.size() : 0;
    }

    public void setKeywordArea(String area) {
        this.keywordArea = area;
    }

    @Override
    protected void setChooseProcess(SortModel sortModel) {
        super.setChooseProcess(sortModel);
        // The chosen sort is written into the param and pushed to the presenter before reloading;
        // with no param, only the base class reacts.
        if (mSearchGoodsParam != null) {
            mSearchGoodsParam.sortModel = sortModel;
            getPresenter().setParams(mSearchGoodsParam);
            getPresenter().loadSearchSortData();
        }
    }

    @Override
    public void onGetRecommendStoreAndBrand(List<SearchRecommendBrand> brandList, List<MpStoreInfo> storeList) {
        // Ensures mHeaderView is not null before setData.
        getHeaderView();
        mHeaderView.setData(brandList, storeList);
    }

    @Override
    public void onGetSearchProductListSuccess(List<SearchGoodsModel> list, boolean isFirstPage) {
        super.onGetSearchProductListSuccess(list, isFirstPage);
        // Later pages never fire either runnable.
        if (!isFirstPage) {
            return;
        }
        // Example: a first page with no goods but two brands in the header counts as found, so the
        // success runnable runs. No goods and no brands or stores runs the no-data runnable
        // instead.
        boolean empty = (list == null || list.isEmpty()) && !hasHeaderData();
        Runnable listener = empty ? mOnSearchNoDataListener : mOnSearchSuccessListener;
        if (listener != null) {
            listener.run();
        }
    }

    @Override
    public void onGetProductListFail(JalsaLiaException error) {
        super.onGetProductListFail(error);
        // A failed load-more keeps the goods already shown; only a failed first load shows the
        // fail view.
        if (!getPresenter().isLoadMore()) {
            setFailViewVisible();
        }
    }

    @Override
    protected void showEmptyState() {
        // An empty result uses the same view as a failure.
        setFailViewVisible();
    }

    @Override
    protected void setupItemExtraClickListener() {
        // the page stack records where the opened goods was found
        goodsListView.setOnItemExtraClickListener((model, bean, position) -> {
            CpPageV2.Stack pageStack = StatisticsV2.getInstance().getPageStack(mContext);
            // With no page stack nothing is recorded. Otherwise the area is replaced with the
            // keyword area and the item's position, so position 3 is stored as "3".
            if (pageStack != null) {
                pageStack.area = new CpPageV2.AreaStack();
                pageStack.area.area_one = new CpPageV2.Area().areaName(keywordArea);
                pageStack.area.area_two = new CpPageV2.Area().index(position + "");
            }
        });
    }

    public interface OnSearchListener {
        void onSearch(String keyword);
    }
}
