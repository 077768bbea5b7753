/*
 * Static facade over WareHouseDataManager. Each method forwards its arguments unchanged and
 * returns the delegate's result, so the warehouse code, region names and ids, delivery area id and
 * saved flag all come from that class's single SharedPreferences file. Some methods here also lock
 * on WareHouse.class. The delegate methods they call are synchronized on
 * WareHouseDataManager.class, so reads and writes are serialized there either way.
 */
package com.jalsalia.hhcws.warehouse.util;

import android.content.Context;

import com.jalsalia.hhcws.warehouse.model.WarehouseSavedInfo;

public class WareHouse {

    /**
     * Returns the stored warehouse code, or the delegate's fixed default when none has been
     * written.
     */
    public static String getWareHouse(Context context) {
        return WareHouseDataManager.getWareHouse(context);
    }

    public static String getProvinceName(Context context) {
        return WareHouseDataManager.getProvinceName(context);
    }

    public static String getProvinceId(Context context) {
        return WareHouseDataManager.getProvinceId(context);
    }

    public static synchronized String getCityName(Context context) {
        return WareHouseDataManager.getCityName(context);
    }

    public static synchronized String getCityId(Context context) {
        return WareHouseDataManager.getCityId(context);
    }

    public static synchronized String getDestrictName(Context context) {
        return WareHouseDataManager.getDestrictName(context);
    }

    public static synchronized String getDestrictId(Context context) {
        return WareHouseDataManager.getDestrictId(context);
    }

    public static synchronized String getStreetName(Context context) {
        return WareHouseDataManager.getStreetName(context);
    }

    public static synchronized String getStreetId(Context context) {
        return WareHouseDataManager.getStreetId(context);
    }

    public static synchronized String getDeliveryAreaId(Context context) {
        return WareHouseDataManager.getDeliveryAreaId(context);
    }

    /**
     * Returns the delegate's result, so callers can tell whether the commit succeeded.
     */
    public static boolean updateWareHouse(Context context, WarehouseSavedInfo info) {
        return WareHouseDataManager.updateWareHouse(context, info);
    }

    /**
     * Writes only the warehouse code and leaves the region names and ids untouched, unlike
     * updateWareHouse.
     */
    public static synchronized void updateWarehouseOnly(Context context, String wareHouse) {
        WareHouseDataManager.updateWarehouseOnly(context, wareHouse);
    }

    /**
     * The saved flag is stored apart from the region data. updateWareHouse does not set it, so
     * callers set it themselves through setSavedWarehouse.
     */
    public static synchronized boolean hasSavedWarehouse(Context context) {
        return WareHouseDataManager.hasSavedWarehouse(context);
    }

    public static synchronized void setSavedWarehouse(Context context, boolean hasSaved) {
        WareHouseDataManager.setSavedWarehouse(context, hasSaved);
    }
}
