/*
 * Adapter row model whose constants 1 to 4 tag each row as header, total, item or empty
 * placeholder.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

public class InvitationRewardAdapterModel extends BaseAdapterModel<Object> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_TOTAL = 2;
    public static final int TYPE_ITEM = 3;
    public static final int TYPE_EMPTY = 4;
}
