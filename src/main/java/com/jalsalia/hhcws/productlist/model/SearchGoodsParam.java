/*
 * Serializable search request carrying only the fields inherited from BaseGoodsParam.
 */
package com.jalsalia.hhcws.productlist.model;

import java.io.Serializable;

public class SearchGoodsParam extends BaseGoodsParam implements Serializable {
	
}
