/*
 * Defines the startup configuration contract. A config object of type T is installed through
 * setInternalConfiguration, and the other methods read feature switches, the share domain, fee
 * strings, A/B test settings and a whitelist from it.
 */
package com.jalsalia.hhcws.startup;

import com.jalsalia.hhcws.startup.model.VersionResp;

import java.util.List;
import java.util.Map;

public interface IStartupInterface<T> {

    void setInternalConfiguration(T config);

    int getWarehouseInfoVersion();

    boolean acsSwitch();

    boolean appIndex3X3Switch();

    boolean isGrayMode();

    boolean newPersonGiftSwitch();

    String getShareDomain();

    boolean cartPartBuy();

    boolean openSaleListDownloadSwitch();

    boolean packetSwitch();

    String getReturnShippingFee();

    Map<String, VersionResp.AbTestCfg> getAbTestConf();

    boolean abTestCheck(String cfgCode);

    List<String> getWhiteList();

    String getBackCarriage();
}
