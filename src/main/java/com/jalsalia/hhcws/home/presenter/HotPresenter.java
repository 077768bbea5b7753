/*
 * Loads a paged hot-sale brand list for a view and keeps the rows it shows in one shared list.
 * loadList, refreshList and loadMore build a request from the presenter's current filter, sort and
 * zone fields and start a background task. onConnection runs the service call, and onProcessData
 * rebuilds or extends the row list and then tells the view whether more pages remain. A refresh
 * rebuilds the list with optional header rows (grid, banner, filter bar) ahead of the brand rows,
 * while a load-more only appends. The page counter moves forward before each load-more, is taken
 * from the server's page number on success and is stepped back on failure.
 */
package com.jalsalia.hhcws.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.home.model.GetBrandResult;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.model.HotSellModel;
import com.jalsalia.hhcws.home.model.HotSellParam;
import com.jalsalia.hhcws.home.service.HomeService;
import com.jalsalia.hhcws.home.view.IHotSellView;
import com.jalsalia.hhcws.productlist.event.FollowEvent;
import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.jalsalia.hhcws.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class HotPresenter extends BaseTaskPresenter {

    /**
     * Item total reported by the server and passed to the view with each callback. On refresh it
     * is updated only when the reply carries an item list, so otherwise the previous total is
     * kept.
     */
    private int mTotalNums;

    /**
     * Both task codes run the same service call and differ only in how onProcessData merges the
     * result.
     */
    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_LOAD_MORE = 2;

    private Context mContext;
    private IHotSellView mIHotSellView;

    /**
     * Rows handed out by getModels; the same list object is cleared and refilled, so a holder of
     * it sees changes in place.
     */
    private final List<HotSellModel> mModels;
    private HomeCategory mHomeCategory;
    private boolean mHasMore;
    private int mCurrentPage;
    private int mSaleTimeType;
    private int mSortType;
    private int mDesc;
    /**
     * Copied into each request by createParam, and onProcessData checks that copy on the request
     * param, so a change applies from the next request on.
     */
    public boolean isShowBanner = false;
    private String mZoneId;
    private HotSellModel mEmpty;
    private boolean mShowHeaderAd;

    public HotPresenter(Context context, IHotSellView lv, int saleTimeType) {
        mCurrentPage = 1;
        mModels = new ArrayList<>();
        mContext = context;
        mIHotSellView = lv;
        mSaleTimeType = saleTimeType;
    }

    /**
     * Snapshots the current fields into a request of 10 items per page. The zone id is set only
     * when non-empty, and the category id only when a category is set and is not "all"; otherwise
     * those param fields keep their defaults.
     */
    private HotSellParam createParam() {
        HotSellParam param = new HotSellParam();
        param.pageNum = mCurrentPage;
        param.pageSize = 10;
        param.warehouse = BaseConfig.WAREHOUSE;
        param.saleTimeType = mSaleTimeType;
        if (!TextUtils.isEmpty(mZoneId)) {
            param.zoneId = mZoneId;
        }
        if (mHomeCategory != null && !mHomeCategory.isAll()) {
            param.categoryId = String.valueOf(mHomeCategory.categoryId);
        }
        param.sortType = mSortType;
        param.desc = mDesc;
        param.isShowBanner = isShowBanner;
        return param;
    }

    public void setShowBanner(boolean isShowBanner) {
        this.isShowBanner = isShowBanner;
    }

    /**
     * Resets to page 1 and clears the more flag before requesting, so a null reply leaves the view
     * with no further pages offered.
     */
    public void loadList() {
        mCurrentPage = 1;
        mHasMore = false;
        HotSellParam param = createParam();
        asyncTask(ACTION_REFRESH, param);
    }

    /**
     * Stores the sort order first so the request built by loadList carries it; later refreshes and
     * load-mores keep using it.
     */
    public void loadList(int sortType, int desc) {
        mSortType = sortType;
        mDesc = desc;
        loadList();
    }

    /**
     * Same reset and request as loadList, with the sort order left as it is.
     */
    public void refreshList() {
        mCurrentPage = 1;
        mHasMore = false;
        HotSellParam param = createParam();
        asyncTask(ACTION_REFRESH, param);
    }

    /**
     * The page is advanced before the request goes out, so the request asks for the next page. On
     * failure it is stepped back, so the same page is requested again.
     */
    public void loadMore() {
        mCurrentPage++;
        asyncTask(ACTION_LOAD_MORE, createParam());
    }

    public void setHomeCategory(HomeCategory homeCategory) {
        mHomeCategory = homeCategory;
    }

    public List<HotSellModel> getModels() {
        return mModels;
    }

    /**
     * Sets the follow flag in place on every row whose brand item has type 0, non-null brand info
     * and a brandSn equal to the event's. Rows without data, such as the grid header and filter
     * bar, are skipped, a null event does nothing, and the view is not notified here.
     */
    public void toggleFollowEvent(FollowEvent event) {
        if (null != event) {
            for (HotSellModel model : mModels) {
                BrandItem item = model.getData();
                if (null != item) {
                    if (item.type == 0 && item.brandInfo != null) {
                        if (item.brandInfo.brandSn.equals(event.brandSn)) {
                            item.brandInfo.follow = event.isFollow;
                        }
                    }
                }
            }
        }
    }

    public void setShowHeaderAd(boolean showAd) {
        mShowHeaderAd = showAd;
    }

    public void setZoneId(String zoneId) {
        mZoneId = zoneId;
    }

    @Override
    public Object onConnection(int taskCode, Object... params) throws Exception {
        switch (taskCode) {
            case ACTION_REFRESH:
            case ACTION_LOAD_MORE:
                // params[0] is the HotSellParam that loadList, refreshList or loadMore passed to
                // asyncTask.
                return HomeService.getHotSellList(mContext, (HotSellParam) params[0]);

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
        List<HotSellModel> brandList = null;
        switch (taskCode) {
            case ACTION_REFRESH:
                GetBrandResult brandResult = (GetBrandResult) rs;
                // A refresh always starts from an empty list, even when the response turns out to
                // be null.
                mModels.clear();
                // Uses the request's own param rather than the current fields, so the banner and
                // filter decisions match what was asked for.
                HotSellParam param = (HotSellParam) params[0];
                if (StartupConfiguration.appIndex3X3Switch()) {
                    addGridHeader();
                }
                if (brandResult != null) {
                    List<AdvertModel> topAd = brandResult.bannerAdList;
                    // The banner row is added only for a first-page response that has ads, when
                    // the request asked for a banner.
                    if (!ListUtils.emptyList(topAd) && brandResult.pageNum == 1 && param.isShowBanner) {
                        addBanner(topAd);
                    }
                    // The filter bar row is added only when the request carried no zone id.
                    if (TextUtils.isEmpty(param.zoneId)) {
                        addFilterBar();
                    }
                    if (brandResult.infoList != null) {
                        brandList = assemble(brandResult);
                        mTotalNums = brandResult.totalNum;
                    }
                    if (brandList != null) {
                        mModels.addAll(brandList);
                    }

                    // Compares the page that was requested with the server's page total before the
                    // page is taken from the response. For example, page 1 of 3 gives true, and a
                    // later page 3 of 3 gives false.
                    mHasMore = mCurrentPage < brandResult.pageTotal;
                    mCurrentPage = brandResult.pageNum;
                }
                // The view is called even for a null response, with the flag left false by the
                // reset and the previous total.
                mIHotSellView.refresh(mHasMore, mTotalNums);
                break;

            case ACTION_LOAD_MORE:
                // Appends only, so any header rows added by the last refresh stay at the top.
                brandResult = (GetBrandResult) rs;
                if (brandResult != null) {
                    if (brandResult.infoList != null) {
                        brandList = assemble(brandResult);
                    }
                    if (brandList != null) {
                        mModels.addAll(brandList);
                    }
                    mTotalNums = brandResult.totalNum;
                    mHasMore = mCurrentPage < brandResult.pageTotal;
                    mCurrentPage = brandResult.pageNum;
                }
                // The view is called for a null response too, with the flag and total as they
                // were.
                mIHotSellView.loadMore(mHasMore, mTotalNums);
                break;
        }
        // The base handler runs only after the view has been updated.
        super.onProcessData(taskCode, rs, params);
    }

    /**
     * Header rows carry no data; only their type marks them.
     */
    private void addGridHeader() {
        HotSellModel model = new HotSellModel();
        model.setType(HotSellModel.TYPE_ITEM_GRID);
        mModels.add(model);
    }

    private void addFilterBar() {
        HotSellModel model = new HotSellModel();
        model.setType(HotSellModel.TYPE_ITEM_FILTER);
        mModels.add(model);
    }

    /**
     * The ad list is carried in an otherwise empty brand item.
     */
    private void addBanner(List<AdvertModel> topAdd) {
        HotSellModel model = new HotSellModel();
        BrandItem data = new BrandItem();
        data.bannerAdList = topAdd;
        model.setData(data);
        model.setType(HotSellModel.TYPE_ITEM_BANNER);
        mModels.add(model);
    }

    @Override
    public void onException(int taskCode, Exception e, Object... params) {
        super.onException(taskCode, e, params);
        SimpleProgressDialog.dismiss();
        if (taskCode == ACTION_LOAD_MORE) {
            mCurrentPage--;
        }
        // With no rows at all, no more pages are offered; otherwise the flag from the last success
        // stands.
        if (mModels.isEmpty()) {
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
     * Wraps each brand item of the response in a row and copies the response-level canSeeGoods
     * onto every item, which changes the response's own item objects. Returns null only when the
     * response has no item list.
     */
    private List<HotSellModel> assemble(GetBrandResult brandResult) {

        List<HotSellModel> list = null;

        List<BrandItem> brandInfo = brandResult.infoList;
        if (brandInfo != null) {
            list = new ArrayList<>();
            for (BrandItem brand : brandInfo) {
                brand.canSeeGoods = brandResult.canSeeGoods;
                HotSellModel model = new HotSellModel();
                model.setData(brand);
                // brand type 3 becomes an advert row, brand types 0 and 1 a brand item row; others are skipped
                if (brand.type == 3) {
                    model.setType(HotSellModel.TYPE_ADVERT);
                    list.add(model);
                } else if (brand.type == 0 || brand.type == 1) {
                    model.setType(HotSellModel.TYPE_ITEM_NEW);
                    list.add(model);
                }
            }
        }
        return list;
    }

    private HotSellModel createEmptyModel() {
        HotSellModel hotSellModel = new HotSellModel();
        hotSellModel.setType(HotSellModel.TYPE_EMPTY);
        return hotSellModel;
    }
}
