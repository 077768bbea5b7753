/*
 * Builds the state behind the today's-sale screen and handles its clicks, exposing the fields to
 * data binding through notifyPropertyChanged. loadData drives the screen: it asks for recommended
 * ids, splits them into a few flip cards at the top and a paged list below, and reports both to
 * statistics. In parallel it loads the category tabs and, when logged in, the store switcher. The
 * switcher decides whether sharing is enabled. Click handlers open product detail, run the
 * add-to-cart or buy-now flow after login, and build mini-program or poster shares from server
 * share info.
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
import com.jalsalia.hhcws.checkout.presenter.CheckoutPresenter;
import com.jalsalia.hhcws.home.model.GetShareV1Result;
import com.jalsalia.hhcws.home.model.RecommendCategoryModel;
import com.jalsalia.hhcws.home.model.StoreTabSwitcher;
import com.jalsalia.hhcws.home.model.TodaySaleFlipDataWrapper;
import com.jalsalia.hhcws.home.presenter.StoreTabSwitcherPresenter;
import com.jalsalia.hhcws.home.ui.TodaySaleActivity;
import com.jalsalia.hhcws.home.view.IStoreTabSwitcherView;
import com.jalsalia.hhcws.home.widget.ShareTodaySaleCardView;
import com.jalsalia.hhcws.home.widget.SimpleShareDialog;
import com.jalsalia.hhcws.home.widget.TodaySaleSharePosterDialog;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TodaySaleViewModel extends BaseObservable {


    /**
     * Owning screen; its listView receives the selected category and the list ids once the
     * recommend request succeeds.
     */
    TodaySaleActivity activity;
    /**
     * Used only for the recommend-ids request; the other requests in this class each create their
     * own presenter.
     */
    private ProductListPresenter presenter;
    private List<RecommendCategoryModel> categoryList = new ArrayList<>();
    /**
     * Replaced as a whole by setSnapshotGoods once the flip-card goods arrive, not filled in
     * place.
     */
    private List<TodaySaleFlipDataWrapper> snapshotGoods = new ArrayList<>();
    /**
     * Optional id set through setDefaultGoodsId before loadData; when present it is placed first
     * in the list and kept out of the flip cards.
     */
    private String defaultGoodsId;
    /**
     * Ids shown in the paged list under the flip cards, in display order; cleared at the start of
     * each loadData and filled in its success callback.
     */
    private List<String> defaultGoodsIdsList = new ArrayList<>();
    /**
     * Built-in first tab; its goodsIds field is filled only after the recommend request succeeds.
     */
    private RecommendCategoryModel defaultCategory;
    private RecommendCategoryModel selectCategory;
    private boolean shareEnabled;
    private StoreTabSwitcher storeTabSwitcher;

    /**
     * The selected category starts as the default tab, so bindings have a non-null category before
     * any request returns.
     */
    public TodaySaleViewModel(TodaySaleActivity activity) {
        this.activity = activity;
        presenter = new ProductListPresenter(activity);
        defaultCategory = new RecommendCategoryModel();
        defaultCategory.cate3Name = "精选";
        // Sentinel id; onClickCategoryGoods reports a null category id when it sees this value.
        defaultCategory.cate3Ids = "HHC_DEFAULT_RECOMMEND_CATEGORY_ID";
        setSelectCategory(defaultCategory);

    }

    /**
     * The store-switch and category requests are started first and run independently. Only the
     * recommend-ids request below feeds the flip cards and the list.
     */
    public void loadData() {
        loadStoreSwitch();
        loadCategory();
        // Both lists are reset before the request so that the success callback starts from empty.
        defaultGoodsIdsList.clear();
        snapshotGoods.clear();
        SimpleProgressDialog.show(activity);
        RecommendGoodsIdsListParam param = new RecommendGoodsIdsListParam();
        param.appendType = 2;
        param.scence = RecommendGoodsIdsListParam.Scence.TODAYSALE.value;
        param.isAutoAddTop = false;
        param.isAutoAddSpecialGoods = false;
        presenter.getRecommendGoodsIds(param, new ProductListPresenter.IRequestRecommendGoodsIdsListner() {
            @Override
            public void onSuccess(RecommendGoodsIdsListResult result) {
                // The count covers every returned item, including types not kept as goods ids
                // below.
                int count = result.list.size();
                ActiveRecommendListParam recommendListParam = new ActiveRecommendListParam(param.scence + "", "", count + "");
                StatisticsV2.getInstance().uploadCpEventV2(activity, CpEventV2.recommend_goods_list, recommendListParam);


                // Only items of type 1 or 3 are treated as goods ids; other types are dropped
                // here.
                List<String> goodsIdList = new ArrayList<>();
                for (RecommendGoodsIdsListResult.Item item : result.list) {
                    if (item.type == 1 || item.type == 3) {
                        goodsIdList.add(item.value);
                    }
                }


                // Maps a goods id to its index in goodsIdList. This local map shadows the field of
                // the same name, and insertion order fixes the order of ids sent in
                // loadSnapshtGoods.
                LinkedHashMap<String, Integer> snapshotGoods = new LinkedHashMap<>();
                // List.remove(Object) drops only the first matching id. If the default id is not
                // among the results, it is still added at the head of the list.
                if (!TextUtils.isEmpty(defaultGoodsId)) {
                    defaultGoodsIdsList.add(defaultGoodsId);
                    goodsIdList.remove(defaultGoodsId);
                }
                // Example with 11 ids a0..a10 and no default id: a1, a0 and a2 become flip cards
                // at positions 1, 0 and 2.
                if (goodsIdList.size() >= 3) {
                    snapshotGoods.put(goodsIdList.get(1), 1);
                    snapshotGoods.put(goodsIdList.get(0), 0);
                    snapshotGoods.put(goodsIdList.get(2), 2);

                }
                // Continuing with 11 ids, the list gets a3, a4 and a5. a7, a6 and a8 become flip
                // cards, then a9 and a10 go to the list. The result is a list of [a3, a4, a5, a9,
                // a10] and six flip cards.
                if (goodsIdList.size() >= 9) {
                    defaultGoodsIdsList.addAll(goodsIdList.subList(3, 6));
                    snapshotGoods.put(goodsIdList.get(7), 7);
                    snapshotGoods.put(goodsIdList.get(6), 6);
                    snapshotGoods.put(goodsIdList.get(8), 8);
                    defaultGoodsIdsList.addAll(goodsIdList.subList(9, goodsIdList.size()));
                } else {
                    // Reached with 3 to 8 ids: indexes 0..2 are already flip cards and the rest go
                    // to the list. With fewer than 3 ids there are no flip cards, so every id goes
                    // to the list.
                    defaultGoodsIdsList.addAll(goodsIdList.subList(goodsIdList.size() >= 3 ? 3 : 0, goodsIdList.size()));
                }
                // The comma-joined ids are also reported as recommended_goodsId when a goods item
                // in this tab is clicked.
                defaultCategory.goodsIds = TextUtils.join(",", defaultGoodsIdsList);
                // The default category is set again even if it is already selected, so that bound
                // views are notified that its goodsIds changed.
                setSelectCategory(defaultCategory);
                loadSnapshtGoods(snapshotGoods);
                activity.listView.setCategoryModel(selectCategory);
                activity.listView.setGoodsIds(defaultGoodsIdsList);
                // The list can load page 1 only after the category and ids are set on it, which is
                // why these three calls run in this order.
                activity.listView.loadGoodsList(1);
            }

            @Override
            public void onError(String msg) {
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Nothing is requested when logged out, so the switcher and the share flag keep whatever they
     * last held.
     */
    public void loadStoreSwitch() {
        if (Session.isLogin()) {
            IStoreTabSwitcherView iStoreTabSwitcherView = new IStoreTabSwitcherView() {

                @Override
                public void onCallback(StoreTabSwitcher switcher) {
                    setStoreTabSwitcher(switcher);
                }

                @Override
                public void onException(String errorMsg) {
                    // A failure clears the switcher, which in turn turns sharing off through
                    // refreshShareStatus.
                    setStoreTabSwitcher(null);
                }
            };
            StoreTabSwitcherPresenter presenter = new StoreTabSwitcherPresenter(activity);
            presenter.requestStoreSwitcher(iStoreTabSwitcherView);
        }
    }

    /**
     * Requests goods for the flip-card ids in the map's insertion order, with one page of 20, then
     * wraps each returned item with its original index.
     */
    private void loadSnapshtGoods(LinkedHashMap<String, Integer> snapshotGoods) {
        List<String> goodsIdList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : snapshotGoods.entrySet()) {
            goodsIdList.add(entry.getKey());
        }
        BrandGoodsParam param = new BrandGoodsParam();
        param.goodsIds = TextUtils.join(",", goodsIdList);
        param.pageNum = 1;
        param.pageSize = 20;
        new ProductListPresenter(activity).loadGetGoodsData(param, new ProductListPresenter.IGetGoodsByIdsListListener() {
            @Override
            public void onSuccess(NormalProductListModel result) {
                List<TodaySaleFlipDataWrapper> snapshotGoodsList = new ArrayList<>();
                if (result.getGoods() != null) {
                    for (GoodsBean goodsBean : result.getGoods()) {
                        TodaySaleFlipDataWrapper wrapper = new TodaySaleFlipDataWrapper();
                        wrapper.goods = goodsBean;
                        // The position comes from the map rather than from the response order. A
                        // goods id missing from the map falls back to position 0.
                        wrapper.position = snapshotGoods.containsKey(goodsBean.getGoodId()) ? snapshotGoods.get(goodsBean.getGoodId()) : 0;
                        snapshotGoodsList.add(wrapper);
                    }
                }
                // The flip cards are published even when the response has no goods, in which case
                // the list is empty.
                setSnapshotGoods(snapshotGoodsList);

                if (result.getGoods() != null) {
                    ActiveListGoodsExposureParam exposureParam = new ActiveListGoodsExposureParam();
                    CpPageV2.AreaStack areaStack = new CpPageV2.AreaStack();
                    areaStack.area_one = new CpPageV2.Area().areaName("todaySaleTop");
                    // Exposure is reported under the area name todaySaleTop, listing the returned
                    // goods ids in response order.
                    exposureParam.area =new ActiveListGoodsExposureParam.Area(areaStack);
                    List<String> goodsIds = new ArrayList<>();
                    for (GoodsBean goodsBean : result.getGoods()) {
                        goodsIds.add(goodsBean.getGoodId());
                    }
                    exposureParam.read_goods_path = goodsIds;
                    StatisticsV2.getInstance().uploadCpEventV2(activity, CpEventV2.list_goods_exposure, exposureParam);
                }
            }

            @Override
            public void onFailed(String msg) {
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * goodsType 0 is sent as the only filter for the category request.
     */
    public void loadCategory() {
        TodaySaleCategoryParam param = new TodaySaleCategoryParam();
        param.goodsType = 0;
        new ProductListPresenter(activity).loadTodaySaleCategory(param, new ProductListPresenter.ITodaySaleCategoryListner() {
            @Override
            public void onSuccess(List<RecommendCategoryModel> categoryList) {
                TodaySaleViewModel.this.categoryList.clear();
                // The default tab is always first, on success and on failure alike.
                TodaySaleViewModel.this.categoryList.add(defaultCategory);
                if (categoryList != null) {
                    TodaySaleViewModel.this.categoryList.addAll(categoryList);
                }
                // The same list instance is set again only to fire the binding notification for
                // categoryList.
                setCategoryList(getCategoryList());
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
                TodaySaleViewModel.this.categoryList.clear();
                TodaySaleViewModel.this.categoryList.add(defaultCategory);
                setCategoryList(getCategoryList());
            }
        });
    }

    /**
     * Opens the goods detail, then reports the click under module 01 with a 1-based rank, so
     * position 0 is sent as "1".
     */
    public void onClickFlipperGoods(GoodsBean goods, int position) {
        ProductDetailActivity.startMe(activity, goods.getGoodId());

        ActiveGoodsListGoodsParam goodsParam = new ActiveGoodsListGoodsParam("" + (position + 1), null, goods.getGoodId());
        goodsParam.area = "todaysale";
        goodsParam.module = "01";
        StatisticsV2.getInstance().uploadCpEventV2(activity, CpEventV2.goodsList_goods, goodsParam);
    }

    /**
     * Reports the click like the flip cards but under module 02, adding the category name, its id
     * and the tab's goods id list.
     */
    public void onClickCategoryGoods(GoodsBean goods, RecommendCategoryModel category, int position) {
        ProductDetailActivity.startMe(activity, goods.getGoodId());

        ActiveGoodsListGoodsParam goodsParam = new ActiveGoodsListGoodsParam("" + (position + 1), null, goods.getGoodId());
        goodsParam.area = "todaysale";
        goodsParam.module = "02";
        // The default tab reports no category id, only its name.
        goodsParam.categoryid = "HHC_DEFAULT_RECOMMEND_CATEGORY_ID".equals(category.cate3Ids) ? null : category.cate3Ids;
        goodsParam.categoryname = category.cate3Name;

        goodsParam.recommended_goodsId = category.goodsIds;
        StatisticsV2.getInstance().uploadCpEventV2(activity, CpEventV2.goodsList_goods, goodsParam);
    }

    public void onClickAddCart(GoodsBean item) {
        // The detail request runs only when the login callback reports success. A failed login
        // does nothing more.
        Session.startLogin(activity, (isSuccess, user) -> {
            if (isSuccess) {
                SimpleProgressDialog.show(activity);
                ProductDetailPresenter presenter = new ProductDetailPresenter(activity);
                presenter.getProductDetail(item.getGoodId(), null, new ProductDetailPresenter.RequestProductDetailListner() {
                    @Override
                    public void onSuccess(GoodDetailResult result) {
                        SimpleProgressDialog.dismiss();
                        // goodSizes holds the variant goods passed to the picker. When it is null,
                        // no picker opens and the spinner is already dismissed.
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
     * goodsBeanList holds the variants shown in the picker. The picked goods id is looked up in it
     * again, so a pick outside the list is ignored.
     */
    private void showAddCartPopView(List<GoodsBean> goodsBeanList, GoodsBean item) {
        new ColorSizePopupWindow(activity, goodsBeanList, item.getGoodId())
                .show(new ColorSizePopupWindow.AddCartListener() {

                    @Override
                    public void addCartResult(String goodsId, GoodsBean.SizesBean sizesBean) {
                        // The picker can return no id or no size, and in that case nothing is
                        // bought or added.
                        if (TextUtils.isEmpty(goodsId) || sizesBean == null) {
                            return;
                        }

                        GoodsBean goodsBean = null;
                        for (GoodsBean goodsData : goodsBeanList) {
                            if (goodsData.getGoodId().equals(goodsId)) {
                                goodsBean = goodsData;
                                break;
                            }
                        }
                        if (null == goodsBean) return;

                        // Goods flagged with value 1 skip the cart: the server is asked whether
                        // the user may buy, and if so the user goes straight to buy-now checkout
                        // with the chosen size.
                        if (goodsBean.getIsNewPersonGift() == 1) {//新人礼商品
                            // A lambda can capture only effectively final locals, and goodsBean is
                            // reassigned in the search loop, so a final copy is taken.
                            GoodsBean finalGoodsBean = goodsBean;
                            new CheckoutPresenter(activity).checkCanBuy(goodsBean.getGoodId(), response -> {
                                // A null response ends the flow silently, without a toast.
                                if (response == null) {
                                    return;
                                }
                                if (response.result) {
                                    BuyNowCheckoutActivity.startMe(activity, sizesBean.getSizeId(), null, finalGoodsBean.getGoodId());
                                    Map<String, String> map = new HashMap<>();
                                    map.put("goods_id", finalGoodsBean.getGoodId());
                                    map.put("goods_name", finalGoodsBean.getGoodName());
                                    map.put("size_ids", sizesBean.getSizeId());
                                    // Both the buy-now event and the new-gift add-cart event are
                                    // fired with the same goods and size values.
                                    CpEvent.trig(CpBaseDefine.EVENT_PRODUCT_DETAIL_BUYNOW, map);
                                    CpEvent.trig(CpBaseDefine.EVENT_NEWGIFT_DETAIL_ADDCART, map);
                                } else {
                                    ToastUtils.showToast(response.tips);
                                }
                            });
                        } else {

                            SimpleProgressDialog.show(activity);

                            //埋点
                            Map<String, String> sizesMap = new HashMap<>();
                            // stock state 2: size is out of stock
                            if (sizesBean.getStockState() != 2) {
                                // The size maps to its minimum buy count, so the cart gets that
                                // many units; an out-of-stock size leaves the map empty.
                                sizesMap.put(sizesBean.getSizeId(), sizesBean.getBuyMinNum());
                            }
                            CartPresenter.CartBuryPointInfo buryPointInfo = new CartPresenter.CartBuryPointInfo();
                            buryPointInfo.buryPointName = "wdg_add_cart_goods_detail";
                            buryPointInfo.goodsId = goodsBean.getGoodId();


                            //这个商品加入购物车
                            CartPresenter cartPresenter = new CartPresenter(activity);
                            AddCartParam cartParam = new AddCartParam();
                            cartParam.warehouse = BaseConfig.WAREHOUSE;
                            // The size-to-count map is sent as a JSON string.
                            cartParam.sizeInfo = JsonUtils.parseObj2Json(sizesMap);


                            // Coupon numbers from the regular and VIP coupon lists are merged in
                            // that order and joined with commas. Either list may be null.
                            List<String> couponNoList = new ArrayList<>();
                            if (null != goodsBean.getCouponList()) {
                                for (CouponInfo info : goodsBean.getCouponList()) {
                                    couponNoList.add(info.couponNo);
                                }
                            }
                            if (null != goodsBean.getVipCouponList()) {
                                for (CouponInfo info : goodsBean.getVipCouponList()) {
                                    couponNoList.add(info.couponNo);
                                }
                            }
                            // couponNos is set only when at least one coupon exists; otherwise it
                            // keeps the parameter's default.
                            if (couponNoList.size() != 0) { //有领取优惠券，添加到购物车的时候就绑定
                                cartParam.couponNos = TextUtils.join(",", couponNoList);
                            }

                            cartParam.goodsId = goodsBean.getGoodId();

                            // The add-cart result is handled inside CartPresenter, and this method
                            // continues at once to fire the statistics event.
                            cartPresenter.addCart(buryPointInfo, cartParam);

                            Map<String, String> map = new HashMap<>();
                            map.put("ad_id", goodsBean.getAdId());
                            map.put("brand_name", goodsBean.getBrandName());
                            map.put("goods_id", goodsBean.getGoodId());
                            map.put("goods_name", goodsBean.getGoodName());
                            map.put("size_ids", sizesBean.getSizeId());
                            // total reports the size's minimum buy count, the same value sent in
                            // sizeInfo.
                            map.put("total", sizesBean.getBuyMinNum());
                            CpEvent.trig(CpBaseDefine.EVENT_PRODUCT_DETAIL_ADDCART, map);
                        }
                    }


                    @Override
                    public void colorSizeChange(String id, GoodsBean.SizesBean sizesBean) {
                        try {
                            // Returns when no id is given; a non-empty id also leads to no action.
                            if (TextUtils.isEmpty(id)) return;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    public void onClickShare() {
        doShare();
    }

    /**
     * Only dialog choice 3 does anything; every other index is ignored.
     */
    public void doShare() {
        new SimpleShareDialog(activity, i -> {
            switch (i) {
                case 3:
                    //分享到小程序
                    shareMini(activity);
                    break;
            }
        }).show();
    }

    /**
     * Scene 14 and the fixed title are sent; the returned share info feeds the poster dialog
     * directly.
     */
    public void doSharePoster() {
        GetShareV1Param param = new GetShareV1Param();
        param.scene = 14;
        param.title = makeShareTitle();
        SharePresenter presenter = new SharePresenter();
        presenter.getNewShareInfo(activity, param, new SharePresenter.NewShareInfoListenr() {

            @Override
            public void onResult(GetShareV1Result result) {
                new TodaySaleSharePosterDialog(activity, result).show();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Runs in two async steps. First the share info is fetched, and only after that the card view
     * is rendered to a bitmap. Each step reports its own failure as a toast.
     */
    private void shareMini(Context context) {
        GetShareV1Param param = new GetShareV1Param();
        param.scene = 14;
        param.title = makeShareTitle();
        SharePresenter presenter = new SharePresenter();
        presenter.getNewShareInfo(context, param, new SharePresenter.NewShareInfoListenr() {
            @Override
            public void onResult(GetShareV1Result result) {
                new ShareTodaySaleCardView(context).render(new IShareView.OnCompleteCallback() {
                    @Override
                    public void onComplete(Bitmap bitmap) {
                        // The same title serves as both the mini-program title and its
                        // description.
                        String title = makeShareTitle();
                        MiniObject miniObject = new MiniObject();
                        miniObject.miniprogramType = result.miniEnv;
                        miniObject.webpageUrl = result.miniShareUrl;
                        miniObject.path = result.miniSharePath;
                        miniObject.title = title;
                        miniObject.description = title;
                        // The rendered bitmap is saved to a temporary file, compressed for the
                        // mini-program share, and only then handed to the share call.
                        String path = ShareViewUtils.saveTempBitmap(context, bitmap);
                        ShareViewUtils.compressTempImageByMiniShare(context, miniObject, path,
                                info1 -> ShareViewUtils.shareMini(activity, info1, null));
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
     * Returns the same fixed title on every call; the poster and mini-program shares both use it.
     */
    private String makeShareTitle() {
        String title = "今日特卖，发现好货";
        return title;
    }

    /**
     * Replaces the list reference and notifies bindings; the callers above pass the list already
     * held in the field.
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

    public void setDefaultGoodsId(String defaultGoodsId) {
        this.defaultGoodsId = defaultGoodsId;
    }


    /**
     * Returns the live list that loadData fills, not a copy.
     */
    public List<String> getDefaultGoodsIdsList() {
        return defaultGoodsIdsList;
    }

    @Bindable
    public boolean isShareEnabled() {
        return shareEnabled;
    }

    /**
     * Normally set through refreshShareStatus rather than directly.
     */
    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
        notifyPropertyChanged(BR.shareEnabled);
    }

    @Bindable
    public StoreTabSwitcher getStoreTabSwitcher() {
        return storeTabSwitcher;
    }

    /**
     * Each change of the switcher, including clearing it to null, recomputes whether sharing is
     * enabled.
     */
    public void setStoreTabSwitcher(StoreTabSwitcher storeTabSwitcher) {
        this.storeTabSwitcher = storeTabSwitcher;
        notifyPropertyChanged(BR.storeTabSwitcher);
        refreshShareStatus();
    }

    /**
     * Sharing is on only when the user is logged in, a switcher is present and its toStorePage()
     * returns true. For example, a failed switcher request sets it to null and turns sharing off.
     */
    public void refreshShareStatus() {
        setShareEnabled(Session.isLogin() && storeTabSwitcher!=null && storeTabSwitcher.toStorePage());
    }
}
