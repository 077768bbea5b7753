/*
 * Process-wide holder for a single StoreTabSwitcher that forwards store-page navigation to
 * whichever switcher was registered last.
 */
package com.jalsalia.hhcws.home.manager;

import com.jalsalia.hhcws.home.model.StoreTabSwitcher;

public class StoreTabManager {

    private StoreTabSwitcher mStoreTabSwitcher;

    private StoreTabManager(){}

    public static StoreTabManager getInstance(){
        return Holder.instance;
    }

    /**
     * The JVM loads Holder on the first getInstance call, so the instance is created lazily and
     * only once.
     */
    private static class Holder {
        static final StoreTabManager instance = new StoreTabManager();
    }

    public void setStoreTabSwitcher(StoreTabSwitcher storeTabSwitcher){
        this.mStoreTabSwitcher = storeTabSwitcher;
    }

    public StoreTabSwitcher getStoreTabSwitcher(){
        return mStoreTabSwitcher;
    }

    /**
     * Returns false when no switcher is registered; otherwise returns whatever the switcher
     * returns.
     */
    public boolean toStorePage(){
        if (mStoreTabSwitcher != null){
            return mStoreTabSwitcher.toStorePage();
        }
        return false;
    }
}
