/*
 * Request for one page of favorite goods, with pageSize defaulting to 20.
 */
package com.jalsalia.hhcws.favorite.model.param;

import com.jalsalia.hhcws.base.param.SessionParam;

public class FavGooddsListParam extends SessionParam {

    public int page;
    public int pageSize = 20;

}
