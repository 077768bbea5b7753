/*
 * Describes a store's profile: its name, icon and description, the addresses of its web page and
 * QR code, share images, mini-program paths and a list of brand entries to show when sharing. The
 * outer class and ShareBrand both implement Serializable, so the whole object, brand list
 * included, can go through Java serialization. Several yes/no settings are kept as ints rather
 * than booleans.
 */
package com.jalsalia.hhcws.store.model.result;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreDetail implements Serializable {
    public String storeId;
    public String storeName;
    public String storeIconUrl;
    public String storeDesc;
    /**
     * "storeUrl": "惠喵商家主页h5的地址",
     */
    public String storeUrl;
    /**
     * "storeQrCodeUrl": "惠喵商家主页h5的二维码图片地址",
     */
    public String storeQrCodeUrl;
/**
* "brandList": [
{
     * "brandImage": "图片地址",
     * "brandName":"品牌描述",
     * "adId":"商品ad id",
     * "type":"广告类型 1: 自营品牌, 2:爆品
* }
* ]
*/
    public ArrayList<ShareBrand> brandList;

    /**
     * One brand entry of brandList; it is Serializable so that the enclosing StoreDetail stays
     * serializable as a whole.
     */
    public static class ShareBrand implements Serializable {
        public String brandImage;
        public String brandName;
        public String adId;
        public int type;
    }

    /**
     * "wechatCodeUrl": "微信分享图标",
     */
    public String wechatCodeUrl;
    /**
     * "allowModify":"是否允许修改信息"
     */
    public int allowModify;
    /**
     * "isAutoSale":"是否自动上架"
     */
    public int isAutoSale;
    /**
     * "miniStorePath":"商家分享小程序路径"
     */
    public String miniStorePath;
    /**
     * "miniStoreUrl":"商家分享小程序代码,用于分享商品"
     */
    public String miniStoreUrl;

    /**
     * "miniCodeImage":"小程序二维码图片"
     */
    public String miniCodeImage;
    /**
     * "isShowVisitor":"是否显示访客"
     */
    public int isShowVisitor;
}
