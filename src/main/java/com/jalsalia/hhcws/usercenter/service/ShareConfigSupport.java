/*
 * Holds, for the whole process, the loaded share configurations and the one currently chosen,
 * created on the first getInstance call. The setters only store references, while getCurrentConfig
 * refreshes scale from saved preferences on every read.
 */
package com.jalsalia.hhcws.usercenter.service;

import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;

import java.util.List;

public class ShareConfigSupport {
    private volatile static ShareConfigSupport mInstance = null;
    private List<ShareConfigModel> mConfigs;
    private ShareConfigModel mCurrentConfig;

    public static ShareConfigSupport getInstance() {
        // Double-checked creation: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from both
        // creating one.
        if (mInstance == null) {
            synchronized (CartSupport.class) {
                if (mInstance == null) {
                    mInstance = new ShareConfigSupport();
                }
            }
        }
        return mInstance;
    }

    public void setConfigs(List<ShareConfigModel> configs) {
        this.mConfigs = configs;
    }

    public List<ShareConfigModel> getConfigs() {
        return mConfigs;
    }

    public void setCurrentConfig(ShareConfigModel currentConfig) {
        this.mCurrentConfig = currentConfig;
    }

    public ShareConfigModel getCurrentConfig() {
        if (null != mCurrentConfig) {
            // Overwrites scale on the shared object at every read with the int stored under
            // PREF_SHARECONFIG_PRICE, or 0 if nothing is stored, so a scale set directly on the
            // model is lost at the next read.
            mCurrentConfig.scale = SharePreferencesUtil.getInt(UserCenterConstans.PREF_SHARECONFIG_PRICE, 0);
            return mCurrentConfig;
        } else {
            return null;
        }
    }

}
