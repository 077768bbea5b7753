/*
 * Answers the startup configuration queries from one VersionResp held in a field. Until a response
 * is set, or after null is set, each query returns a fallback: false for switches, -1 for the
 * warehouse version, null for the fee and carriage strings, and an empty map or list for the
 * collections. In that case abTestCheck returns true and getShareDomain returns a fixed default
 * domain. setInternalConfiguration stores the response and then calls initABTestCfg on it.
 */
package com.jalsalia.hhcws.startup;

import android.text.TextUtils;

import com.jalsalia.hhcws.startup.model.VersionResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartupConfigurationIpml implements IStartupInterface<VersionResp> {

    private VersionResp mVersionResp;

    @Override
    public void setInternalConfiguration(VersionResp versionResp) {
        this.mVersionResp = versionResp;
        if (versionResp != null) {
            versionResp.initABTestCfg();
        }
    }

    @Override
    public int getWarehouseInfoVersion() {
        if (mVersionResp != null && mVersionResp.warehouseInfo != null) {
            return mVersionResp.warehouseInfo.version;
        }
        // -1 stands for having no response or no warehouse info.
        return -1;
    }

    @Override
    public boolean acsSwitch() {
        return mVersionResp != null && mVersionResp.acsSwitch;
    }

    @Override
    public String getShareDomain() {
        // A null or empty shareDomain both fall back to the fixed default domain.
        return mVersionResp != null && !TextUtils.isEmpty(mVersionResp.shareDomain) ? mVersionResp.shareDomain : "https://www.shop.example";
    }

    @Override
    public boolean cartPartBuy() {
        return mVersionResp != null && mVersionResp.cartPartBuy;
    }

    @Override
    public boolean openSaleListDownloadSwitch() {
        return mVersionResp != null && mVersionResp.saleListDownloadSwitch;
    }

    @Override
    public boolean packetSwitch() {
        return mVersionResp != null && mVersionResp.packetSwitch;
    }

    @Override
    public String getReturnShippingFee() {
        return mVersionResp != null ? mVersionResp.returnShippingFee : null;
    }

    @Override
    public boolean appIndex3X3Switch() {
        return mVersionResp != null && mVersionResp.appIndex3X3Switch;
    }

    @Override
    public boolean newPersonGiftSwitch() {
        return mVersionResp != null && mVersionResp.newPersonGiftSwitch;
    }

    @Override
    public boolean isGrayMode() {
        // Gray mode is on only for the exact value 1; 0 or any other value reads as off.
        return mVersionResp != null && mVersionResp.grayMode == 1;
    }

    @Override
    public Map<String, VersionResp.AbTestCfg> getAbTestConf() {
        // Returns the response's own map rather than a copy, so changes made by a caller appear in
        // later reads.
        return mVersionResp != null ? mVersionResp.abTestCfgMap : new HashMap<>();
    }

    @Override
    public boolean abTestCheck(String cfgCode) {
        // An empty code, an unknown code or no A/B config all give true, so only an entry that is
        // found can return false, through isHit.
        if (mVersionResp != null && mVersionResp.abTestCfg != null) {
            if (!TextUtils.isEmpty(cfgCode)) {
                VersionResp.AbTestCfg cfg = mVersionResp.abTestCfgMap.get(cfgCode);
                if (cfg != null) {
                    return cfg.isHit;
                }
            }
        }
        return true;
    }

    @Override
    public List<String> getWhiteList() {
        return mVersionResp != null ? mVersionResp.h5ShareWhitelist : new ArrayList<>();
    }

    @Override
    public String getBackCarriage() {
        return mVersionResp != null ? mVersionResp.backCarriage : null;
    }
}
