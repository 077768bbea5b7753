package com.jalsalia.hhcws.home.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @ClassName: AdvertModel
 * @Description: 广告内容
 */
public class AdvertModel implements Serializable {
    public String id;               //广告id
    public int position;            //轮播时的位置，横向滚动类似banner时使用
    public String adInfo;           //图片链接，跳转时需要  横屏活动需要
    public String adImageUrl;       //图片URL
    public int adImageWidth;
    public int adImageHeight;
    /**
     * Read together with type fields elsewhere to choose the jump target.
     */
    public int adType;              //广告跳转类型（二级品牌馆，品牌馆，二级分类,商品详情）
    public long startTime;          //广告开始时间
    public long endTime;
    public String adDesc;           //广告描述，app内无此配置
    public String adName;           //广告名称
    public String zoneId;
    public String adId;             //外场正式广告id
    /**
     * Extra parameters for the link; may be null when absent.
     */
    public HashMap<String, String> props; // 首派链接额外参数 json
    /**
     * Codes 1 to 6 as listed; other values are not named here.
     */
    public int adSaleTimeType;          //类型(1.今日特卖 2.明日特卖 3.后日特卖 4.未来特卖 5直降,6,品牌预热)
    public long leftTime;           //剩余销售时间(用于活动时间展示使用)

    public int isNova;        // 是否是超级单品(0:否，1:是)
}
