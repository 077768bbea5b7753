/*
 * Common identity fields, set whenever any subclass is built, so every serialized record carries
 * them.
 */
package com.jalsalia.statistics.param;

import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.statistics.config.CpConfig;

/**
 * 基础数据
 */
public class BaseParam {

    /**
     * // 唯一的mid
     */
    public String mid;

    /**
     * 格式为 {MID}_{appName}_{initTime}
     */
    public String session_id;
    /**
     * 随机数
     */
    public String random;

    public BaseParam() {
        mid = Utils.getMid();
        // With mid abc, app_name shop and initTime 100, this gives abc_shop_100.
        session_id = mid + "_" + CpConfig.app_name + "_" + CpConfig.initTime;
        random = CpConfig.random + "";
    }
}
