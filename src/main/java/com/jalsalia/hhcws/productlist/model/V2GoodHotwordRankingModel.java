/*
 * Named ranking that holds its entries and a topType code.
 */
package com.jalsalia.hhcws.productlist.model;

import com.jalsalia.hhcws.widget.list.QuickItemModel;

import java.io.Serializable;
import java.util.List;

public class V2GoodHotwordRankingModel implements QuickItemModel.ItemModel, Serializable {
    public List<V2GoodHotwordRankingItemModel> topList;
    public int topType;
    public String topName;

    /**
     * Only topType 0 or 1 passes, so for example a topType of 2 returns false.
     */
    public boolean isEnableType() {
        return topType == 0 || topType == 1;
    }
}
