package com.jalsalia.hhcws.acs.model;

/**
 * mp_acs_url 的返回
 */
public class AcsMpResult {
    /**
     * 跳转页面
     */
    public String skipUrl;
}
