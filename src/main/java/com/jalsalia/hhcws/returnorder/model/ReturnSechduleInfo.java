/*
 * Plain data holder pairing one progress description with its update time.
 */
package com.jalsalia.hhcws.returnorder.model;

public class ReturnSechduleInfo {
    public String returnProgressDesc;               //平台推送物流信息
    public String returnProgressTime;             //物流信息更新时间
}
