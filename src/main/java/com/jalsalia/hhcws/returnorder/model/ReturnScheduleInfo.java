/*
 * One return progress step: its name, time and description text.
 */
package com.jalsalia.hhcws.returnorder.model;

/**
 * 退货进度model
 */
public class ReturnScheduleInfo {
    public String returnProgressName;
    public String returnProgressTime;
    public String returnProgressDesc;
}
