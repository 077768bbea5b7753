/*
 * Upgrade details from the server; updateType is read through two checks, forceUpgrade for type 2
 * and noneUpgrade for type 0.
 */
package com.jalsalia.hhcws.startup.model;

/**
 * 是否有版本更新
 */
public class VersionUpdateInfo {
    static final int VERSION_TYPE_NONE_NOTIFY = 0;        // 无须提示
    static final int VERSION_TYPE_NONE_FORCE_UPDATE = 1;  // 非强制升级
    static final int VERSION_TYPE_FORCE_UPDATE = 2;       // 强制升级

    public String downloadAddress; // 下载地址
    public String officialAddress; // 官网地址
    public String updateInfo;      // 升级信息
    public String versionCode;     // 版本号
	
	// 升级的类型，0：无须提示；1：非强制升级；2：强制升级
    public int updateType;

    /**
     * Type 1, a soft upgrade, and any value outside 0 to 2 make both checks return false.
     */
    public boolean forceUpgrade() {
        return updateType == VERSION_TYPE_FORCE_UPDATE;
    }

    public boolean noneUpgrade() {
        return updateType == VERSION_TYPE_NONE_NOTIFY;
    }
}
