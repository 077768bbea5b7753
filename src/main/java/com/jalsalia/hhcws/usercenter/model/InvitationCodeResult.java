/*
 * Response holding only the invitation code string.
 */
package com.jalsalia.hhcws.usercenter.model;

public class InvitationCodeResult {
    public String invitationCode; //邀请码

}
