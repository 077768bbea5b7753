/*
 * Response holding the phone number bound to the account.
 */
package com.jalsalia.hhcws.usercenter.model;

public class UserBindPhoneResult {

    public String phone;

}
