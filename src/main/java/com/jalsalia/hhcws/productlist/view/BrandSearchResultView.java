/*
 * Shows the product list for one brand, optionally narrowed by a keyword and a sale-time type
 * taken from the launching Intent. initPresenter packs those extras into one BrandGoodsParam,
 * hands it to the presenter and mirrors it into the choose bar. Every later reload, whether from a
 * new keyword in startSearchByKw or a new sort in setChooseProcess, changes that same object,
 * shows a progress dialog and asks the presenter for data again. Presenter callbacks keep the
 * brand info for sharing, show the fail view on empty or failed results, and report each loaded
 * page of goods as an exposure event.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SearchGoodsModel;
import com.jalsalia.hhcws.productlist.model.SortModel;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌直达查询结果
 */
public class BrandSearchResultView extends BaseProductListView {
    /**
     * Current search keyword. It starts from the "search_keyword" extra, is replaced by
     * startSearchByKw, and is sent with shares and exposure reports.
     */
    private String mKeyword;
    /**
     * Single request object shared with the presenter. It is passed through setParams again after
     * every change, so the presenter loads with the latest keyword and sort.
     */
    private BrandGoodsParam brandGoodsParam;
    private String brandId;
    /**
     * Set only after the brand request succeeds. Until then onShareClik does nothing beyond the
     * empty-list check.
     */
    private BrandInfo brandInfo;
    /**
     * Area name written into the page statistics stack when an item extra is clicked. It defaults
     * to "keyword" and can be replaced through setKeywordArea.
     */
    private String keywordArea="keyword";
    public BrandSearchResultView(Context context) {
        super(context);
    }
    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mKeyword = getIntent().getStringExtra("search_keyword");
        // saleTimeType is not declared here, so it is an inherited field. A missing extra leaves
        // it 0, which onShareClik labels as on-sale goods.
        saleTimeType = getIntent().getIntExtra("saleTimeType", 0);
        brandId = getIntent().getStringExtra("brandId");
        String adId = getIntent().getStringExtra("adId");
        brandGoodsParam = new BrandGoodsParam();
        brandGoodsParam.brandId = brandId;
        brandGoodsParam.adId=adId;
        brandGoodsParam.keyword = mKeyword;
        brandGoodsParam.saleTimeType = String.valueOf(saleTimeType);
        // A fresh SortModel means the first load runs with no sort chosen.
        brandGoodsParam.sortModel = new SortModel();
        getPresenter().setParams(brandGoodsParam);
        if (getChooseBarView() != null) {
            getChooseBarView().setBrandId(brandId);
            // The bar's own default is -1, meaning unset. Passing this extra, which defaults to 0,
            // means the bar always forwards a sale-time type to its filter panel.
            getChooseBarView().setSaleTimeType(getIntent().getIntExtra("saleTimeType", 0));
            getChooseBarView().setKeyword(mKeyword);
        }
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void startSearchByKw(String keyword) {
        mKeyword = keyword;
        brandGoodsParam.keyword = keyword;
        // Changing the keyword drops the previous filter conditions and the bar's sort highlight,
        // so the new search starts from a plain state. The dialog is shown before the load starts.
        brandGoodsParam.resetCondition();
        if (getChooseBarView() != null) {
            getChooseBarView().reset();
        }
        SimpleProgressDialog.show(mContext);
        getPresenter().setParams(brandGoodsParam);
        getPresenter().loadSearchSortData();
    }

    @Override
    protected void showEmptyState() {
        setFailViewVisible();
    }

    @Override
    public void onGetBrandListSucess(BrandInfo brandInfo) {
        super.onGetBrandListSucess(brandInfo);
        this.brandInfo = brandInfo;
        // The goods count is copied from the presenter's total so the shared brand card carries
        // the number of goods found.
        this.brandInfo.goodTypeNum = getPresenter().getTotalNum();
        if (getChooseBarView() != null) {
            getChooseBarView().setAdId(brandInfo.adId);
        }
    }

    @Override
    public void onGetSearchProductListSuccess(List<SearchGoodsModel> searchList, boolean hasNext) {
        handleSearchSuccessCommon(searchList, hasNext);
        //searchList转换普通的List<GoodsBean>， 用于数据上报
        List<GoodsBean> goodsBeans = extractGoodsBeans(searchList);
        reportGoodsListExposure(goodsBeans);
    }


@Override
    public void onGetProductListFail(JalsaLiaException error) {
        super.onGetProductListFail(error);
        // After the base handling, the fail view is forced visible, and the server's detail
        // message is toasted when one is present.
        setFailViewVisible();
        if (error != null && !TextUtils.isEmpty(error.detailMsg)) {
            ToastUtils.showToast(error.detailMsg);
        }
    }



