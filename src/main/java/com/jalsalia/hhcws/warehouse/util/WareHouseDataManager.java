/*
 * Persists a warehouse code, province/city/district/street names and ids, a delivery area id and a
 * saved flag in one private SharedPreferences file. Every string getter goes through
 * getSharePreferencesString, which returns a fixed default when the key is absent and null when
 * the preferences cannot be opened or reading throws. updateWareHouse writes a WarehouseSavedInfo
 * in one synchronously committed edit, and updateWarehouseOnly changes just the code.
 * clearWarehouse removes the region keys and deletes the backing file. Every public method except
 * clearWarehouse is synchronized on the class, so they run one at a time.
 */
package com.jalsalia.hhcws.warehouse.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.log.MyLog;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.jalsalia.hhcws.warehouse.model.WarehouseSavedInfo;

import java.io.File;

public class WareHouseDataManager {
    private static final boolean DEBUG = false;

    /**
     * Every method opens the file under this name, and clearWarehouse also builds the XML file
     * name from it.
     */
    private static final String PREFERENCE_NAME = "warehouse_preference_name";
    private static final String KEY_PREFERENCE_WAREHOUSE = "warehouse_preference_warehouse_key";
    private static final String KEY_PREFERENCE_PROVINCE_NAME = "province_name";
    private static final String KEY_PREFERENCE_PROVINCE_ID = "province_id";
    private static final String KEY_PREFERENCE_CITY_NAME = "city_name";
    private static final String KEY_PREFERENCE_CITY_ID = "city_id";
    private static final String KEY_PREFERENCE_DESTRICT_NAME = "destrict_name";
    private static final String KEY_PREFERENCE_DESTRICT_ID = "destrict_id";
    private static final String KEY_PREFERENCE_STREET_NAME = "street_name";
    private static final String KEY_PREFERENCE_STREET_ID = "street_id";
    private static final String KEY_PREFERENCE_DELIVERY_AREA_ID = "delivery_area_id";
    /**
     * Boolean key kept apart from the region data; clearWarehouse's editor pass does not remove
     * it.
     */
    private static final String KEY_PREFERENCE_HAS_SAVED_WAREHOUSE = "preference_warehouse_saved";


    //*****************************************************************************************************************
    public static synchronized String getWareHouse(Context context) {
        // Each getter supplies its own fixed default, which is returned while its key is absent
        // from the file.
        return getSharePreferencesString(context, KEY_PREFERENCE_WAREHOUSE, "VIP_NH");
    }

    public static synchronized String getProvinceId(Context context) {
        return getSharePreferencesString(context, KEY_PREFERENCE_PROVINCE_ID, "104104");
    }

    public static synchronized String getCityId(Context context) {
        return getSharePreferencesString(context, KEY_PREFERENCE_CITY_ID, "104104101");
    }

    public static synchronized String getDestrictId(Context context) {
        return getSharePreferencesString(context, KEY_PREFERENCE_DESTRICT_ID, "104104101103");
    }

    public static synchronized String getStreetId(Context context) {
        return getSharePreferencesString(context, KEY_PREFERENCE_STREET_ID, "944101103101");
    }

    /**
     * Shares its default string with getStreetId.
     */
    public static synchronized String getDeliveryAreaId(Context context) {
        return getSharePreferencesString(context, KEY_PREFERENCE_DELIVERY_AREA_ID, "944101103101");
    }

    public static synchronized String getProvinceName(Context context) {
        return getSharePreferencesString(context, KEY_PREFERENCE_PROVINCE_NAME, "广东省");
    }

    public static synchronized String getCityName(Context context) {
        return getSharePreferencesString(context, KEY_PREFERENCE_CITY_NAME, "广州");
    }

    public static synchronized String getDestrictName(Context context) {
        return getSharePreferencesString(context, KEY_PREFERENCE_DESTRICT_NAME, "荔湾区");
    }

    public static synchronized String getStreetName(Context context) {
        return getSharePreferencesString(context, KEY_PREFERENCE_STREET_NAME, "东沙街道");
    }

