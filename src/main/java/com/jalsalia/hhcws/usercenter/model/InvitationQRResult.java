/*
 * Response holding a QR image address and the matching invitation code.
 */
package com.jalsalia.hhcws.usercenter.model;

public class InvitationQRResult {
    public String qrImg;//二维码图片地址
    public String invitationCode; //邀请码
}
