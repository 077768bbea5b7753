/*
 * Builds event-specific key/value maps and hands each one to BuryPointManager.submit. submit adds
 * device fields, serialises the map to JSON and queues the event for timed upload. Each helper
 * creates a fresh HashMap, so the fields that submit writes into it never reach a caller's map.
 * Numbers are converted with String.valueOf because the extend map holds only strings.
 */
package com.jalsalia.hhcws.bury;

import android.text.TextUtils;

import com.jalsalia.hhcws.cart.presenter.CartPresenter;

import java.util.HashMap;

public class BuryPointUtils {
    public static void  indexClick(String buttonType){
        HashMap<String,String> ext = new HashMap<>();
        ext.put("buttonType",buttonType);
        // buttonType is the only caller-supplied field; submit adds the device fields to this same
        // map.
        BuryPointManager.getInstance().submit(BuryPointConstants.INDEX_BUTTON_CLICK,ext);
    }

    public static void indexTabSelected(String classify,String classId){
        HashMap<String,String> ext = new HashMap<>();
        ext.put("classify",classify);
        ext.put("classId",classId);
        BuryPointManager.getInstance().submit(BuryPointConstants.INDEX_BRAND_TAB,ext);
    }
    public static void login( String userLoginType,String succ,String msg){
        HashMap<String,String> ext = new HashMap<>();
        ext.put("userLoginType",userLoginType);
        ext.put("succ",succ);
        ext.put("msg",msg);
        BuryPointManager.getInstance().submit(BuryPointConstants.LOGIN_SUCCESS,ext);
    }
    public static void pageShare(String name ,String adId,String shareType,String shareMode){
        HashMap<String,String> ext = new HashMap<>();
        ext.put("adId",adId);
        ext.put("shareType",shareType);
        ext.put("shareMode",shareMode);
        // The caller supplies the event name, so this one helper can record different share events
        // with the same three fields.
        BuryPointManager.getInstance().submit(name,ext);
    }

    /**
     * 推荐商品
     * @param num 点击items卡片数
     * @param type 类型  1 热门推荐  2 猜你喜欢
     * @param source  0表示原始的跳转路径
     */
    public static void goodsPersonalizedRecommend(int num,int type,String source){
        HashMap<String,String> ext = new HashMap<>();
        // The keys differ from the parameter names: num is sent as pageNum and type as show_type.
        ext.put("pageNum",String.valueOf(num));
        ext.put("show_type",String.valueOf(type));
        ext.put("source",source);
        BuryPointManager.getInstance().submit(BuryPointConstants.GOODS_HOT_RECOMMEND,ext);
    }

    /**
     * 搜索
     * search_type:
     * 1: 搜索商品
     * 2: 搜品牌商品
     * 3: 搜索品牌
     */
    public static void search(String keyword,int type){
        HashMap<String,String> ext = new HashMap<>();
        ext.put("keyword",keyword);
        ext.put("search_type",String.valueOf(type));
        BuryPointManager.getInstance().submit(BuryPointConstants.SEARCH,ext);
    }

    /**
     * 支付回调
     * "adId":"243",
     * "goodsId":"12345678",
     * "succ": "true",
     * "msg": "",
     * "orderSn": "723456789"
     */
    public static void payCallBack(String adId,String goodsId,String msg,String orderSn){
        HashMap<String,String> ext = new HashMap<>();
        ext.put("adId",adId);
        ext.put("goodsId",goodsId);
        // Example: an empty msg gives succ=true and no msg key, while msg "timeout" gives
        // succ=false and msg=timeout.
        if(TextUtils.isEmpty(msg)){
            ext.put("succ","true");
        }else{
            ext.put("succ","false");
            ext.put("msg",msg);
        }

        ext.put("orderSn",orderSn);
        BuryPointManager.getInstance().submit(BuryPointConstants.PAYRESULT,ext);
    }
    /**
     * 购物内加入购物车
     * @param cartBuryPointInfo
     */
    public static void addCart(CartPresenter.CartBuryPointInfo cartBuryPointInfo){
        HashMap<String,String> ext = new HashMap<>();
        ext.put("adId",cartBuryPointInfo.adId);
        ext.put("goodsId",cartBuryPointInfo.goodsId);
        ext.put("succ",cartBuryPointInfo.succ);
        ext.put("msg",cartBuryPointInfo.msg);
        // The event name comes from the info object, so the caller decides which add-cart event is
        // recorded.
        BuryPointManager.getInstance().submit(cartBuryPointInfo.buryPointName,ext);
    }

    /**
     * 品流新的点击事件
     * @param adId
     * @param clickType
     */
    public static void newBrandFlowClick(String adId,int clickType){
        HashMap<String,String> ext = new HashMap<>();
        ext.put("adId",adId);
        ext.put("clickType",String.valueOf(clickType));
        BuryPointManager.getInstance().submit(BuryPointConstants.FLOW_BRAND_NEW_CLICK,ext);
    }

    public static void accessTimePage(String adId,String goodsId,String accessPage,long stayTime){
        HashMap<String,String> ext = new HashMap<>();
        ext.put("adId",adId);
        ext.put("goodsId",goodsId);
        ext.put("accessPage",accessPage);
        ext.put("stayTime",String.valueOf(stayTime));
        // This literal equals BuryPointConstants.ACCESSPAGE_TIME, so it records the same event as
        // that constant.
        BuryPointManager.getInstance().submit("wdg_accesspage_time",ext);
    }
}
