/*
 * Serializable share configuration entry whose numeric value is read together with scale to show
 * an amount or a percentage; type and the two flags qualify how it applies.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.io.Serializable;

public class ShareConfigModel implements Serializable {
    /**
     * 分享配置id
     */
    public String id;
    /**
     * 分享配置id对应的标题
     */
    public String title;
    /**
     * 分享配置id对应的分享值
     */
    public double value;
    /**
     * 分享配置id对应的分享值的单位：0元，1%
     */
    public int scale;
    /**
     * 是否是默认配置（查询不到配置时返回默认配置）
     */
    public boolean isDefault;
    /**
     * 是否是是自定义分享针对分享详情页和新人活动
     */
    public boolean isCustom;
    /**
     * 针对新人活动传type id
     */
    public int type;
}
