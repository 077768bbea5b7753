/*
 * Runs the favorites network calls for the brand and goods screens and turns their results into
 * list models. Each public request stores its view callback and calls asyncTask with a method id.
 * onConnection maps that id to a MyFavoriteService call, and onProcessData routes the response
 * back: list results go to IBrandListView, while delete and add results go to IBrandDeleteView or
 * to a toast. Brand results become a sales section and a no-sale section, each a header followed
 * by its brands. The goods list is paged, and each successful response sets mFavPage and
 * mPageTotal.
 */
package com.jalsalia.hhcws.favorite.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.favorite.adapter.BrandListAdapter;
import com.jalsalia.hhcws.favorite.model.BrandInfo;
import com.jalsalia.hhcws.favorite.model.BrandListResult;
import com.jalsalia.hhcws.favorite.model.FavGoodsListResult;
import com.jalsalia.hhcws.favorite.model.FavProductInfo;
import com.jalsalia.hhcws.favorite.service.MyFavoriteService;
import com.jalsalia.hhcws.favorite.view.IBrandDeleteView;
import com.jalsalia.hhcws.favorite.view.IBrandListView;

import java.util.ArrayList;
import java.util.List;

public class MyFavoritePresenter extends BaseTaskPresenter {

    //品牌列表
    private final int GET_BRANDLIST = 0x10010;
    //品牌删除
    private final int DELETE_BRAND = 0x10011;

    //商品列表
    private final int GET_FAVPRODUCTLIST = 0x10012;
    //商品删除
    private final int DELETE_FAVGOODS = 0x10013;
    //商品添加
    private final int ADD_FAVGOODS = 0x10014;

    private Context mContext;

    /**
     * Only the latest view passed to a list request is kept. Responses go to whichever view is
     * registered when they arrive.
     */
    private IBrandListView mBrandListView;

    /**
     * Delete and add requests share this field, so overlapping calls report to the last view
     * registered.
     */
    private IBrandDeleteView mDeleteView;

    /**
     * The page requested by the next goods load. It starts at 1 and is overwritten by the page the
     * server returns.
     */
    private int mFavPage = 1;
    private int mPageTotal;


    public MyFavoritePresenter(Context context) {
        mContext = context;
    }

    public void getBrandList(IBrandListView view) {
        mBrandListView = view;
        asyncTask(GET_BRANDLIST);
    }

    public void getFavProductList(IBrandListView view) {
        mBrandListView = view;
        asyncTask(GET_FAVPRODUCTLIST);
    }

    public void deleteBrand(String brandId, IBrandDeleteView view) {
        mDeleteView = view;
        asyncTask(DELETE_BRAND, brandId);
    }

    public void deleteFavGoods(String goodsId, IBrandDeleteView view) {
        mDeleteView = view;
        asyncTask(DELETE_FAVGOODS, goodsId);
    }

    public void addFavGoods(String goodsId, IBrandDeleteView view) {
        mDeleteView = view;
        asyncTask(ADD_FAVGOODS, goodsId);
    }

    public void resetPage() {
        mFavPage = 1;
    }

    public void addPage() {
        mFavPage = mFavPage + 1;
    }

    public int getFavPage() {
        return mFavPage;
    }

    /**
     * Before any goods response mPageTotal is 0, so this is already true at page 1. At page 2 of 3
     * it is false; after addPage moves to page 3 it becomes true.
     */
    public boolean isLastPage() {
        return mFavPage >= mPageTotal;
    }

    @Override
    public Object onConnection(int method, Object... params) throws Exception {

        switch (method) {
            case GET_BRANDLIST:
                return MyFavoriteService.getBrandList(mContext);
            case DELETE_BRAND:
                // params[0] is the String that the matching public method handed to asyncTask.
                return MyFavoriteService.deleteBrandBatch(mContext, (String) params[0]);
            case GET_FAVPRODUCTLIST:
                // The request reads mFavPage when it runs, so addPage or resetPage must be called
                // before getFavProductList.
                return MyFavoriteService.getFavGoodsList(mContext, mFavPage);
            case DELETE_FAVGOODS:
                return MyFavoriteService.deleteFavGoodsBatch(mContext, (String) params[0]);
            case ADD_FAVGOODS:
                return MyFavoriteService.addFavGoodsBatch(mContext, (String) params[0]);
            default:
                return super.onConnection(method, params);
        }
    }

