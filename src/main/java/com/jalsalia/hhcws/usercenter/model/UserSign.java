/*
 * Adapter row model for one day of sign-in data.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

public class UserSign extends BaseAdapterModel{
    public int number;
    public String signDate;
    public int isSigned;
    public int grouth;
}
