package com.jalsalia.hhcws.usercenter.model;

import java.io.Serializable;

/**
 * 成长值月份数据
 */
public class Month implements Serializable {

    /**
     * 月份文案，如："09月"
     */
    public String monthLabel;

    /**
     * 月份，如："2017-09"
     */
    public String month;

}
