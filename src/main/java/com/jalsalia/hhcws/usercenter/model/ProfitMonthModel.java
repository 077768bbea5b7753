/*
 * Parsed profit response: an optional total string and the list of profit entries.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.util.ArrayList;

/**
 * 所有/本月收益
 */

public class ProfitMonthModel {

    public String totalProfit;
    public ArrayList<Profit> list;

    public class Profit {

        public String grantDate;
        public String title;
        public String note;
        public String profitMonth;
    }

}
