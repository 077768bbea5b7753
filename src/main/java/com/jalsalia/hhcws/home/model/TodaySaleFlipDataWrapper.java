/*
 * List item pairing one goods bean with a position index.
 */
package com.jalsalia.hhcws.home.model;

import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.widget.list.QuickItemModel;

public class TodaySaleFlipDataWrapper implements QuickItemModel.ItemModel {
    public GoodsBean goods;
    public int position;
}
