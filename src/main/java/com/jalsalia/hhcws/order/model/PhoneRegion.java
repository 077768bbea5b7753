/*
 * Region and operator names, each paired with its code.
 */
package com.jalsalia.hhcws.order.model;

public class PhoneRegion {
    public String region;/*区域名称*/
    public String regionCode;/*区域编码*/
    public String operators;
    public String operatorCode;/*运营商编码*/
}
