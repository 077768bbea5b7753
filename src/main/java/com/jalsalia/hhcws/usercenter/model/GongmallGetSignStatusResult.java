/*
 * Response holding one integer code for the current signing state.
 */
package com.jalsalia.hhcws.usercenter.model;

public class GongmallGetSignStatusResult {
    //<300004  目前状态是否签约中
    public int result;
}
