/*
 * Adapter row model whose view type is 0 for a card row, 1 for add-card.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

public class UserCardsModel extends BaseAdapterModel<Object> {
    public static final int TYPE_CAER_ITEM = 0;
    public static final int TYPE_ADD_CARD = 1;

}
