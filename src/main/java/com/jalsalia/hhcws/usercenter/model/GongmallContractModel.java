/*
 * Contract entry with a title, an address, an H5 link string and the agree-button label.
 */
package com.jalsalia.hhcws.usercenter.model;

public class GongmallContractModel {


    public String contractTitle;

    public String contractAddr;
    public String contractH5;
    public String agreeButtonName;

}
