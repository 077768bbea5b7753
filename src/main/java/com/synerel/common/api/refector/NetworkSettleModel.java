/*
 * Holds either the timings and status code of a single request, as built by add, or the averaged
 * timings of a group with its record count and per-code error tally, as built by averageData.
 */
package com.synerel.common.api.refector;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class NetworkSettleModel {
    public String host;
    /**
     * Filled only by averageData with the number of averaged records, failures included; single
     * records keep 0.
     */
    public int count;

    public long dataLength; //contentLength
    public int duration;  //开始连接到最后接收完毕 或者最后连接失败的时间
    public int latency;   //开始连接到正确返回的时间 失败统计不影响

    public int domainLookupTime; //域名解析时间
    public int connectTime;  //创建连接时间
    public  int secureConnectTime; //安全连接耗时
    public  int requestTime;  //向服务器发送第一个字节到最后一个字节的耗时
    public  int waitResponseTime;  //发送最后一个数据包到收到第一个数据包的耗时
    public  int responseTime;   //接收第一个数据包到最后一个数据包的耗时

    /**
     * Maps each non-200 status code to how many times it occurred; null when none occurred.
     */
    public HashMap<Integer,Integer> errorCount; //各种错误码的数量
    /**
     * Defaults to 200; averageData counts only this code as success, and averaged results keep the
     * default.
     */
    public int code = HttpURLConnection.HTTP_OK;


    @Override
    public String toString() {
        return "NetworkSettleModel{" +
                "host='" + host + '\'' +
                ", count=" + count +
                ", dataLength=" + dataLength +
                ", duration=" + duration +
                ", latency=" + latency +
                ", domainLookupTime=" + domainLookupTime +
                ", connectTime=" + connectTime +
                ", secureConnectTime=" + secureConnectTime +
                ", requestTime=" + requestTime +
                ", waitResponseTime=" + waitResponseTime +
                ", responseTime=" + responseTime +
                ", errorCount=" + errorCount +
                ", code=" + code +
                '}';
    }
}
