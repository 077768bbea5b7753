/*
 * Decodes redirectTo into one of three targets: 3 store page, 2 open-store page, 1 VIP upgrade;
 * any other value matches none.
 */
package com.jalsalia.hhcws.home.model;

public class StoreTabSwitcher {
    public int redirectTo;

    public boolean toStorePage () {
        return redirectTo == 3;
    }

    public boolean toOpenStorePage () {
        return redirectTo == 2;
    }

    public boolean toUpgradeVipPage () {
        return redirectTo == 1;
    }

}
