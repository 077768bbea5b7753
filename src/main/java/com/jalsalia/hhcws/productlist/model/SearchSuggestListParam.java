/*
 * Request carrying the keyword to fetch suggestions for.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.api.NewApiParam;

public class SearchSuggestListParam extends NewApiParam {
    public String keyword;
}
