/*
 * Request parameters carrying a topId, a scene code and a title.
 */
package com.jalsalia.hhcws.share.model;

import com.synerel.sdk.api.NewApiParam;

public class GetShareV1Param extends NewApiParam {
    public String topId;
    public int scene; // 1（他人点击品牌墙入口链接)，2（品牌长页面），5（品牌商品页)
    public String title;
}
