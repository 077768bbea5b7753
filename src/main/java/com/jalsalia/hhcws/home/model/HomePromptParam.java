/*
 * Request parameters for the home prompt; client defaults to "android".
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.NewApiParam;

/**
 * @ClassName: HomePromptParam
 */
public class HomePromptParam extends NewApiParam {
    public String cpsId;
    public String cpsName;
    public String client = "android";
    public String netCondiction;
}
