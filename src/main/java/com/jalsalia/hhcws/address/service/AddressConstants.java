/*
 * Shared keys, endpoints and limits for the address feature: intent extra keys, the URLs that
 * AddressService posts to for listing, adding, updating, deleting, area lookup and smart-address
 * parsing, and the page size for list requests.
 */
package com.jalsalia.hhcws.address.service;

public class AddressConstants {

  public static final String EXTRA_ADDRESSINFO = "extra_addressinfo";
  public static final String EXTRA_ISADDRESSSELECT = "extra_isaddressselect";
  public static final String EXTRA_ADDRESSID = "extra_addressid";
  public static final String EXTRA_ISFROMCHECKOUT = "extra_isfromcheckout";

  public static final String ADDRESS_UNKOWN = "我不清楚";
  public static final String ADDRESS_UNKOWN_DOT = ".我不清楚";

  //地址列表
  public static final String neptune_address_list_v1 =
      "https://shop-api.example/wdg/address/get_page/v1";

  //添加
  public static final String address_add = "https://shop-api.example/wdg/address/add/v1";
  //修改
  public static final String address_update = "https://shop-api.example/wdg/address/update/v1";
  //删除
  public static final String address_delete = "https://shop-api.example/wdg/address/delete/v1";
  //查询地址
  public static final String address_areainfo_list = "https://shop-api.example/wdg/address/select/v2";

  //智能地址查询
  public static final String smart_address = "https://shop-api.example/wdg/address/smartAddress/v1";


  /**
   * Sent as pageSize by AddressService.getAddressList, so each request asks for at most 20
   * addresses per page.
   */
  public static final int PAGESIZE = 20;

}
