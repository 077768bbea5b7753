package com.jalsalia.hhcws.share.model;

import android.graphics.Bitmap;

/**
 * Share response data; shareBitmap is a decoded image held in memory alongside the returned URLs.
 */
public class ShareBrandResult {
    public String shareTitle;
    public String shareTips;
    public String shareUrl;
    public String shareImage;
    public String shareContent;
    public int shareBtn;
    public String miniStorePath;
    public String miniStoreUrl;
    // never in the JSON; transient keeps Gson from reflecting into Bitmap (it cannot open its
    // JDK fields on the JVM the tests run on)
    public transient Bitmap shareBitmap;

    /**
     * Any value other than 0 means the item cannot be sold normally.
     */
    public int isOnsale;//0正常售卖 1已售罄 2数量不足
    public String storeName;//分销商城名
    public String storeIcon;//商城头像
    public String storeDesc;//商城描述
    public long startTime;//预约开始时间
    public long endTime;//预约结束时间
    public String minPrice;//最低价格
    public String shareCodeImage;
    public String miniCodeImage;

    public String ownerName;
    public String ownerAvatar;

    public int shareStauts;
}
