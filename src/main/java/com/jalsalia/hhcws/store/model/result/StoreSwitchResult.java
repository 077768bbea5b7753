/*
 * Two flags: whether the store is opened and whether its entrance is shown.
 */
package com.jalsalia.hhcws.store.model.result;

public class StoreSwitchResult {
    public boolean openedStore;
    public boolean showStoreEntrance;
}
