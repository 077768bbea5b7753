/*
 * Search-history screen built on SearchFragment that stores keywords under its own history key.
 * For each non-empty keyword it logs a statistics event and passes the keyword to the hosting
 * Activity through ISearchMediator.
 */
package com.jalsalia.hhcws.material.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.jalsalia.hhcws.material.activity.ISearchMediator;
import com.jalsalia.hhcws.productlist.fragment.SearchFragment;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;

public class MaterialSearchHistoryFragment extends SearchFragment {

    private ISearchMediator mMediator;

    public MaterialSearchHistoryFragment() {
    }

    public static MaterialSearchHistoryFragment newInstance() {
        return new MaterialSearchHistoryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host Activity must implement ISearchMediator; otherwise attaching fails with a
            // ClassCastException.
            mMediator = (ISearchMediator) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity 需实现IOrderSearchMediator 接口");
        }
    }

    @Override
    public void startSearchProcess(String keyword) {
        // Null or empty keywords are ignored, with no event and no search.
        if (!TextUtils.isEmpty(keyword)) {
            HashMap<String, String> extraParams = new HashMap<>();
            extraParams.put("search_text", keyword);
            CpEvent.trig(CpBaseDefine.EVENT_ORDER_SEARCH, extraParams);
            mMediator.processSearch(keyword);
        }
    }

    public void gotoSearch(String keyword) {
        try {
            // Any failure here, such as no focused view, is only printed, and addHistory is then
            // skipped because it comes after the keyboard calls.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            addHistory(keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getKeywordHistoryKey() {
        return "material_search_list_data";
    }

}
