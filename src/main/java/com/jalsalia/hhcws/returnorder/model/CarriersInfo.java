/*
 * Adapter list model holding a selection flag and three string fields: custName, custCnname and
 * custNo.
 */
package com.jalsalia.hhcws.returnorder.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

/**
 * 服务商信息
 */
public class CarriersInfo extends BaseAdapterModel{
    public boolean isSelected;
    public String custName;
    public String custCnname;
    public String custNo;
}
