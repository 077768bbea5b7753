/*
 * Holds wall-clock millisecond timestamps for the phases of one HTTP exchange, set by the mark
 * methods, and derives each phase cost as the difference of two marks cast to int. A phase whose
 * marks never ran keeps 0, so its cost is 0, or the negated start when only the end is missing.
 * For example, fetchStartTime 1000 and responseEndTime 1450 give a duration of 450.
 */
package com.synerel.common.api.refector;

public class HttpStepTimeRecord {
    private long contentLength;
    private int code;
    private String host;
    private long fetchStartTime;
    private long dnsStartTime;
    private long dnsEndTime;
    private long connectionStartTime;
    private long connectionEndTime;
    private long requestStartTime;
    private long requestEndTime;
    private long responseStartTime;
    private long responseEndTime;
    private long sslStartTime;
    private long sslEndTime;

    public HttpStepTimeRecord() {

    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Called once per execute, before any retry, so duration and latency include the time of
     * failed attempts.
     */
    public void markStart() {
        fetchStartTime = System.currentTimeMillis();
    }

    public void markDnsStart() {
        dnsStartTime = System.currentTimeMillis();
    }

    public void markDnsEnd() {
        dnsEndTime = System.currentTimeMillis();
    }

    public void markConnectionStart() {
        connectionStartTime = System.currentTimeMillis();
    }

    public void markConnectionEnd() {
        connectionEndTime = System.currentTimeMillis();
    }

    public void markRequestStart() {
        requestStartTime = System.currentTimeMillis();
    }

    public void markRequestEnd() {
        requestEndTime = System.currentTimeMillis();
    }

    public void markSslStart() {
        sslStartTime = System.currentTimeMillis();
    }

    public void markSslEnd() {
        sslEndTime = System.currentTimeMillis();
    }

    public void markResponseStart() {
        responseStartTime = System.currentTimeMillis();
    }

    public void markResponseEnd() {
        responseEndTime = System.currentTimeMillis();
    }

    public String getHost() {
        return host;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public long getResponseStartTime() {
        return responseStartTime;
    }

    public long getResponseEndTime() {
        return responseEndTime;
    }

    public int getCode() {
        return code;
    }

    /**
     * Total time from the start of execute to the end of reading the response of the attempt that
     * marked it last.
     */
    public int duration() {
        return (int) (responseEndTime - fetchStartTime);
    }

    /**
     * Time spent before the request was sent, including the connectivity check, client setup and
     * any earlier attempts.
     */
    public int latency() {
        return (int) (requestStartTime - fetchStartTime);
    }

    public int dnsCostTime() {
        return (int) (dnsEndTime - dnsStartTime);
    }

    public int connectionCostTime() {
        return (int) (connectionEndTime - connectionStartTime);
    }

    /**
     * Time spent writing the request; waitResponseCostTime then covers the gap until reading
     * starts.
     */
    public int requestCostTime() {
        return (int) (requestEndTime - requestStartTime);
    }

    public int sslCostTime() {
        return (int) (sslEndTime - sslStartTime);
    }

    /**
     * request完成到准备读取返回的时间点时间差
     * @return
     */
    public int waitResponseCostTime() {
        return  (int) (responseStartTime - requestEndTime);
    }

    /**
     * Time spent reading the response; it is 0 only if both marks were set in the same millisecond
     * or neither was set.
     */
    public int responseCostTime() {
        return (int) (responseEndTime - responseStartTime);
    }
}
