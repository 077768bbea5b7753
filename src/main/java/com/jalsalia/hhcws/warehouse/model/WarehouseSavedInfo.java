/*
 * Plain holder for a chosen warehouse, develiryAreaId, and the ids and names of its province,
 * city, district and street.
 */
package com.jalsalia.hhcws.warehouse.model;

public class WarehouseSavedInfo {
    public String wareHouse;
    public String provinceId;
    public String cityId;
    public String develiryAreaId;
    public String streetId;

    public String provinceName;
    public String cityName;
    public String districtId;
    public String districtName;
    public String streetName;
}
