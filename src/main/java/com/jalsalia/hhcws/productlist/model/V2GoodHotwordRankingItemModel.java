/*
 * One hot word ranking entry: a keyword, an image and a display name, plus a jumpType that chooses
 * between search results and the attached adInfo.
 */
package com.jalsalia.hhcws.productlist.model;

import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.widget.list.QuickItemModel;

import java.io.Serializable;

public class V2GoodHotwordRankingItemModel implements QuickItemModel.ItemModel, Serializable {
    public int rankStatus;
    public int topType;//0或1
    public int jumpType;// 0：搜索结果，1：广告
    public String keyword;
    public String image;
    public String showName;
    public AdvertModel adInfo;
    public int tagType;

    public enum JumpType {
        SearchResult(0),
        Ad(1);

        public int jumpType;

        JumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        /**
         * Scans values in order. 0 gives SearchResult, 1 gives Ad, and any other value, such as 2,
         * returns null, so callers must handle a null result.
         */
        public static JumpType match(int jumpType) {
            for (JumpType j : values()) {
                if (j.jumpType == jumpType) return j;
            }
            return null;
        }
    }
}
