/*
 * Sales-list request for one user number, by date range or preset period type.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class MySalesListParam extends NewApiParam {
    public String startTime; // 07/01/2017",
    public String endTime; // "07/30/2017",
    public String userNumber; // 档案编号
    public String type; // "1" //1:近7天 2:近30天
}
