/*
 * Adapts the shared SearchFragment to orders. gotoSearch closes the keyboard and passes the
 * keyword to the inherited addHistory. startSearchProcess logs the keyword and hands it to the
 * host activity through IOrderSearchMediator. The host must implement that interface, and onAttach
 * enforces this.
 */
package com.jalsalia.hhcws.order.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalsalia.hhcws.productlist.fragment.SearchFragment;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveSearchKeywordParam;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;

public class OrderSearchFragment extends SearchFragment {

    private IOrderSearchMediator mMediator;

    public static OrderSearchFragment newInstance() {
        OrderSearchFragment fragment = new OrderSearchFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast when the host activity does not implement the mediator, rethrowing with a
            // clearer message.
            mMediator = (IOrderSearchMediator) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity 需实现IOrderSearchMediator 接口");
        }
    }

    /**
     * Returns without recording the keyword when the fragment has no activity or no view currently
     * has focus.
     */
    public void gotoSearch(String keyword) {
        if (getActivity() == null) {
            return;
        }
        View focusView = getActivity().getCurrentFocus();
        if (focusView == null) {
            return;
        }
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        addHistory(keyword);
    }


    @Override
    public void startSearchProcess(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            //最近一次点击搜索关键字
            HashMap<String, String> map = new HashMap<>();
            map.put("search_text", keyword);
            CpEvent.trig(CpBaseDefine.EVENT_ORDER_SEARCH, map);
            mMediator.processSearch(keyword);
            //埋点
            ActiveSearchKeywordParam param = new ActiveSearchKeywordParam();
            param.keyword = keyword;
            StatisticsV2.getInstance().uploadCpEventV2(getActivity(), CpEventV2.order_search_keyword, param);
        }
    }

    @Override
    public String getKeywordHistoryKey() {
        return "order_search_list_data";
    }
}
