/*
 * Response holding one result string from a sign-in request.
 */
package com.jalsalia.hhcws.usercenter.model;

public class SignResult {
    public String result;
}
