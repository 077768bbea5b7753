/*
 * AddAddressActivity copies consignee, mobile and address only when non-empty, and applies all
 * area fields together only when areaId is non-empty.
 */
package com.jalsalia.hhcws.address.model;

/**
 * 智能识别一段地址文字的结果。
 */
public class SmartAddressBean {
    public String consignee;
    public String mobile;
    public String address;
    public String areaId;
    public String areaName;
    public String provinceNo;
    public String provinceName;
    public String cityNo;
    public String cityName;
    public String countyNo;
    public String countyName;
    public String streetNo;
    public String streetName;
}
