/*
 * Request parameters for following one brand by its brandSn.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * @ClassName: FollowParam
 * @Description: 品牌关注参数
 */
public class FollowParam extends VipBaseSecretParam {
    public String brandSn;
}
