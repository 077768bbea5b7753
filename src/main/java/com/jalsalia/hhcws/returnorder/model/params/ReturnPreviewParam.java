/*
 * Fields sent by ReturnPresenter.getReturnPreview: the create request's order and return fields,
 * without the address or visit slot.
 */
package com.jalsalia.hhcws.returnorder.model.params;

import com.synerel.sdk.api.NewApiParam;

public class ReturnPreviewParam extends NewApiParam {
    public String orderSn;
    public int goodsBackWay;
    public String sizeInfo;
}
