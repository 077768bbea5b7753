package com.jalsalia.statistics.param;

/**
 * push多一个调用连接
 */
public class PushParam {
    /**
     * push调用链接
     */
    public String push_url;
}
