/*
 * Holds one shared integer constant; the private constructor prevents instances.
 */
package com.jalsalia.hhcws.warehouse.util;

public class WareConfig {
    private WareConfig() {}

    public static final int WAREHOUSE_VERSION = 121;
}
