/*
 * Sets up a product list screen: it wires the filter, sort and grid bar (when the layout has one)
 * to a shared ProductListCommonView, and builds a floating cart view after the first layout pass.
 * Subclasses set the protected flags before initView runs, because mAction is read there and the
 * cart flags are read in the one-shot layout listener. The activity registers with EventBus in
 * initView, so filter panel visibility events can hide or show the cart view, and unregisters in
 * onDestroy.
 */
package com.jalsalia.hhcws.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.utils.DensityUtil;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.activity.CartActivity;
import com.jalsalia.hhcws.cart.view.CartFloatView;
import com.jalsalia.hhcws.productlist.event.FilterViewStatEvent;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.view.ChooseBarView;
import com.jalsalia.hhcws.productlist.view.ProductListCommonView;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseProductListActivity extends BaseActivity {
    protected boolean isShowBrandShare;

    protected ProductListCommonView mProductListView;

    /**
     * Passed to the product list view in initView, so it must be assigned before initView.
     */
    protected int mAction;

    protected boolean isHideShareView;

    /**
     * When true, the cart view is built but stays hidden until a FilterViewStatEvent with isShow
     * false arrives.
     */
    protected boolean isCartInitHide;

    /**
     * Read only on the first global layout and reset to false once the cart view is built, so the
     * cart view is created at most once.
     */
    protected boolean isShowCartView;

    protected ChooseBarView mChooseBarView;//筛选排序更多

    protected CartFloatView cartFloatView;

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final View decorView = getWindow().getDecorView();
        mChooseBarView = (ChooseBarView) findViewById(R.id.choose_bar);
        mProductListView = new ProductListCommonView(this);
        mProductListView.setAction(mAction);
        mProductListView.initViews(mRootView);
        // Kept in a field so the lambda can remove itself. It runs on the first layout, when the
        // decor view has been measured and the cart view can be placed over it, and then
        // unregisters so later layouts do nothing.
        onLayoutListener = () -> {
            if(isShowCartView){
                int navigationBarHeight = DensityUtil.getNavigationBarHeight(getApplicationContext());
                cartFloatView = new CartFloatView(BaseProductListActivity.this, getWindow().getDecorView(),navigationBarHeight);
                if (isHideShareView){
                    cartFloatView.hideShareView();
                }
                if(isShowBrandShare){
                    cartFloatView.showBrandShare();
                }
                cartFloatView.setOnclickItemListener(new CartFloatView.OnClickItemListener() {
                    @Override
                    public void onClickCar() {
                        // The cart screen opens only if the login flow reports success.
                        Session.startLogin(BaseProductListActivity.this, (success, entity) -> {
                            if (success) {
                                CartActivity.startMe(BaseProductListActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onClickShare() {
                        onClickShareBtn();
                    }
                });
                if(!isCartInitHide){
                    cartFloatView.show();
                }
                isShowCartView = false;
            }
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onLayoutListener);
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onLayoutListener);
        // If registration throws, the stack trace is printed and setup continues, so filter events
        // will not reach this activity.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean gridStyle = WholesalePreferenceUtils.getGridStyle(this);
        // Layouts without R.id.choose_bar skip all filter wiring, and getFilterState then returns
        // an empty FilterState.
        if (mChooseBarView != null) {
            String brandId = getIntent().getStringExtra("brandId");
            mChooseBarView.setBrandId(brandId);
            mChooseBarView.setSaleTimeType(getIntent().getIntExtra("saleTimeType", 0));
            mChooseBarView.setGridUiStyle(gridStyle);
            mChooseBarView.setOnClickBtnListener(entity -> mProductListView.setChooseProcess(entity));
            // The list reloads first, then the more button is marked active or inactive from the
            // same state.
            mChooseBarView.setOnFilterCallBackListener(state -> {
                mProductListView.reloadForFilter(state);
                resetChooseBarStatus(state);
            });
            mChooseBarView.setOnGridUiStyleListener(isGrid -> mProductListView.changeUiStyle(isGrid));
            mChooseBarView.setDefaultSortType(2);
        }
    }
    protected CartFloatView getCartFloatView(){
        return cartFloatView;
    }

    /**
     * Marks the more button active when AppUtils.hasFilter finds a filter in the state, and
     * inactive otherwise.
     */
    private void resetChooseBarStatus(FilterState state) {
        //重置筛选状态
        if (AppUtils.hasFilter(state)) {
            mChooseBarView.setMoreBtnStatus(true);
        } else {
            mChooseBarView.setMoreBtnStatus(false);
        }
    }
    /**
     * Called by the cart view's share item and does nothing unless a subclass overrides it.
     */
    protected void onClickShareBtn(){

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
    }

    private ViewTreeObserver.OnGlobalLayoutListener onLayoutListener;
    /**
     * Runs on the main thread. Events are ignored until the cart view exists, which covers the
     * time before the first layout and screens where isShowCartView was false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterStatChanege(FilterViewStatEvent event){
        if (event == null || cartFloatView == null) {
            return;
        }
        if(event.isShow){
            cartFloatView.dismiss();
        }else {
            cartFloatView.show();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cart view is dismissed and unregistered only if it was ever built.
        if(cartFloatView != null){
            cartFloatView.dismiss();
            cartFloatView.unregister();
        }
        ShareViewUtils.deleteAllFile(this);
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the panel's processed state, or a new FilterState when the bar or its panel is
     * absent.
     */
    public FilterState getFilterState() {
        if (mChooseBarView != null && mChooseBarView.getPannel() != null) {
            return mChooseBarView.getPannel().processFilterState();
        }
        return new FilterState();
    }
}
