/*
 * Backs the EDLP screen's data binding. loadData starts the store-switch, category and
 * recommended-id requests together. The recommendation callback splits the returned ids in two: up
 * to six snapshot goods, which loadSnapshtGoods fetches for the top flipper, and the remaining
 * ids, which become the default category's list that the activity's list view loads from page 1.
 * Results reach the layout through Bindable getters whose setters call notifyPropertyChanged with
 * the matching BR id. Click handlers open product detail, search, sharing or a color/size
 * add-to-cart flow and upload statistics events, and the share flag is recomputed each time the
 * store tab switcher is set.
 */
package com.jalsalia.hhcws.home.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sharesdk.MiniObject;
import com.jalsalia.hhcws.BR;
import com.jalsalia.hhcws.cart.model.param.AddCartParam;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.checkout.activity.BuyNowCheckoutActivity;
import com.jalsalia.hhcws.checkout.model.CheckCanBuyResponse;
import com.jalsalia.hhcws.checkout.presenter.CheckoutPresenter;
import com.jalsalia.hhcws.home.model.GetShareV1Result;
import com.jalsalia.hhcws.home.model.RecommendCategoryModel;
import com.jalsalia.hhcws.home.model.StoreTabSwitcher;
import com.jalsalia.hhcws.home.model.TodaySaleFlipDataWrapper;
import com.jalsalia.hhcws.home.presenter.StoreTabSwitcherPresenter;
import com.jalsalia.hhcws.home.ui.EdlpActivity;
import com.jalsalia.hhcws.home.view.IStoreTabSwitcherView;
import com.jalsalia.hhcws.home.widget.ShareEdlpCardView;
import com.jalsalia.hhcws.productlist.activity.NewSearchProductListActivity;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.model.GoodDetailResult;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.model.TodaySaleCategoryParam;
import com.jalsalia.hhcws.productlist.presenter.ProductDetailPresenter;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.ranking.view.IShareView;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListParam;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListResult;
import com.jalsalia.hhcws.share.model.GetShareV1Param;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveGoodsListGoodsParam;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveListGoodsExposureParam;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveRecommendListParam;
import com.jalsalia.hhcws.widget.ColorSizePopupWindow;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EdlpViewModel extends BaseObservable {

    /**
     * Host screen. It is the Context for every presenter, dialog and statistics call, and its
     * listView receives the category and ids produced by loadData.
     */
    EdlpActivity activity;
    /**
     * Used only for the recommended-id request in loadData; the other loads create their own
     * ProductListPresenter instances.
     */
    private ProductListPresenter presenter;
    /**
     * loadCategory refills this list so the default category is always element 0, followed by any
     * server categories.
     */
    private List<RecommendCategoryModel> categoryList = new ArrayList<>();
    private RecommendCategoryModel selectCategory; // 当前选中的
    private RecommendCategoryModel defaultCategory; // 默认的，就是c位推荐
    /**
     * Comma-separated ids set through setDefaultGoodsId. loadData places them ahead of the
     * recommended ids in the default category's list, so they must be set before loadData to take
     * effect.
     */
    private String insertGoodsIds; // 插入的favids
    /**
     * Flipper entries at the top of the screen; setSnapshotGoods replaces the whole list when the
     * snapshot request succeeds.
     */
    private List<TodaySaleFlipDataWrapper> snapshotGoods = new ArrayList<>();
    /**
     * Ids shown in the default category's list: the inserted ids followed by the recommended ids
     * past the first six. This same list instance is handed to the list view, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<String> insertGoodsIdsList = new ArrayList<>();

    private boolean shareEnabled; // 分享功能是否启用

    /**
     * Null until a logged-in switch request succeeds, and reset to null when that request fails;
     * both cases feed refreshShareStatus.
     */
    private StoreTabSwitcher storeTabSwitcher; // 门店tab条开关

    public EdlpViewModel(EdlpActivity activity) {
        this.activity = activity;
        presenter = new ProductListPresenter(activity);
        // The default category carries a fixed id string that onClickCategoryGoods recognises. It
        // is selected right away so bindings read a non-null selectCategory before any request
        // returns.
        defaultCategory = new RecommendCategoryModel();
        defaultCategory.cate3Name = "C位推荐";
        defaultCategory.cate3Ids = "HHC_DEFAULT_RECOMMEND_CATEGORY_ID";
        setSelectCategory(defaultCategory);
    }


    /**
     * Starts three independent requests whose callbacks can finish in any order: the store switch,
     * the category tabs, and the recommended goods ids that drive both the flipper and the default
     * list.
     */
    public void loadData() {
        loadStoreSwitch();
        loadCategory();
        // Both lists are emptied before the request, so a reload does not append to the previous
        // result.
        insertGoodsIdsList.clear();
        snapshotGoods.clear();
        // In the code here, the dialog is dismissed only in the error paths of this request and of
        // the snapshot request.
        SimpleProgressDialog.show(activity);
        RecommendGoodsIdsListParam param = new RecommendGoodsIdsListParam();
        param.appendType = 2;
        param.scence = RecommendGoodsIdsListParam.Scence.EDLP.value;
        param.isAutoAddTop = false;
        param.isAutoAddSpecialGoods = false;
        param.goodsType = 1;
        presenter.getRecommendGoodsIds(param, new ProductListPresenter.IRequestRecommendGoodsIdsListner() {
            @Override
            public void onSuccess(RecommendGoodsIdsListResult result) {
                int scence = param.scence;
                int showNum = result.list.size();
                // Reports the scene and the number of items the server returned, counted before
                // the type filter below.
                ActiveRecommendListParam activeParam = new ActiveRecommendListParam(scence+"","",showNum+"");
                StatisticsV2.getInstance().uploadCpEventV2(activity, CpEventV2.recommend_goods_list, activeParam);

                Set<String> needRemoveIds = new HashSet<>();
                if (!TextUtils.isEmpty(insertGoodsIds)) {
                    Collections.addAll(needRemoveIds,insertGoodsIds.split(","));
                }
                List<String> goodIdsList = new ArrayList<>();

                // Only items of type 1 or 3 contribute goods ids; items of any other type are
                // dropped and never shown.
                for (RecommendGoodsIdsListResult.Item item : result.list) {
                    if (item.type == 1 || item.type == 3) {
                        goodIdsList.add(item.value);
                    }
                }

                // This local list shadows the snapshotGoods field. It holds ids, while the field
                // is filled with goods later by loadSnapshtGoods.
                List<String> snapshotGoods = new ArrayList<>(); // 这些商品用来显示快照
                // The first six ids go to the flipper. With ten ids g1..g10 the flipper gets
                // g1..g6; with four ids it gets all four and the list below gets none of them.
                if (goodIdsList.size() >= 6) {
                    snapshotGoods.addAll(goodIdsList.subList(0, 6));
                } else {
                    snapshotGoods.addAll(goodIdsList);
                }

                // Worked example: insertGoodsIds "a,b" and recommended ids g1..g8 give rsp = [a,
                // b, g7, g8], so the list starts with the inserted ids. With six or fewer
                // recommended ids only the inserted ids remain, and with neither the list is
                // empty.
                List<String> rsp = new ArrayList<>();
                // 原先插进来的favid
                if (!TextUtils.isEmpty(insertGoodsIds)) {
                    Collections.addAll(rsp, insertGoodsIds.split(","));
                }
                // 把前6个之后的插进来
                if (goodIdsList.size() > 6) {
                    rsp.addAll(goodIdsList.subList(6, goodIdsList.size()));
                }
                insertGoodsIdsList.clear();
                insertGoodsIdsList.addAll(rsp);
                // The joined ids are stored on the default category, so the list view and the
                // recommended_goodsId statistic in onClickCategoryGoods see the same ids.
                defaultCategory.goodsIds = TextUtils.join(",", insertGoodsIdsList);
                // Selecting the default category again resets any tab the user had picked, so a
                // reload always shows the recommendation list.
                EdlpViewModel.this.setSelectCategory(defaultCategory);
                EdlpViewModel.this.loadSnapshtGoods(snapshotGoods); // 取前6个请求快照
                EdlpViewModel.this.activity.listView.setCategoryModel(EdlpViewModel.this.selectCategory);
                EdlpViewModel.this.activity.listView.setGoodsIds(EdlpViewModel.this.insertGoodsIdsList);
                // The category and ids are handed to the list view before page 1 is requested, so
                // the first page is loaded for the new data.
                EdlpViewModel.this.activity.listView.loadGoodsList(1);
            }

            @Override
            public void onError(String msg) {
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast(msg);
            }
        });

    }

    /**
     * Only logged-in users request the switch. When the user is logged out, the stored switcher is
     * left as it was and share status is not recalculated here.
     */
    public void loadStoreSwitch() {
        if (Session.isLogin()) {
            StoreTabSwitcherPresenter presenter = new StoreTabSwitcherPresenter(activity);
            presenter.requestStoreSwitcher(new IStoreTabSwitcherView() {
                @Override
                public void onCallback(StoreTabSwitcher storeTabSwitcher) {
                    EdlpViewModel.this.setStoreTabSwitcher(storeTabSwitcher);
                }

                @Override
                public void onException(String excpetion) {
                    // A failed request clears the switcher, which turns sharing off through
                    // refreshShareStatus.
                    EdlpViewModel.this.setStoreTabSwitcher(null);
                }
            });
        }
    }


    /**
     * Fetches the goods for up to six snapshot ids in one request; a pageSize of 20 lets a single
     * page cover them all.
     */
    private void loadSnapshtGoods(final List<String> snapshotGoodsIds) {
        BrandGoodsParam param = new BrandGoodsParam();
        param.goodsIds = TextUtils.join(",", snapshotGoodsIds);
        param.pageNum = 1;
        param.pageSize = 20;
        ProductListPresenter presenter = new ProductListPresenter(activity);
        presenter.loadGetGoodsData(param, new ProductListPresenter.IGetGoodsByIdsListListener() {
            @Override
            public void onSuccess(NormalProductListModel goodsListModel) {
                List<TodaySaleFlipDataWrapper> list = new ArrayList<>();
                if (goodsListModel.getGoods() != null) {
                    for (GoodsBean goods : goodsListModel.getGoods()) {
                        TodaySaleFlipDataWrapper wrapper = new TodaySaleFlipDataWrapper();
                        wrapper.goods = goods;
                        // Position is the goods' index in the requested id order, not in the
                        // response order. For example, with requested ids [g1..g6] a returned g3
                        // gets position 2. A returned id that was not requested falls back to 0.
                        wrapper.position = snapshotGoodsIds.contains(goods.getGoodId()) ? snapshotGoodsIds.indexOf(goods.getGoodId()) : 0;
                        list.add(wrapper);
                    }
                }
                // Replaces the field and notifies the binding even when the response had no goods,
                // which leaves the flipper empty.
                setSnapshotGoods(list);

                if(goodsListModel.getGoods() != null) {
                    ActiveListGoodsExposureParam exposureParam = new ActiveListGoodsExposureParam();

                    // Exposure is reported under area todaySaleTop, with the goods ids in the
                    // order the server returned them.
                    CpPageV2.AreaStack areaStack = new CpPageV2.AreaStack();
                    areaStack.area_one = new CpPageV2.Area().areaName("todaySaleTop");
                    exposureParam.area = new ActiveListGoodsExposureParam.Area(areaStack);

                    List<String> goodsIds = new ArrayList<>();
                    for (GoodsBean goods : goodsListModel.getGoods()) {
                        goodsIds.add(goods.getGoodId());
                    }
                    exposureParam.read_goods_path = goodsIds;

                    StatisticsV2.getInstance().uploadCpEventV2(activity, CpEventV2.list_goods_exposure,exposureParam);
                }
            }

            @Override
            public void onFailed(String msg) {
                // A snapshot failure also dismisses the progress dialog shown in loadData and
                // shows the message.
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Rebuilds the category tabs, always with the default category first.
     */
    public void loadCategory() {
        TodaySaleCategoryParam param = new TodaySaleCategoryParam();
        param.goodsType = 1;
        ProductListPresenter presenter = new ProductListPresenter(activity);
        presenter.loadTodaySaleCategory(param, new ProductListPresenter.ITodaySaleCategoryListner() {
            @Override
            public void onSuccess(List<RecommendCategoryModel> list) {
                categoryList.clear();
                categoryList.add(defaultCategory);
                if (list != null) {
                    categoryList.addAll(list);
                }
                // Passes the same list back to its setter only to fire the BR.categoryList
                // notification, since the list was changed in place.
                setCategoryList(getCategoryList());

            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
                // On failure the tabs still show the default category alone.
                categoryList.clear();
                categoryList.add(defaultCategory);
                setCategoryList(getCategoryList());
            }
        });


    }


    /**
     * index is zero-based and is reported as a 1-based position, so index 0 uploads "1". Module 01
     * marks the flipper click.
     */
    public void onClickFlipperGoods(GoodsBean goods,int index) {
        ProductDetailActivity.startMe(activity, goods.getGoodId());

        ActiveGoodsListGoodsParam param = new ActiveGoodsListGoodsParam(((index + 1)+""),null,goods.getGoodId());
        param.area = "todaysale";
        param.module = "01";

        StatisticsV2.getInstance().uploadCpEventV2(activity,CpEventV2.goodsList_goods,param);
    }

    /**
     * Uploads the same event as the flipper click, but with module 02 and the category details
     * attached.
     */
    public void onClickCategoryGoods(GoodsBean goods, RecommendCategoryModel category, int index) {
        ProductDetailActivity.startMe(activity, goods.getGoodId());

        ActiveGoodsListGoodsParam param = new ActiveGoodsListGoodsParam(((index + 1)+""),
                null,
                goods.getGoodId());
        param.area = "todaysale";
        param.module = "02";
        // The default category's fixed id is reported as null, so a category id is sent only for
        // categories that came from the server.
        param.categoryid = "HHC_DEFAULT_RECOMMEND_CATEGORY_ID".equals(category.cate3Ids)?null:category.cate3Ids;
        param.categoryname = category.cate3Name;
        // For the default category this is the joined id string built in loadData; for other
        // categories it is whatever their goodsIds hold.
        param.recommended_goodsId = category.goodsIds;
        StatisticsV2.getInstance().uploadCpEventV2(activity,CpEventV2.goodsList_goods,param);

    }

    public void onClickAddCart(final GoodsBean item) {
        // Everything below runs inside the login callback, and nothing happens unless the user
        // ends up logged in. The product detail supplies the variants (goodSizes) for the popup;
        // when there are none, the dialog is closed and no popup appears.
        Session.startLogin(activity, (isLogin, userInfo) -> {
            if (isLogin) {
                SimpleProgressDialog.show(activity);
                ProductDetailPresenter presenter = new ProductDetailPresenter(activity);
                presenter.getProductDetail(item.getGoodId(), null, new ProductDetailPresenter.RequestProductDetailListner() {
                    @Override
                    public void onSuccess(GoodDetailResult result) {
                        SimpleProgressDialog.dismiss();
                        if (result.goodSizes != null) {
                            showAddCartPopView(result.goodSizes, item);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        SimpleProgressDialog.dismiss();
                        ToastUtils.showToast(msg);
                    }
                });
            }
        });

    }

    /**
     * colorEntities are the variants from the detail response. The popup reports the chosen goods
     * id and size, which are matched back to one of these variants.
     */
    private void showAddCartPopView(List<GoodsBean> colorEntities, GoodsBean goods) {
        ColorSizePopupWindow popupWindow = new ColorSizePopupWindow(activity, colorEntities, goods.getGoodId());
        popupWindow.show(new ColorSizePopupWindow.AddCartListener() {
            @Override
            public void addCartResult(final String goodId, final GoodsBean.SizesBean sizesEntity) {
                // A missing goods id, a missing size or an id not found among the variants each
                // end the flow without any message.
                if (TextUtils.isEmpty(goodId)) {
                    return;
                }
                if (sizesEntity == null) {
                    return;
                }
                GoodsBean targetGoodsBean = null;
                for (GoodsBean goodsBean : colorEntities) {
                    if (goodsBean.getGoodId().equals(goodId)) {
                        targetGoodsBean = goodsBean;
                        break;
                    }
                }
                if (targetGoodsBean == null) {
                    return;
                }
                final GoodsBean finalGoodsItem = targetGoodsBean;
                // New-person gifts skip the cart. The server first checks whether the user may
                // still buy; if so, the user goes straight to buy-now checkout with the chosen
                // size, and otherwise the returned tips are shown. A null response does nothing.
                if (finalGoodsItem.getIsNewPersonGift() == 1) {
                    //新人礼判断限购
                    CheckoutPresenter presenter = new CheckoutPresenter(activity);
                    presenter.checkCanBuy(finalGoodsItem.getGoodId(), (CheckCanBuyResponse response) -> {
                        if (response == null) {
                            return;
                        }
                        if (response.result) {
                            // 新人礼去结算页
                            BuyNowCheckoutActivity.startMe(activity, sizesEntity.getSizeId(), null, finalGoodsItem.getGoodId());
                            //收银台打点
                            Map<String, String> ctpProperties = new HashMap<>();
                            ctpProperties.put("goods_id", finalGoodsItem.getGoodId());
                            ctpProperties.put("goods_name", finalGoodsItem.getGoodName());
                            ctpProperties.put("size_ids", sizesEntity.getSizeId());
                            //老收银台
                            CpEvent.trig(CpBaseDefine.EVENT_PRODUCT_DETAIL_BUYNOW, ctpProperties);
                            //新人礼收银台打点
                            CpEvent.trig(CpBaseDefine.EVENT_NEWGIFT_DETAIL_ADDCART, ctpProperties);
                        } else {
                            ToastUtils.showToast(response.tips);
                        }
                    });
                } else {
                    //加购
                    SimpleProgressDialog.show(activity);
                    // Maps the size id to its minimum purchase quantity. When stockState is 2 the
                    // size is left out, and the request is sent with an empty map.
                    Map<String, String> sizeMap = new HashMap<>();
                    //售罄或缺货的商品为0
                    if (sizesEntity.getStockState() != 2) {
                        sizeMap.put(sizesEntity.getSizeId(), sizesEntity.getBuyMinNum());
                    }
                    CartPresenter.CartBuryPointInfo buryPointInfo = new CartPresenter.CartBuryPointInfo();
                    buryPointInfo.buryPointName = "wdg_add_cart_goods_detail";
                    buryPointInfo.goodsId = finalGoodsItem.getGoodId();
                    CartPresenter presenter = new CartPresenter(activity);
                    AddCartParam param = new AddCartParam();
                    param.warehouse = BaseConfig.WAREHOUSE;
                    param.sizeInfo = JsonUtils.parseObj2Json(sizeMap);

                    // Coupon numbers from the normal list and then the VIP list are joined with
                    // commas; for example, coupon c1 and VIP coupon v1 give "c1,v1". couponNos
                    // stays unset when there are none.
                    List<String> couponNos = new ArrayList<>();
                    if (finalGoodsItem.getCouponList() != null) {
                        for (CouponInfo couponInfo : finalGoodsItem.getCouponList()) {
                            couponNos.add(couponInfo.couponNo);
                        }
                    }
                    if (finalGoodsItem.getVipCouponList() != null) {
                        for (CouponInfo couponInfo : finalGoodsItem.getVipCouponList()) {
                            couponNos.add(couponInfo.couponNo);
                        }
                    }
                    if (couponNos.size() != 0) {
                        param.couponNos = TextUtils.join(",", couponNos);
                    }
                    param.goodsId = finalGoodsItem.getGoodId();
                    presenter.addCart(buryPointInfo, param);
                    // Tracking records the chosen size and its minimum quantity as total. It fires
                    // right after addCart is called, without waiting for the add-cart result.
                    Map<String, String> ctpProperties = new HashMap<>();
                    ctpProperties.put("ad_id", finalGoodsItem.getAdId());
                    ctpProperties.put("brand_name", finalGoodsItem.getBrandName());
                    ctpProperties.put("goods_id", finalGoodsItem.getGoodId());
                    ctpProperties.put("goods_name", finalGoodsItem.getGoodName());
                    ctpProperties.put("size_ids", sizesEntity.getSizeId());
                    ctpProperties.put("total", sizesEntity.getBuyMinNum());
                    CpEvent.trig(CpBaseDefine.EVENT_PRODUCT_DETAIL_ADDCART, ctpProperties);
                }

            }

            @Override
            public void colorSizeChange(String goodId, GoodsBean.SizesBean entity) {
                try {
                    TextUtils.isEmpty(goodId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //搜索
    public void onClickSearch() {
        NewSearchProductListActivity.startMe(activity);
    }

    public void onClickShare() {
        shareMini(activity);
    }

    //分享小程序
    private void shareMini(Context context) {
        // Requests share info for scene 17 with the fixed title; the response supplies the
        // mini-program environment, URL and path used below.
        GetShareV1Param param = new GetShareV1Param();
        param.scene = 17;
        param.title = makeShareTitle();
        new SharePresenter().getNewShareInfo(context, param, new SharePresenter.NewShareInfoListenr() {
            @Override
            public void onResult(final GetShareV1Result getShareV1Result) {
                // The card is rendered to a bitmap first. Only after rendering completes is the
                // bitmap saved to a temp file, compressed and shared; a render error shows a toast
                // and nothing is shared.
                new ShareEdlpCardView(context).render(new IShareView.OnCompleteCallback() {
                    @Override
                    public void onComplete(Bitmap bitmap) {
                        String shareTitle = makeShareTitle();
                        MiniObject miniObject = new MiniObject();
                        miniObject.miniprogramType = getShareV1Result.miniEnv;
                        miniObject.webpageUrl = getShareV1Result.miniShareUrl;
                        miniObject.path = getShareV1Result.miniSharePath;
                        miniObject.title = shareTitle;
                        miniObject.description = shareTitle;
                        String path = ShareViewUtils.saveTempBitmap(context, bitmap);
                        ShareViewUtils.compressTempImageByMiniShare(context,
                                miniObject,
                                path,
                                compressedObject -> ShareViewUtils.shareMini(activity, compressedObject, null));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(e.getMessage());
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * The same fixed title serves as the share request title, the mini-program title and its
     * description.
     */
    private String makeShareTitle() {
        return "精选好物，重磅推荐";
    }


    /**
     * Replaces the reference and notifies the binding; callers may pass the existing list to force
     * a refresh.
     */
    public void setCategoryList(List<RecommendCategoryModel> categoryList) {
        this.categoryList = categoryList;
        notifyPropertyChanged(BR.categoryList);
    }

    @Bindable
    public List<RecommendCategoryModel> getCategoryList() {
        return categoryList;
    }

    @Bindable
    public List<TodaySaleFlipDataWrapper> getSnapshotGoods() {
        return snapshotGoods;
    }

    public void setSnapshotGoods(List<TodaySaleFlipDataWrapper> snapshotGoods) {
        this.snapshotGoods = snapshotGoods;
        notifyPropertyChanged(BR.snapshotGoods);
    }

    @Bindable
    public RecommendCategoryModel getSelectCategory() {
        return selectCategory;
    }

    public void setSelectCategory(RecommendCategoryModel selectCategory) {
        this.selectCategory = selectCategory;
        notifyPropertyChanged(BR.selectCategory);
    }

    /**
     * Only stores the ids; they are used on the next loadData and are not applied to the current
     * list.
     */
    public void setDefaultGoodsId(String goodsids) {
        this.insertGoodsIds = goodsids;
    }


    /**
     * Returns the live list that loadData clears and refills and that the list view also holds.
     */
    public List<String> getInsertGoodsIdsList() {
        return insertGoodsIdsList;
    }


    @Bindable
    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
        notifyPropertyChanged(BR.shareEnabled);
    }

    @Bindable
    public StoreTabSwitcher getStoreTabSwitcher() {
        return storeTabSwitcher;
    }

    /**
     * Every switcher change, null included, re-evaluates sharing.
     */
    public void setStoreTabSwitcher(StoreTabSwitcher storeTabSwitcher) {
        this.storeTabSwitcher = storeTabSwitcher;
        notifyPropertyChanged(BR.storeTabSwitcher);
        refreshShareStatus();
    }

    // 刷新分享按钮状态
    public void refreshShareStatus(){
        // Sharing is on only when the user is logged in, the switcher exists and its toStorePage()
        // returns true; a logged-out user always gets false.
        boolean showShare = Session.isLogin() && storeTabSwitcher!=null && storeTabSwitcher.toStorePage();
        // The field is written here and again by setShareEnabled, which also fires the
        // BR.shareEnabled notification.
        shareEnabled = showShare;
        setShareEnabled(showShare);
    }
}
