package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

/**
 * List row that holds either a goods item or a ranking entry, never both.
 */
public class SearchGoodsModel extends BaseAdapterModel<Object> {
    public static final int TYPE_GOODS = 0;
    public static final int TYPE_RANKING = 1;//榜单


    public int type;// 0表示是商品 1表示是榜单 RealType
    public String topId;
    public GoodsBean goods;

    /**
     * Sets TYPE_GOODS and clears topId so no ranking data is left from earlier use.
     */
    public void bindGoods(GoodsBean goods, int item_product_grid) {
        this.type = TYPE_GOODS;
        this.goods = goods;
        this.topId = null;
        setType(item_product_grid);
        setData(goods);
    }

    /**
     * Sets TYPE_RANKING and clears goods, so the row data is null.
     */
    public void bindRanking(String topId, int item_product_ranking) {
        this.type = TYPE_RANKING;
        this.goods = null;
        this.topId = topId;
        setType(item_product_ranking);
        setData(null);
    }

}
