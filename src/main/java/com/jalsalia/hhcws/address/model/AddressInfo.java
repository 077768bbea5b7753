/*
 * Plain address record. The level fields (province, city, county, street) and the flattened areaId
 * and areaName pair are set together by AddAddressActivity.setArea, and the list and search
 * screens show getFullAddressName.
 */
package com.jalsalia.hhcws.address.model;

import android.text.TextUtils;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

/**
 * 收货地址。consignee、mobile、address 在列表中为明文，提交时由 PostAddAddressParam/PostModifyAddressParam 加密。
 */
public class AddressInfo extends BaseAdapterModel {
    public String addressId;
    public String consignee;
    public String mobile;
    public String telephone;
    public String address;       // 详细地址
    public String countryId;
    public String areaId;        // 最末一级地区代码
    public String areaName;      // 所选地区名称，如 "广东省 广州市 天河区"
    public String provinceNo;
    public String provinceName;
    public String cityNo;
    public String cityName;
    public String countyNo;
    public String countyName;
    public String streetNo;
    public String streetName;
    public String transportDay;  // 1 收货时间不限，2 只工作日送货，3 只双休日、假日送货
    public String postCode;
    public String remark;
    public String idcard;
    public boolean isDefault;
    public int validateStatus;   // 1 地址需修正后才能下单

    /**
     * 省市区街道加详细地址；没有分级名称时用 areaName。
     */
    public String getFullAddressName() {
        // Example: province 北京市, city 北京市, county 朝阳区 and address X give "北京市朝阳区X"; the city is
        // skipped because it equals the province.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(provinceName)) {
            sb.append(provinceName);
            // 直辖市的城市与省份同名
            if (!TextUtils.isEmpty(cityName) && !cityName.equals(provinceName)) {
                sb.append(cityName);
            }
            if (!TextUtils.isEmpty(countyName)) {
                sb.append(countyName);
            }
            if (!TextUtils.isEmpty(streetName)) {
                sb.append(streetName);
            }
        } else if (!TextUtils.isEmpty(areaName)) {
            // The fallback strips the separating spaces, so both branches give an unspaced string.
            sb.append(areaName.replace(" ", ""));
        }
        if (!TextUtils.isEmpty(address)) {
            sb.append(address);
        }
        return sb.toString();
    }

    /**
     * Only "2" and "3" get their own text; "1", null or any other value falls through to the
     * unlimited text.
     */
    public String getTransportDayHintText() {
        if ("2".equals(transportDay)) {
            return "只工作日送货";
        } else if ("3".equals(transportDay)) {
            return "只双休日、假日送货";
        }
        return "收货时间不限";
    }
}
