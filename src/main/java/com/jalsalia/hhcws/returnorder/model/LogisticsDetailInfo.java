/*
 * Holds a remark, a carrier name, a transport number and a list of OperateLog entries, each an
 * operate time with its log text.
 */
package com.jalsalia.hhcws.returnorder.model;

import java.util.List;

/**
 * 退货物流详细信息
 */
public class LogisticsDetailInfo {
    public String remark;
    public String carriersName;
    public String transportNo;
    public List<OperateLog> operateLogList;
    /**
     * A non-static inner class, so creating an instance needs an enclosing LogisticsDetailInfo.
     */
    public class OperateLog {
        public String operateTime;
        public String operateLog;
    }
}
