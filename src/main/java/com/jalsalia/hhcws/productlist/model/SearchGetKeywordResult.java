/*
 * Suggested keyword list returned together with a timestamp.
 */
package com.jalsalia.hhcws.productlist.model;

import java.util.List;

public class SearchGetKeywordResult {
    public long timestamp;
    public List<SuggestModel> suggestKeywordList;
}
