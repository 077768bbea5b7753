/*
 * Recommendation response holding typed string items in a list that starts empty rather than null.
 */
package com.jalsalia.hhcws.recommend.model;

import java.util.ArrayList;
import java.util.List;

public class RecommendGoodsIdsListResult {
    public List<Item> list = new ArrayList<>();

    public class Item {
        public int type;
        public String value;
    }
}
