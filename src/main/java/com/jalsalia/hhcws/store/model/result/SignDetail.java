/*
 * Sign-in state: whether today is already signed, plus per-day entries that each carry a number, a
 * date, a signed flag and a growth value.
 */
package com.jalsalia.hhcws.store.model.result;

import java.util.ArrayList;

public class SignDetail  {
    public boolean todaySigned;
    public ArrayList<Sign> signList;

    public static class Sign {
        public int number;
        public String signDate;
        /**
         * 当前日期是否已经签过到
         * 0 false
         * 1 true
         */
        public int isSigned;
        /**
         * 成长值
         */
        public int grouth;
    }
}
