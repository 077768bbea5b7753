/*
 * Request parameters selecting share channels for an ad, a zone and a page type.
 */
package com.jalsalia.hhcws.share.model;

import com.synerel.sdk.api.NewApiParam;

public class ShareChannelParam extends NewApiParam {
    public String adId;
    public String zoneId;
    public String entranceAdId;
    public int type; // 1 分销商城主页，2 商品详情页，3 首页,4佣金专区
}
