/*
 * Serializable visit date option with its display name and a list of hour options, each holding a
 * time string.
 */
package com.jalsalia.hhcws.returnorder.model;

import java.io.Serializable;
import java.util.List;

/**
 * 退货上门时间
 */
public class ReturnVisitTime implements Serializable{
    public String dateStr;    // 时间段
    public String dateName;   // 时间段name
    public List<HourOptionList> hourOptionList;

    public static class HourOptionList implements Serializable{
        public String timeStr;
    }
}
