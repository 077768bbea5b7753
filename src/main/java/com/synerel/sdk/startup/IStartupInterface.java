/*
 * Contract for supplying startup configuration and feature switches, where T is the configuration
 * type accepted by setInternalConfiguration.
 */
package com.synerel.sdk.startup;

public interface IStartupInterface<T> {
    void setInternalConfiguration(T config);

    int getWarehouseInfoVersion();

    boolean acsSwitch();

    // 通知分享的域名
    String getShareDomain();

    boolean cartPartBuy();

    // 开关是否开通下载分会场信息功能
    boolean openSaleListDownloadSwitch();

    boolean packetSwitch();

    String getReturnShippingFee();
}
