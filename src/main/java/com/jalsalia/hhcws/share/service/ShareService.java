/*
 * Static, synchronous wrappers for the share-related server endpoints. Each method fills a request
 * param object, wraps it in a UrlFactory, sets the endpoint on it and posts through ApiRequest.
 * ApiRequest deserializes the reply into the ApiResponseObj type described by an anonymous
 * TypeToken subclass, which keeps the generic argument that erasure would otherwise drop. No
 * method keeps state between calls, and each lets any failure escape as an Exception. All but
 * batchGoodsShareInfo return the raw response for the caller to check; that one method unwraps the
 * reply into a list.
 */
package com.jalsalia.hhcws.share.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.home.model.GetShareV1Result;
import com.jalsalia.hhcws.home.model.HotGoodsShareResult;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.model.GetShareV1Param;
import com.jalsalia.hhcws.share.model.NewShareChannel;
import com.jalsalia.hhcws.share.model.ShareBrandNewParam;
import com.jalsalia.hhcws.share.model.ShareBrandParam;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.model.ShareChannelParam;
import com.jalsalia.hhcws.share.model.ShareCouponParam;
import com.jalsalia.hhcws.share.model.ShareFlowParam;

import java.util.ArrayList;
import java.util.List;

public class ShareService {

    /**
     * These endpoints are kept as constants and used by getShareChannel and getShareV1; every
     * other method passes its endpoint inline.
     */
    private static final String GET_SHARECHANNEL = "https://api.shop.example/wdg/share/show_channel/v2";
    private static final String GET_SHARE_V1 = "https://api.shop.example/wdg/share/v1";


