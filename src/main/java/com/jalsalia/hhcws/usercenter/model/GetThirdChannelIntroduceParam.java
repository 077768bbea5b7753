/*
 * Request parameter with no fields of its own beyond those it inherits.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class GetThirdChannelIntroduceParam extends NewApiParam {
    /**
     * 获取UGC推荐"金牌供货商"邀请好友介绍
     */
}
