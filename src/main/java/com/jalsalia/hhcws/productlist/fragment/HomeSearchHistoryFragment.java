/*
 * A SearchFragment that passes each searched keyword to BuryPointUtils.search with the value 2 and
 * uses "search_list_data" as its history key.
 */
package com.jalsalia.hhcws.productlist.fragment;

import com.jalsalia.hhcws.bury.BuryPointUtils;

/**
 * @ClassName: HomeSearchHistoryFragment
 * @Description: 首页搜索
 */

public class HomeSearchHistoryFragment extends SearchFragment {
    @Override
    public void sendBuryPoint(String keyword) {
        BuryPointUtils.search(keyword, 2);
    }

    @Override
    public String getKeywordHistoryKey() {
        return "search_list_data";
    }
}
