/*
 * Response holding two strings: an operation time text and an invited-user count kept as text.
 */
package com.jalsalia.hhcws.usercenter.model;

public class GetThirdChannelIntroduceResult {
    /**
     * 获取供货商的品牌档期描述信息
     */

    public String operationTime;
    /**
     * 邀请人数
     */
    public String introduceUserNumber;
}
