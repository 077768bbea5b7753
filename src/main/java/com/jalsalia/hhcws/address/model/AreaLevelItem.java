/*
 * One area, with a check against the codes in SPEC_CITY_IDS that AddAddressActivity uses to fill
 * the city slot with the province.
 */
package com.jalsalia.hhcws.address.model;

import java.io.Serializable;

/**
 * 一级地区（省、市、区或街道）。
 */
public class AreaLevelItem implements Serializable {

    /**
     * 直辖市（北京、天津、上海、重庆）的地区代码：它们没有单独的城市一级，城市即省份本身。
     */
    private static final String[] SPEC_CITY_IDS = {"110000", "120000", "310000", "500000"};

    public String id;
    public String name;

    public boolean isSpecCity() {
        return isSpecCityById(id);
    }

    /**
     * Exact string match: null, and any code written with extra spaces or in another format,
     * returns false.
     */
    public static boolean isSpecCityById(String id) {
        if (id == null) {
            return false;
        }
        for (String specId : SPEC_CITY_IDS) {
            if (specId.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
