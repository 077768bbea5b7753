/*
 * Adds purchasable, selected and off-shelf flags to GoodsBean through plain getters and setters.
 * The Parcel constructor only hands the parcel to GoodsBean, so these three flags are not read
 * from it and start false.
 */
package com.jalsalia.hhcws.favorite.model;

import android.os.Parcel;

import com.jalsalia.hhcws.productlist.model.GoodsBean;

public class FavProductInfo extends GoodsBean {

    //该商品是否可购买
    private boolean canBuy;
    /**
     * 该商品是否被选中，内部使用。
     */
    private boolean selected;
    /*下架标志*/
    private boolean offshelf;

    protected FavProductInfo(Parcel in) {
        super(in);
    }


    public boolean isCanBuy() {
        return canBuy;
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isOffshelf() {
        return offshelf;
    }

    public void setOffshelf(boolean offshelf) {
        this.offshelf = offshelf;
    }
}
