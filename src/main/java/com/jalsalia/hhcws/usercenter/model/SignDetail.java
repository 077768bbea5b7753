/*
 * Sign-in status: whether today is signed, plus a list of daily entries held in the static nested
 * Sign class.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.util.ArrayList;

public class SignDetail {
    //{"signList":[{"isSigned":"1","signDate":"2018-06-19","number":1,"grouth":"1"},
// "todaySigned":true}

    public boolean todaySigned;
    public ArrayList<Sign> signList; // 1：已签到，2：未签到

    public static class Sign {
        public int isSigned;
        public int grouth;
        public int number;
        public String signDate;
    }

}