    public void onShareClik() {


        // Sharing an empty result is refused with a tip toast.
        if (getPresenter().getTotalNum() == 0) {
            ToastUtils.showToast(getContext().getString(R.string.search_share_tips2));
            return;
        }
        if (brandInfo != null) {
            brandInfo.brandId = brandId;
            // Any saleTimeType other than 0 is labelled as upcoming goods; for example 1 gives
            // "预告商品".
            brandInfo.goodsType = saleTimeType == 0 ? "在售商品" : "预告商品";
            FilterState filterState = getFilterState();
            if(filterState!=null){
                // The share carries the sort currently applied to the list, replacing whatever
                // sort the filter state held.
                filterState.sort=brandGoodsParam.sortModel;
            }
            String cpSharePage=CpBaseDefine.EVENT_GOODLIST_SHARE_BRAND_PRICE_MAKEUP_MODE;
            BrandShareSupport.getInstance().getBrandImageInfo(mContext, brandGoodsParam,
                    brandInfo, cpSharePage, mKeyword, filterState,-1,"wdg_share_brand_list");
            Map<String, String> shareBrand = new HashMap<>();
            shareBrand.put("brand_id", brandInfo.brandId);
            shareBrand.put("brand_name", brandInfo.brandName);
            shareBrand.put("ad_id", brandInfo.adId);
            CpEvent.trig(CpBaseDefine.EVENT_GOODLIST_SHARE_BRAND, shareBrand);
        }
    }

    @Override
    protected void setChooseProcess(SortModel sortModel) {
        super.setChooseProcess(sortModel);
        // After the base class handles the new sort, the list is reloaded with it.
        startLoadProcess(sortModel);
    }

    private void startLoadProcess(SortModel sortModel) {
        // The sort is written into the shared param before setParams so the next load uses it. It
        // can be null, because ChooseBarView sets its sort to null when the sales sort is switched
        // off.
        brandGoodsParam.sortModel = sortModel;
        SimpleProgressDialog.show(mContext);
        getPresenter().setParams(brandGoodsParam);
        getPresenter().loadSearchSortData();
    }
    public void setKeywordArea(String area){
        this.keywordArea=area;
    }

    @Override
    protected void setupItemExtraClickListener() {
        // Item extra clicks only record the statistics area. The first level is keywordArea and
        // the second is the item position as a string, so position 3 gives "3". Nothing is
        // recorded when there is no page stack.
        goodsListView.setOnItemExtraClickListener((model, bean, position) -> {
            CpPageV2.Stack pageStack = StatisticsV2.getInstance().getPageStack(mContext);
            if (pageStack != null) {
                pageStack.area = new CpPageV2.AreaStack();
                pageStack.area.area_one = new CpPageV2.Area().areaName(keywordArea);
                pageStack.area.area_two = new CpPageV2.Area().index(position+ "");
            }
        });
    }

    /**
     * 商品列表曝光
     */
    private void reportGoodsListExposure(List<GoodsBean> goodsBeans) {
        Map<String, String> pv = new HashMap<>();
        // mAdId is an inherited field. pageNum reads the presenter's current page at the moment
        // the report is built.
        pv.put("adId", mAdId);
        pv.put("keyword", getKeyword());
        pv.put("pageNum",String.valueOf(getPresenter().getCurrentPage()));
        if (!ListUtils.emptyList(goodsBeans)) {
            // goodsId is a comma-joined list of the page's goods ids. It is left out when the page
            // is empty.
            String goodsIds = Utils.appendExtraCommaInListItem(goodsBeans, GoodsBean::getGoodId);
            pv.put("goodsId", goodsIds);
        }
        // show_type is "2" for grid layout and "1" for list, the same codes ChooseBarView reports
        // when the layout is toggled.
        pv.put("show_type",WholesalePreferenceUtils.getGridStyle(mContext)?"2":"1");
        BuryPointManager.getInstance().submit("wdg_goods_list", pv);
    }
    @Override
    protected int provideLayoutResId() {
        return R.layout.view_brand_search_result_layout;
    }
}
