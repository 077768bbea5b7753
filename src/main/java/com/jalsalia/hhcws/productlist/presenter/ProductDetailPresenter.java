/*
 * Loads a product's detail, its atmosphere data and nearby recommendations through
 * ProductDetailService, and can reopen a size picker to add a product to the cart. Each public
 * request method stores its callback in a field and queues a tagged background task; onConnection
 * runs the matching service call off the main path, and onProcessData routes the result back by
 * the same tag. The callback fields are shared and overwritten on each call, so overlapping
 * requests of one kind report to the latest callback. The add-again flow ends in addCartPresenter,
 * which turns the picked sizes and coupons into an AddCartParam for CartPresenter.
 */
package com.jalsalia.hhcws.productlist.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.cart.model.GoodInfo;
import com.jalsalia.hhcws.cart.model.SizeInfo;
import com.jalsalia.hhcws.cart.model.param.AddCartParam;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.productlist.model.AtmosphereResult;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.model.GoodDetailResult;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.model.PersonalizedRecommendModel;
import com.jalsalia.hhcws.productlist.model.RecommendParam;
import com.jalsalia.hhcws.productlist.service.ProductDetailService;
import com.jalsalia.hhcws.utils.api.ApiResponse;
import com.jalsalia.hhcws.utils.api.PageResponse;
import com.jalsalia.hhcws.widget.SizeInfoPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProductDetailPresenter extends BaseTaskPresenter {

    /**
     * Distinct task tags; onConnection, onProcessData and onException all switch on these to pair
     * a request with its result.
     */
    private final int GET_PRODUCTDETAIL = 0x10010;
    private final int GET_PRODUCTDETAIL_READD = 0x10011;
    private final int GET_ATMOSPHERE = 0x10012;
    private final int GET_NEARBY_RECOMMENDLIST = 0x10013;

    private final Context mContext;

    private RequestProductDetailListner productDetailListener;

    private ApiResponse<AtmosphereResult> atmosphereResponse;
    private ApiResponse<PageResponse<PersonalizedRecommendModel>> personalizedResponse;
    private ApiResponse<NormalProductListModel> productListModelApiResponse;

    /**
     * Uses the application context when no context is given, for the progress dialog and service
     * calls.
     */
    public ProductDetailPresenter() {
        this.mContext = BaseApplication.getAppContext();
    }

    public ProductDetailPresenter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Shows the progress dialog, which onProcessData dismisses when any result arrives; the
     * listener is kept until the next call replaces it.
     */
    public void getProductDetail(String goodsId, String adId, RequestProductDetailListner listener) {
        SimpleProgressDialog.show(mContext);
        productDetailListener = listener;
        asyncTask(GET_PRODUCTDETAIL, goodsId, adId);
    }

    /**
     * Sets no listener. Its result is handled entirely in onProcessData, which opens the size
     * picker, and buryPointName travels as the second task argument into the add-to-cart tracking
     * info.
     */
    public void getProductDetailReAdd(String goodId, String buryPointName) {
        SimpleProgressDialog.show(mContext);
        asyncTask(GET_PRODUCTDETAIL_READD, goodId, buryPointName);
    }

    /**
     * Shows no progress dialog, unlike the detail requests; goodSource is passed boxed and unboxed
     * back to int in onConnection.
     */
    public void getAtmosphere(String goodsId,
                              int goodSource,
                              ApiResponse<AtmosphereResult> apiResponse) {
        this.atmosphereResponse = apiResponse;

        asyncTask(GET_ATMOSPHERE, goodsId, goodSource);
    }

    public void getNearbyRecommendList(RecommendParam param, ApiResponse<NormalProductListModel> apiResponse) {
        this.productListModelApiResponse = apiResponse;
        asyncTask(GET_NEARBY_RECOMMENDLIST, param);
    }

    @Override
    public Object onConnection(int requestId, Object... args) throws Exception {
        switch (requestId) {
            case GET_PRODUCTDETAIL:
                return ProductDetailService.getProductDetail(mContext, (String) args[0], (String) args[1]);
            case GET_PRODUCTDETAIL_READD:
                return ProductDetailService.getProductDetail(mContext, (String) args[0]);
            case GET_ATMOSPHERE:
                return ProductDetailService.getAtmosphere(mContext, (String) args[0], (int) args[1]);
            case GET_NEARBY_RECOMMENDLIST:
                return ProductDetailService.getNearbyRecommendList(mContext, (RecommendParam) args[0]);
            default:
                break;
        }
        return super.onConnection(requestId, args);
    }

    @Override
    public void onProcessData(int requestId, Object data, Object... args) throws Exception {
        // Dismisses for every tag, including atmosphere and recommendation tasks that never showed
        // a dialog.
        SimpleProgressDialog.dismiss();
        switch (requestId) {
            case GET_PRODUCTDETAIL: {
                // With no listener the result is dropped, and the base onProcessData call at the
                // end is skipped too.
                if (productDetailListener == null) {
                    return;
                }
                ApiResponseObj<GoodDetailResult> resp = (ApiResponseObj<GoodDetailResult>) data;
                if (resp.isSuccess()) {
                    productDetailListener.onSuccess(resp.data);
                } else {
                    productDetailListener.onError(resp.msg);
                }
                break;
            }

            case GET_PRODUCTDETAIL_READD: {
                ApiResponseObj<GoodDetailResult> resp = (ApiResponseObj<GoodDetailResult>) data;
                // A success with null data, or an empty size list, shows nothing; only a failed
                // response shows its message.
                if (resp.isSuccess() && resp.data != null) {
                    List<GoodsBean> sizes = resp.data.goodSizes;
                    if (sizes != null && !sizes.isEmpty()) {
                        // Only the first entry of goodSizes is offered in the picker.
                        GoodsBean goodsBean = sizes.get(0);
                        // 弹出窗口
                        SizeInfoPopupWindow mSizeInfoPopupWindow = new SizeInfoPopupWindow(mContext, false);
                        GoodInfo info = getGoodInfo(goodsBean);

                        String buryPointName = null;
                        // Guarded so a task queued with only a goods id still opens the picker,
                        // with a null tracking name.
                        if (args.length >= 2) {
                            buryPointName = (String) args[1];
                        }

                        // Copied into an effectively final local so the lambda can capture it.
                        String finalBuryPointName = buryPointName;
                        mSizeInfoPopupWindow.setAddCartConfirmListener(goodInfo -> {
                            addCartPresenter(goodInfo, finalBuryPointName);
                        });
                        mSizeInfoPopupWindow.show(info);
                    }
                } else {
                    ToastUtils.showToast(resp.msg);
                }
            }
            break;
            case GET_ATMOSPHERE:
                ApiResponseObj<AtmosphereResult> resp1 = (ApiResponseObj<AtmosphereResult>) data;
                // The raw response is forwarded with its tag, so the caller checks success itself.
                if (atmosphereResponse != null) {
                    atmosphereResponse.result(resp1, requestId);
                }
                break;
            case GET_NEARBY_RECOMMENDLIST:
                ApiResponseObj<NormalProductListModel> resp2 = (ApiResponseObj<NormalProductListModel>) data;
                if (productListModelApiResponse != null) {
                    productListModelApiResponse.result(resp2, requestId);
                }
                break;
        }
        super.onProcessData(requestId, data, args);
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
    public void onException(int requestID, Exception e, Object... args) {
        super.onException(requestID, e, args);
        switch (requestID) {
            // Only the two detail requests toast the exception message; the listener's onError is
            // not called from here, and other tags rely on the base handling alone.
            case GET_PRODUCTDETAIL:
            case GET_PRODUCTDETAIL_READD:
                ToastUtils.showToast(e.getMessage());
                break;
        }
    }

    public interface RequestProductDetailListner {

        void onSuccess(GoodDetailResult resp);

        void onError(String msg);
    }

    /**
     * Builds the cart picker model from a detail item. Every size starts as available with
     * quantity 0, so the user picks counts in the popup. Integer.parseInt throws
     * NumberFormatException if a min or max quantity is not a plain integer.
     */
    public GoodInfo getGoodInfo(GoodsBean beanNew) {
        GoodInfo goodInfo = new GoodInfo();
        goodInfo.goodId = beanNew.getGoodId();
        goodInfo.goodImage = beanNew.getGoodImage();
        goodInfo.goodName = beanNew.getGoodName();

        goodInfo.sizeTableId = beanNew.sizeTableId;
        goodInfo.sizeTableImage = beanNew.getSizeTableImage();
        goodInfo.finalPrice = beanNew.getJalsaliaPrice();

        List<SizeInfo> sizes = new ArrayList<>();
        for (GoodsBean.SizesBean sizesBean : beanNew.getSizes()) {
            SizeInfo sizeInfo = new SizeInfo();
            sizeInfo.marketPrice = sizesBean.getMarketPrice();
            sizeInfo.jalsaliaPrice = sizesBean.getJalsaliaPrice();
            sizeInfo.sizeName = sizesBean.getSizeName();
            sizeInfo.sizeId = sizesBean.getSizeId();
            sizeInfo.available = true;
            sizeInfo.num = 0;
            sizeInfo.buyMinNum = Integer.parseInt(sizesBean.getBuyMinNum());
            sizeInfo.buyMaxNum = Integer.parseInt(sizesBean.getBuyMaxNum());
            sizeInfo.stock = sizesBean.getStock();
            sizes.add(sizeInfo);
        }

        goodInfo.sizes = sizes;
        goodInfo.color = beanNew.getColor();
        goodInfo.brandName = beanNew.getBrandName();
        goodInfo.adId = beanNew.getAdId();
        goodInfo.vipCouponList = beanNew.vipCouponList;
        goodInfo.couponList = beanNew.getCouponList();

        // 出售时间
        GoodsBean.VipLimitPmsTips vipLimitPmsTips = beanNew.getVipLimited();
        // Only status 2 with a positive start time gets a sale-start label; otherwise
        // unSaleDateTimeFormat stays unset.
        if (vipLimitPmsTips != null && vipLimitPmsTips.adStatus == 2 && vipLimitPmsTips.adStartTime > 0) {
            Calendar calendar = Calendar.getInstance();
            // The start time is in seconds, so it is scaled to milliseconds; for example
            // 1,700,000,000 becomes 1,700,000,000,000.
            calendar.setTimeInMillis(vipLimitPmsTips.adStartTime * 1000L);
            // Formats month, day, hour and minute in the China locale, then appends a fixed
            // suffix.
            SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
            goodInfo.unSaleDateTimeFormat = sf.format(calendar.getTime()) + " 开抢";
        }

        return goodInfo;
    }

    /**
     * Called from the picker's confirm listener with the edited GoodInfo.
     */
    private void addCartPresenter(GoodInfo goodInfo, String buryPointName) {
        Map<String, Integer> sizeMap = new HashMap<>();
        for (SizeInfo sizeInfo : goodInfo.sizes) {
            // Only sizes with a chosen count and some stock are sent. For sizes A (num 2, stock 5)
            // and B (num 1, stock 0), the map is {A: 2}; a repeated sizeId keeps the last count.
            if (sizeInfo.num > 0 && sizeInfo.stock > 0) {
                sizeMap.put(sizeInfo.sizeId, sizeInfo.num);
            }
        }

        // 提交数据
        SimpleProgressDialog.show(mContext);
        CartPresenter.CartBuryPointInfo buryPointInfo = new CartPresenter.CartBuryPointInfo();
        buryPointInfo.adId = goodInfo.adId;
        buryPointInfo.goodsId = goodInfo.goodId;
        buryPointInfo.buryPointName = buryPointName;

        // A new CartPresenter per add, bound to the same context as this presenter.
        CartPresenter cartPresenter = new CartPresenter(mContext);
        AddCartParam param = new AddCartParam();
        param.warehouse = BaseConfig.WAREHOUSE;
        // The size map is sent as a JSON object string of sizeId to quantity.
        param.sizeInfo = JsonUtils.parseObj2Json(sizeMap);
        // Regular coupons come first, then VIP coupons. For example, couponList [c1, c2] and
        // vipCouponList [v1] give "c1,c2,v1".
        List<String> couponNoList = new ArrayList<>();
        if (goodInfo.couponList != null) {
            for (CouponInfo couponInfo : goodInfo.couponList) {
                couponNoList.add(couponInfo.couponNo);
            }
        }
        if (goodInfo.vipCouponList != null) {
            for (CouponInfo couponInfo : goodInfo.vipCouponList) {
                couponNoList.add(couponInfo.couponNo);
            }
        }
        // With no coupons, couponNos is left unset rather than sent as an empty string.
        if (couponNoList.size() != 0) {
            param.couponNos = TextUtils.join(",", couponNoList);
        }
        param.goodsId = goodInfo.goodId;
        cartPresenter.addCart(buryPointInfo, param);
    }
}
