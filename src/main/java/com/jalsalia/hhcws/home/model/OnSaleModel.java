/*
 * Adapter model over a BrandSummaryItem with two view type codes, one for a regular item and one
 * for an empty placeholder.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

public class OnSaleModel extends BaseAdapterModel<BrandSummaryItem> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_EMPTY = 1;
}
