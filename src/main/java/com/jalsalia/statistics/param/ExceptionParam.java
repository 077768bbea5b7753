/*
 * Exception report with its type and stack trace; the _interface field keeps its leading
 * underscore as the JSON key.
 */
package com.jalsalia.statistics.param;

/**
 * 异常
 */
public class ExceptionParam extends BaseParam {
    /**
     * interface 类|方法
     */
    public String _interface;
    /**
     * 一般为异常名称java.lang.Exception
     */
    public String exception_type;
    /**
     * 错误的堆栈信息
     */
    public String stack_trace;
    /**
     * 客户分组
     */
    public String user_group;
    /**
     * userid
     */
    public String userid;
    public String vipruid;

    /**
     * 发生时间
     */
    public String event_time;
}
