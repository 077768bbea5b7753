package com.jalsalia.hhcws.acs.model.param;

import com.synerel.sdk.api.NewApiParam;

/**
 * mp_acs_url 的参数
 */
public class GetAcsMpUrlParam extends NewApiParam {
    /**
     * 需要自定义的acs入口id
     */
    public String adId;

    /**
     * 商品id
     */
    public String goodsId;
}
