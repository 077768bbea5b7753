/*
 * Startup request parameters adding network condition and cps id and name to NewApiParam.
 */
package com.jalsalia.hhcws.startup.model;

import com.synerel.sdk.api.NewApiParam;

/**
 * StartupAPI参数
 */
public class StartupParam extends NewApiParam {
    public String netCondiction;
    public String cpsId;
    public String cpsName;
}
