/*
 * One page of the store management list, with page counters, auto-sale state and on-sale and
 * off-sale brand counts.
 */
package com.jalsalia.hhcws.store.model.result;

import java.util.ArrayList;

public class StoreManageResult {
    public int page;
    public int pageTotal;
    public ArrayList<StoreManageBrand> infoList;
    /**
     * "isAutoSale": 是否都已经自动上架，1:是 2:否
     */
    public int isAutoSale;
    public int onSaleBrandNum;
    public int nonSaleBrandNum;
}
