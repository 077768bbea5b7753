/*
 * Response model for the version update call, covering feature switches, the share domain and H5
 * share whitelist, warehouse data, upgrade info and A/B test settings. A/B test entries arrive as
 * a list and are indexed into a map by test code through initABTestCfg. That method must run after
 * the list is filled, or lookups by code find nothing.
 */
package com.jalsalia.hhcws.startup.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 版本更新接口数据描述
 */
public class VersionResp {
    public boolean acsSwitch;
    public boolean newPersonGiftSwitch;
    public String shareDomain;                  /**h5域名**/
    public String warehouse;                    /**仓库*/
    public String returnShippingFee;            /**最低金额**/
    public String backCarriage;                 /**海淘**/
    public boolean cartPartBuy;                 /**是否开启购物车部分购买**/
    public boolean saleListDownloadSwitch;

    /**
     * 开启小阳驾到增量包
     */
    public boolean packetSwitch;

    public VersionUpdateInfo versionUpdateInfo;

    public int isUpdateAreaId;                  /** 是否需要选择用户区域 **/

    public WarehouseInfo warehouseInfo;         /** 仓库地址信息 **/

    public List<String> h5ShareWhitelist;       /** H5分享白名单 **/

    // 一级页面迁移的3X3配置
    public boolean appIndex3X3Switch;

    // 灰度模式
    public int grayMode;

    // AB test 相关
    public class AbTestCfg implements Serializable {
        public String abTestCode;
        public boolean isHit;
    }

    /**
     * Stays empty until initABTestCfg runs, and is not kept in step with abTestCfg automatically.
     */
    public Map<String, AbTestCfg> abTestCfgMap = new HashMap<>();  // 做一层缓存，方便后续业务方查询
    public List<AbTestCfg> abTestCfg;   // ABTest 配置

    /**
     * 初始化 ABTest 缓存，方便后续判断
     */
    public void initABTestCfg() {
        abTestCfgMap.clear();

        if (abTestCfg != null) {
            for (AbTestCfg abTest : abTestCfg) {
                // Duplicate codes keep the last entry, and a null code becomes the map's null key.
                abTestCfgMap.put(abTest.abTestCode, abTest);
            }
        }
    }
}
