/*
 * Response wrapper holding one StoreTabSwitcher.
 */
package com.jalsalia.hhcws.home.model;

public class StoreTabSwitcherResult {
    public StoreTabSwitcher storeTabSwitcher;
}
