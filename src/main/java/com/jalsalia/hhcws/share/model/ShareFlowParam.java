package com.jalsalia.hhcws.share.model;

import com.synerel.sdk.api.NewApiParam;

public class ShareFlowParam extends NewApiParam {
    public String adId;
    /**
     * Share mode codes, where 3 means moments goods and 4 means reserved sale.
     */
    public int shareMode;// 1 商品分享2 品牌分享4 预约售卖分享3 朋友圈商品
}
