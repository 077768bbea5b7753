/*
 * API request parameters carrying a single sourceContent value.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.NewApiParam;

public class TurnLinkParam extends NewApiParam {
    /**
     * 参数值
     */
    public String sourceContent;
}
