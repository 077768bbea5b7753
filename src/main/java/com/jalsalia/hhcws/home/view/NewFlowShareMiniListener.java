/*
 * Share callbacks with two shareMini overloads: one takes a brand share result with its goods
 * list, the other an advert model. Both default to no-ops, so implementers override only the one
 * they need.
 */
package com.jalsalia.hhcws.home.view;

import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.model.ShareBrandResult;

import java.util.List;

public interface NewFlowShareMiniListener {
    default void shareMini(ShareBrandResult shareBrandResult, List<GoodsBean> goodsBeans){}
    default void shareMini(AdvertModel model){}
}
