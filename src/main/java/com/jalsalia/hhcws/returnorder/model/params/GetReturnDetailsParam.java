/*
 * Holds the returnId that ReturnPresenter.getReturnDetail sets before it requests the return
 * details.
 */
package com.jalsalia.hhcws.returnorder.model.params;

import com.synerel.sdk.api.NewApiParam;

public class GetReturnDetailsParam extends NewApiParam {
    public String returnId;
}
