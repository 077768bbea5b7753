/*
 * A store-list search screen built on SearchFragment: each search logs a search event carrying the
 * keyword and then passes the keyword to onSearchListener if one is set. It also supplies its own
 * key for keyword history.
 */
package com.jalsalia.hhcws.store.fragment;

import android.os.Bundle;
import android.view.View;

import com.jalsalia.hhcws.productlist.fragment.SearchFragment;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;

public class StoreListSearchFragment extends SearchFragment {

    public static StoreListSearchFragment newInstance() {
        Bundle args = new Bundle();
        StoreListSearchFragment fragment = new StoreListSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(View parentView, Bundle savedInstanceState) {

    }

    @Override
    public void startSearchProcess(String keyword) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("search_key", keyword);
        CpEvent.trig(CpBaseDefine.EVENT_SEARCH_HOME, hashMap);
        // Without a listener the event is still logged, but no search is started.
        if(onSearchListener != null) {
            onSearchListener.onSearch(keyword);
        }
    }

    @Override
    public String getKeywordHistoryKey() {
        // Storage key for this screen's saved search keywords.
        return "search_store_list_data";
    }
}