    /**
     * Returns false for a null info, a null provinceName, wareHouse or develiryAreaId, unopenable
     * preferences, or any exception; otherwise it returns commit()'s result.
     */
    public static synchronized boolean updateWareHouse(Context context, WarehouseSavedInfo info) {
        if (info == null) {
            return false;
        }

        // Only these three fields are null-checked. A null provinceId throws at length() below, is
        // caught, and returns false with nothing committed.
        if (info.provinceName != null && info.wareHouse != null && info.develiryAreaId != null) {
            try {
                SharedPreferences sharePreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                if (Utils.isNull(sharePreferences)) {
                    return false;
                }
                SharedPreferences.Editor editor = sharePreferences.edit();

                // 省份 id 只保留前 6 位
                String provinceId = info.provinceId;
                // Example: "104104101" becomes "104104". Ids of six characters or fewer are stored
                // as given.
                if (provinceId.length() > 6) {
                    provinceId = provinceId.substring(0, 6);
                }

                // Blank fields are skipped, so the previously stored value, or the getter default,
                // stays in place instead of being erased.
                if (!StringHelper.isBlank(provinceId)) {
                    editor.putString(KEY_PREFERENCE_PROVINCE_ID, provinceId);
                }

                // The trimmed code is what gets stored, while the success log below prints the
                // untrimmed field.
                String warehouse = info.wareHouse.trim();
                if (!StringHelper.isBlank(info.wareHouse)) {
                    editor.putString(KEY_PREFERENCE_WAREHOUSE, warehouse);
                }

                if (!StringHelper.isBlank(info.provinceName)) {
                    editor.putString(KEY_PREFERENCE_PROVINCE_NAME, info.provinceName);
                }
                if (!StringHelper.isBlank(info.cityId)) {
                    editor.putString(KEY_PREFERENCE_CITY_ID, info.cityId);
                }
                if (!StringHelper.isBlank(info.cityName)) {
                    editor.putString(KEY_PREFERENCE_CITY_NAME, info.cityName);
                }
                if (!StringHelper.isBlank(info.districtId)) {
                    editor.putString(KEY_PREFERENCE_DESTRICT_ID, info.districtId);
                }
                if (!StringHelper.isBlank(info.districtName)) {
                    editor.putString(KEY_PREFERENCE_DESTRICT_NAME, info.districtName);
                }

                // Street name and id are always written, with null turned into "". A save without
                // a street therefore clears any earlier street instead of keeping it, and the
                // caller's info object is changed too.
                if (info.streetName == null) {
                    info.streetName = "";
                }
                editor.putString(KEY_PREFERENCE_STREET_NAME, info.streetName);
                if (info.streetId == null) {
                    info.streetId = "";
                }
                editor.putString(KEY_PREFERENCE_STREET_ID, info.streetId);
                if (!StringHelper.isBlank(info.develiryAreaId)) {
                    editor.putString(KEY_PREFERENCE_DELIVERY_AREA_ID, info.develiryAreaId);
                }
                // commit() writes synchronously and reports whether it succeeded; the log fires
                // only on success.
                boolean isSuccess = editor.commit();
                if (isSuccess) {
                    MyLog.info("=========分仓设置为:"+info.wareHouse);
                }
                return isSuccess;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Stores the code as given, with no trim or blank check, and ignores commit's result. There is
     * no try block here, so exceptions reach the caller.
     */
    public static synchronized void updateWarehouseOnly(Context context, String warehouse) {
        SharedPreferences sharePreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (Utils.isNull(sharePreferences)) {
            return;
        }
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.putString(KEY_PREFERENCE_WAREHOUSE, warehouse);
        editor.commit();
    }

    /**
     * Returns false when the flag was never set, when preferences cannot be opened, or on any
     * exception.
     */
    public static synchronized boolean hasSavedWarehouse(Context context) {
        try {
            SharedPreferences sharePreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            if (Utils.isNull(sharePreferences)) {
                return false;
            }
            boolean hasSaved = sharePreferences.getBoolean(KEY_PREFERENCE_HAS_SAVED_WAREHOUSE, false);
            return hasSaved;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any exception is caught and printed, so callers get no signal that the flag was not stored.
     */
    public static synchronized void setSavedWarehouse(Context context, boolean isSaved) {
        try {
            SharedPreferences sharePreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharePreferences.edit();
            editor.putBoolean(KEY_PREFERENCE_HAS_SAVED_WAREHOUSE, isSaved);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored string, or defaultString when the key is absent. It returns null when
     * preferences cannot be opened or reading throws, for example when a non-string value is
     * stored under the key. So the public getters can return null despite their defaults.
     */
    private static String getSharePreferencesString(Context context, String key, String defaultString) {
        try {
            SharedPreferences sharePreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            if (Utils.isNull(sharePreferences)) {
                return null;
            }
            String result = sharePreferences.getString(key, defaultString);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Putting null for a key removes it, so after the commit the getters fall back to their
     * defaults. The warehouse code and saved flag keys are not touched by this editor pass.
     */
    public static void clearWarehouse(Context context) {
        try {
            SharedPreferences sharePreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            if (Utils.isNull(sharePreferences)) {
                return;
            }
            SharedPreferences.Editor editor = sharePreferences.edit();
            editor.putString(KEY_PREFERENCE_PROVINCE_ID, null);
            editor.putString(KEY_PREFERENCE_PROVINCE_NAME, null);
            editor.putString(KEY_PREFERENCE_CITY_ID, null);
            editor.putString(KEY_PREFERENCE_CITY_NAME, null);
            editor.putString(KEY_PREFERENCE_DESTRICT_ID, null);
            editor.putString(KEY_PREFERENCE_DESTRICT_NAME, null);
            editor.putString(KEY_PREFERENCE_STREET_NAME, null);
            editor.putString(KEY_PREFERENCE_STREET_ID, null);
            editor.putString(KEY_PREFERENCE_DELIVERY_AREA_ID, null);
            editor.commit();

            // The path is built from a fixed /data/data prefix and the package name. If no such
            // file exists, nothing is deleted.
            File sharePreference = new File("/data/data/" + context.getPackageName() + "/shared_prefs", PREFERENCE_NAME + ".xml");
            if (sharePreference.exists()) {
                sharePreference.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