    /**
     * Unlike the other methods, this one first converts the brand param with toNewParam, and that
     * result, not the param itself, goes into the UrlFactory.
     */
    public static ApiResponseObj<ShareBrandResult> shareBrandV2(Context context, ShareBrandParam param) throws Exception {
        NewApiParam newApiParam = param.toNewParam();
        UrlFactory urlFactory = new UrlFactory(newApiParam);
        urlFactory.setService("https://api.shop.example/wdg/share/brand/v3");
        return ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<ShareBrandResult>>() {
                }.getType());
    }

    /**
     * The caller's ShareFlowParam is sent as built, and the reply has the same ShareBrandResult
     * shape as shareBrandV2.
     */
    public static ApiResponseObj<ShareBrandResult> shareFlowV1(Context context, ShareFlowParam param) throws Exception {
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService("https://api.shop.example/wdg/share/ad_flow/v2");
        return ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<ShareBrandResult>>() {
                }.getType());
    }

    /**
     * 分享销量排行榜
     **/
    public static ApiResponseObj<ShareBrandResult> shareStoreList(Context context, ShareFlowParam param) throws Exception {
        // Same param type and response shape as shareFlowV1; only the endpoint differs.
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService("https://api.shop.example/wdg/share/mp_store/v2");
        return ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<ShareBrandResult>>() {
                }.getType());
    }

    /**
     * 增长按钮信息
     **/
    public static ApiResponseObj getGrowthV1(Context context) throws Exception {
        // An empty NewApiParam is sent, so the request carries no fields set by this method.
        NewApiParam param = new NewApiParam();
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService("https://api.shop.example/wdg/user/share/get_growth/v1");
        // The TypeToken names the raw ApiResponseObj, so data is left untyped and the caller must
        // interpret it.
        return ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj>() {
                }.getType());
    }

    /**
     * 获取商品分享信息
     */
    public static ApiResponseObj<GoodsBean.StoreShareInfo> getGoodsShareInfo(Context context, String adId, String goodsId, int type) throws Exception {
        ShareBrandNewParam param = new ShareBrandNewParam();
        // A null or empty adId leaves the field at its ShareBrandNewParam default rather than
        // overwriting it.
        if (!TextUtils.isEmpty(adId)) {
            param.adId = adId;
        }
        param.goodsId = goodsId;
        // The type argument is passed through as shareMode, unchanged and unchecked.
        param.shareMode = type;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService("https://api.shop.example/wdg/share/goods/v4");
        return ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<GoodsBean.StoreShareInfo>>() {
                }.getType());
    }

    /**
     * 批量获取商品分享信息
     */
    public static List<GoodsBean.StoreShareInfo> batchGoodsShareInfo(Context context, String adId, String gids) throws Exception {
        ShareBrandNewParam param = new ShareBrandNewParam();
        // The empty-adId rule here is the same as in getGoodsShareInfo.
        if (!TextUtils.isEmpty(adId)) {
            param.adId = adId;
        }
        // gids is a single string holding the ids for the whole batch; it is sent as given,
        // without being split or validated here.
        param.gids = gids;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService("https://api.shop.example/wdg/store/goods/share/v3");
        ApiResponseObj<GoodsShareInfo> responseObj = ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<GoodsShareInfo>>() {
                }.getType());
        // A reply that is not successful yields a new empty list, so the caller cannot tell a
        // failure from an empty result. On success, the server's list is returned as it came.
        return (responseObj.isSuccess() ? responseObj.data.list : new ArrayList<>());
    }

    /**
     * Mirrors the reply's data object, whose list field holds the per-goods share info that
     * batchGoodsShareInfo returns.
     */
    public static class GoodsShareInfo {
        public List<GoodsBean.StoreShareInfo> list;
    }


    /**
     * The caller's ShareChannelParam is sent as given, and the reply is read as NewShareChannel.
     */
    public static ApiResponseObj<NewShareChannel> getShareChannel(Context context, ShareChannelParam shareChannelParam) throws Exception {
        UrlFactory urlFactory = new UrlFactory(shareChannelParam);
        urlFactory.setService(GET_SHARECHANNEL);
        return ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<NewShareChannel>>() {
                }.getType());
    }

    /**
     * 分享品牌今日上新
     */
    public static ApiResponseObj<ShareBrandResult> shareTop100(Context context, String adId) throws Exception {
        // Here adId is assigned even when null or empty, unlike in getGoodsShareInfo, which skips
        // an empty one.
        ShareChannelParam param = new ShareChannelParam();
        param.adId = adId;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService("https://api.shop.example/wdg/share/top100/v2");
        return ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<ShareBrandResult>>() {
                }.getType());
    }

    /**
     * 获取小程序分享图
     */
    public static ApiResponseObj<ShareBrandResult> getCouponShareMiniInfo(Context context, String couponNo) throws Exception {
        // Only the coupon number is sent, and the reply uses the shared ShareBrandResult shape.
        ShareCouponParam param = new ShareCouponParam();
        param.couponNo = couponNo;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService("https://api.shop.example/wdg/share/coupon/v2");
        return ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<ShareBrandResult>>() {
                }.getType());
    }

    /**
     * 获取畅销推荐分享图
     */
    public static ApiResponseObj<ShareBrandResult> shareHotGoods(Context context, String adId, String entranceAdId) throws Exception {
        // Both adId and entranceAdId go into the param. shareLimitedGoods builds the same param
        // and differs only in its endpoint.
        ShareChannelParam param = new ShareChannelParam();
        param.adId = adId;
        param.entranceAdId = entranceAdId;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService("https://api.shop.example/wdg/share/hot_goods/v2");
        return ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<ShareBrandResult>>() {
                }.getType());
    }

    /**
     * 获取限时魅力分享图
     */
    public static ApiResponseObj<ShareBrandResult> shareLimitedGoods(Context context, String adId, String entranceAdId) throws Exception {
        ShareChannelParam param = new ShareChannelParam();
        param.adId = adId;
        param.entranceAdId = entranceAdId;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService("https://api.shop.example/wdg/share/in_vogue/v2");
        return ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<ShareBrandResult>>() {
                }.getType());
    }

    /**
     * 获取畅销推荐分享海报分享图
     */
    public static ApiResponseObj<HotGoodsShareResult> shareHotGoodsPoster(Context context, String zoneid, String entranceAdId) throws Exception {
        ShareChannelParam param = new ShareChannelParam();
        // This method fills the param with zoneid instead of adId, and its reply is read as
        // HotGoodsShareResult rather than ShareBrandResult.
        param.zoneId = zoneid;
        param.entranceAdId = entranceAdId;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService("https://api.shop.example/wdg/share/standard_brand/v2");
        return ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<HotGoodsShareResult>>() {
                }.getType());
    }
    /**
     * Sends the caller's GetShareV1Param to the GET_SHARE_V1 endpoint and returns the reply typed
     * as GetShareV1Result.
     */
    public static ApiResponseObj<GetShareV1Result> getShareV1(Context context, GetShareV1Param param) throws Exception {
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_SHARE_V1);
        return ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<GetShareV1Result>>() {
                }.getType());
    }

}
