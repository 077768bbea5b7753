/*
 * Lazily created singleton that holds the last store switch result and reads it through accessors
 * that return false when nothing is set.
 */
package com.jalsalia.hhcws.usercenter.manger;

import com.jalsalia.hhcws.store.model.result.StoreSwitchResult;

public class StoreManager {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile StoreManager mInstance;
    private StoreSwitchResult mStoreSwitch;

    public static StoreManager getInstance() {
        if (mInstance == null) {
            synchronized (StoreManager.class) {
                if (mInstance == null) {
                    mInstance = new StoreManager();
                }
            }
        }
        return mInstance;
    }

    public void setStoreSwitch(StoreSwitchResult storeSwitch) {
        mStoreSwitch = storeSwitch;
    }

    public boolean getShowStoreEntrance() {
        // The field is copied to a local so the null check and the read use the same reference
        // even if resetSwitch runs in between.
        StoreSwitchResult storeSwitch = mStoreSwitch;
        return storeSwitch != null ? storeSwitch.showStoreEntrance : false;
    }

    public boolean getOpenedStore() {
        StoreSwitchResult storeSwitch = mStoreSwitch;
        return storeSwitch != null ? storeSwitch.openedStore : false;
    }

    public StoreSwitchResult getStoreSwitch() {
        return mStoreSwitch;
    }

    public void resetSwitch() {
        mStoreSwitch = null;
    }
}
