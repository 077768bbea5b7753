/*
 * Request parameter whose only constructor takes the sign id and stores it, so it cannot be built
 * without one.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class GongmallGetContractStatusParam extends NewApiParam {

    public GongmallGetContractStatusParam(String signId) {
        this.signId = signId;
    }

    public String signId;
}
