/*
 * Pairs a content text with a time string; the constructor sets both fields.
 */
package com.jalsalia.hhcws.returnorder.model;

/**
 * 退货单物流详情
 */
public class LogisticsData {
    public String content;
    public String time;

    public LogisticsData(String content, String time) {
        this.content = content;
        this.time = time;
    }
}
