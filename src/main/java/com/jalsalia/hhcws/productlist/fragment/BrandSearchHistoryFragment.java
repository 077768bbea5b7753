/*
 * A SearchFragment whose getKeywordHistoryKey returns "product_search_list_data"; initData only
 * defers to the base class.
 */
package com.jalsalia.hhcws.productlist.fragment;

import android.os.Bundle;
import android.view.View;

public class BrandSearchHistoryFragment extends SearchFragment {

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);

    }

    @Override
    public String getKeywordHistoryKey() {
        return "product_search_list_data";
    }

}
