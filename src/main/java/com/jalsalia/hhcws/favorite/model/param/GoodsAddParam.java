/*
 * Request carrying the single goods id to add to favorites.
 */
package com.jalsalia.hhcws.favorite.model.param;

import com.jalsalia.hhcws.base.param.SessionParam;

public class GoodsAddParam extends SessionParam {

    public String goodId;
}
