/*
 * Request parameters for unfollowing brands, identified by the brandSns string.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * @ClassName: FollowCancelParam
 * @Description: 取消关注参数
 */
public class FollowCancelParam extends VipBaseSecretParam {

    public String brandSns;
}
