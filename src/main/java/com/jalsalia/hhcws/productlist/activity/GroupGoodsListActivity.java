/*
 * Shows a group-order product list whose content is built by a GroupGoodsListView placed into the
 * layout's content container, and records page entry, list-open and browsing-depth statistics. The
 * back key first closes an open filter panel before leaving, and both the back key and the toolbar
 * home button report how deep the user scrolled.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.BaseAct;
import com.jalsalia.hhcws.productlist.view.GroupGoodsListView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 组单商品列表页
 */
@Deprecated
public class GroupGoodsListActivity extends BaseAct {

    private GroupGoodsListView productListView;

    /**
     * Starts this screen with the price bounds passed as string extras named minPrice and
     * maxPrice.
     */
    public static void startMe(Context activity, String minPrice,
            String maxPrice) {

        Intent intent = new Intent(activity,
                GroupGoodsListActivity.class);
        intent.putExtra("minPrice", minPrice);
        intent.putExtra("maxPrice", maxPrice);
        activity.startActivity(intent);

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_group_product_list_layout;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both flags are assigned before super.initView, so they are already set when the base
        // setup runs.
        isShowCartView = true;
        isHideShareView = true;
        super.initView(savedInstanceState);

        productListView = new GroupGoodsListView(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        // The list view builds its content inside the layout's content LinearLayout.
        productListView.setBodyView((LinearLayout) findViewById(R.id.content));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Records page entry first, then fires the goods-list event with a fixed origin property.
        CpPage.enter(CpBaseDefine.PAGE_COMBINE_RESULT);
        HashMap<String, String> propertiesMap = new HashMap<String, String>();
        propertiesMap.put("origin", "3");
        CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST, propertiesMap);
    }

    @Override
    protected void onClickShareBtn() {
        super.onClickShareBtn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (productListView != null) {
            productListView.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // A showing filter panel is closed and the back press consumed, so the screen stays open;
        // only otherwise does the activity go back and report depth.
        if (productListView != null && productListView.getChooseBarView() != null &&
                productListView.getChooseBarView().getPannel() != null
                && productListView.getChooseBarView().getPannel().isShowing()) {
            productListView.getChooseBarView().getPannel().dismiss();
            return;
        }
        super.onBackPressed();
        browseDepthTrig();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            browseDepthTrig();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports browsing depth only when it is above zero, e.g. a depth of 3 sends browsing_depth
     * "3"; a depth of 0 sends nothing.
     */
    private void browseDepthTrig() {
        if (productListView.getBrowseDepth() > 0) {
            Map<String, String> propertiesMap = new LinkedHashMap<String, String>();
            propertiesMap.put(
                    "browsing_depth",
                    String.valueOf(productListView
                            .getBrowseDepth()));
            CpEvent.trig(CpBaseDefine.EVENT_GOOD_BROWSING_DEPTH,
                    propertiesMap);
        }
    }
}