    @Override
    public void onProcessData(int method, Object result, Object... params) throws Exception {
        switch (method) {
            case GET_BRANDLIST:
                ApiResponseObj<BrandListResult> listResult = (ApiResponseObj<BrandListResult>) result;
                // Without a list view the result is dropped. A successful response with null data
                // still reaches the view as an empty list through initBrandListData.
                if (mBrandListView != null) {
                    if (listResult.isSuccess()) {
                        BrandListResult data = listResult.data;
                        initBrandListData(data);
                    } else {
                        mBrandListView.getError();
                    }
                }
                break;
            case DELETE_BRAND:
                ApiResponseObj<String> detResult = (ApiResponseObj<String>) result;
                // A failure shows the server message whether or not a delete view is set. A
                // success only notifies the view.
                if (detResult.isSuccess()) {
                    if (mDeleteView != null) {
                        mDeleteView.deleteSuccess();
                    }
                } else {
                    ToastUtils.showToast(detResult.msg);
                }
                break;

            case GET_FAVPRODUCTLIST:
                ApiResponseObj<FavGoodsListResult> goodsResult = (ApiResponseObj<FavGoodsListResult>) result;
                if (mBrandListView != null) {
                    if (goodsResult.isSuccess()) {
                        FavGoodsListResult data = goodsResult.data;
                        // A successful response with null data calls no view method and leaves the
                        // paging fields unchanged.
                        if (data != null) {
                            mFavPage = data.page;
                            mPageTotal = data.pageTotal;
                            initFavGoodsListData(data);
                        }
                    } else {
                        mBrandListView.getError();
                    }
                }
                break;
            case DELETE_FAVGOODS:
                ApiResponseObj<String> delResult = (ApiResponseObj<String>) result;
                if (delResult.isSuccess()) {
                    if (mDeleteView != null) {
                        mDeleteView.deleteSuccess();
                    }
                } else {
                    ToastUtils.showToast(delResult.msg);
                }
                break;
            case ADD_FAVGOODS:
                ApiResponseObj<String> addGoodsResult = (ApiResponseObj<String>) result;
                if (addGoodsResult.isSuccess()) {
                    if (mDeleteView != null) {
                        mDeleteView.addSuccess();
                    }
                } else {
                    ToastUtils.showToast(addGoodsResult.msg);
                }
                break;
        }
        // The base class handles every id after the cases above.
        super.onProcessData(method, result, params);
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
    public void onException(int method, Exception e, Object... params) {
        super.onException(method, e, params);
    }

    //按在售与非在售分组生成列表数据
    private void initBrandListData(BrandListResult data) {
        // Example: two sales brands and one noSales brand give five models. They are a sales
        // header with data 2, two items marked isSaled true, a no-sale header with data 1, and one
        // item marked false. A null or empty group adds no header. isSaled is written onto the
        // response objects themselves.
        List<BaseAdapterModel> tmpList = new ArrayList<>();

        if (data == null) {
            mBrandListView.getBrandList(tmpList);
            return;
        }

        List<BrandInfo> sProducts = data.sales;
        List<BrandInfo> nsProducts = data.noSales;

        //sales
        if (sProducts != null && !sProducts.isEmpty()) {
            BaseAdapterModel brandHead = new BaseAdapterModel();
            brandHead.setType(BrandListAdapter.BRAND_SALE_T_TYPE);
            // A header's data is its group's brand count rather than a BrandInfo, so instanceof
            // BrandInfo checks skip headers.
            brandHead.setData(sProducts.size());
            tmpList.add(brandHead);

            for (BrandInfo tmp : sProducts) {
                tmp.isSaled = true;
                BaseAdapterModel brandInfo = new BaseAdapterModel();
                brandInfo.setType(BrandListAdapter.BRAND_ITEM_TYPE);
                brandInfo.setData(tmp);
                tmpList.add(brandInfo);
            }
        }

        //nosale
        if (nsProducts != null && !nsProducts.isEmpty()) {
            BaseAdapterModel brandHeadO = new BaseAdapterModel();
            brandHeadO.setType(BrandListAdapter.BRAND_NOSALE_T_TYPE);
            brandHeadO.setData(nsProducts.size());
            tmpList.add(brandHeadO);

            for (BrandInfo tmp : nsProducts) {
                tmp.isSaled = false;
                BaseAdapterModel brandInfo = new BaseAdapterModel();
                brandInfo.setType(BrandListAdapter.BRAND_ITEM_TYPE);
                brandInfo.setData(tmp);
                tmpList.add(brandInfo);
            }
        }

        mBrandListView.getBrandList(tmpList);
    }


    /**
     * Wraps each goods item, in server order, in a model of type 65554. The result goes through
     * the same getBrandList callback that the brand list uses.
     */
    private void initFavGoodsListData(FavGoodsListResult data) {
        List<BaseAdapterModel> tmpList = new ArrayList<>();

        if (data == null) {
            mBrandListView.getBrandList(tmpList);
            return;
        }

        List<FavProductInfo> products = data.goods;

        if (products != null && !products.isEmpty()) {
            for (FavProductInfo tmp : products) {
                BaseAdapterModel brandInfo = new BaseAdapterModel();
                brandInfo.setType(65554);
                brandInfo.setData(tmp);
                tmpList.add(brandInfo);
            }
        }

        mBrandListView.getBrandList(tmpList);
    }

}
