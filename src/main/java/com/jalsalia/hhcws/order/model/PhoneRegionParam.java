/*
 * Request carrying only a mobile number.
 */
package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.api.NewApiParam;

public class PhoneRegionParam extends NewApiParam {
    public String mobile;
}
