/*
 * Base activity that can attach a floating cart view after the window's first layout. initView
 * installs a one-shot global layout listener; on that pass, if isShowCartView is set, it builds a
 * CartFloatView, applies the share flags, wires cart and share clicks, and shows it unless
 * isCartInitHide is set. The flags therefore must be set before that first layout pass to take
 * effect. initView also registers with EventBus so FilterViewStatEvent can hide or show the cart
 * view, and onDestroy dismisses and unregisters the cart view, deletes share files and unregisters
 * from EventBus.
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
import com.jalsalia.hhcws.share.view.ShareViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAct extends BaseActivity {

    protected boolean isShowCartView;
    protected boolean isHideShareView;
    protected boolean isShowBrandShare;
    // 为true时购物车浮窗创建后不自动显示
    protected boolean isCartInitHide;
    private CartFloatView cartFloatView;
    private ViewTreeObserver.OnGlobalLayoutListener onLayoutListener;

    /**
     * Share-button hook for subclasses; the default does nothing.
     */
    protected void onClickShareBtn() {
    }

    @Override
    protected int provideLayoutResId() {
        // Returns 0; subclasses with a layout override this.
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        View rootView = getWindow().getDecorView();
        onLayoutListener = () -> {
            if (isShowCartView) {
                final int navigationBarHeight = DensityUtil.getNavigationBarHeight(getApplicationContext());
                cartFloatView = new CartFloatView(BaseAct.this, getWindow().getDecorView(), navigationBarHeight);
                if (isHideShareView) {
                    cartFloatView.hideShareView();
                }
                if (isShowBrandShare) {
                    cartFloatView.showBrandShare();
                }
                cartFloatView.setOnclickItemListener(new CartFloatView.OnClickItemListener() {
                    @Override
                    public void onClickCar() {
                        // Opening the cart goes through login; CartActivity starts only when the
                        // callback reports the user as logged in.
                        Session.startLogin(BaseAct.this, (isLogin, user) -> {
                                if (isLogin) {
                                    CartActivity.startMe(BaseAct.this);
                                }
                        });
                    }

                    @Override
                    public void onClickShare() {
                        onClickShareBtn();
                    }
                });
                if (!isCartInitHide) {
                    cartFloatView.show();
                }
                // Clearing the flag keeps a later run of the listener from building a second cart
                // view.
                isShowCartView = false;
            }
            // The listener removes itself after its first run, so the cart check happens once per
            // initView.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(onLayoutListener);
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(onLayoutListener);
        try {
            EventBus.getDefault().register(BaseAct.this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    protected CartFloatView getCartFloatView() {
        return cartFloatView;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterStatChanege(FilterViewStatEvent filterViewStat) {
        if (filterViewStat != null) {
            if (cartFloatView != null) {
                // Dismisses the cart view while the filter view shows and shows it again when the
                // filter hides; does nothing before the cart view exists.
                if (filterViewStat.isShow) {
                    cartFloatView.dismiss();
                } else {
                    cartFloatView.show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cartFloatView != null) {
            cartFloatView.dismiss();
            cartFloatView.unregister();
        }
        // Share files are deleted on every destroy, whether or not a share happened.
        ShareViewUtils.deleteAllFile(this);
        try {
            EventBus.getDefault().unregister(BaseAct.this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
