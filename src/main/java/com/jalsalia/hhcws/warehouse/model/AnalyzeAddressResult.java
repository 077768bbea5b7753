/*
 * Address-analysis reply holding a warehouse, province, city and area codes, and a list of town
 * items.
 */
package com.jalsalia.hhcws.warehouse.model;

import android.text.TextUtils;

import com.jalsalia.hhcws.address.model.AreaLevelItem;

import java.util.ArrayList;

public class AnalyzeAddressResult {

    public String warehouse;
    public String provinceCode;
    public String cityCode;
    public String areaCode;
    public ArrayList<AreaLevelItem> townInfos;

    public boolean isUsableAddress(){
        // TextUtils.isEmpty treats null and "" alike, so any missing code or warehouse makes this
        // false; townInfos is not checked.
        return !TextUtils.isEmpty(provinceCode) && !TextUtils.isEmpty(cityCode)
                            && !TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(warehouse);
    }
}
