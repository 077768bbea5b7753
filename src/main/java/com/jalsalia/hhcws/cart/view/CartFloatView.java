/*
 * Shows a floating cart bar in a PopupWindow at the bottom left of a parent view, with a count
 * badge, a countdown and a share button that can be shown or hidden. The constructor builds the
 * popup and registers with the default EventBus. After that, cart events refresh the badge and
 * timer, and float events show or hide the popup on the main thread. Taps on the cart and share
 * areas go to an OnClickItemListener. The owner calls show() to display the bar and unregister()
 * when done, because the bus holds on to every registered subscriber.
 */
package com.jalsalia.hhcws.cart.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synerel.sdk.ui.timeticker.TimeTickerView;
import com.synerel.sdk.ui.utils.DensityUtil;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.event.CartEvent;
import com.jalsalia.hhcws.cart.event.CartFloatEvent;
import com.jalsalia.hhcws.cart.support.CartSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 购物车悬浮组件
 */
public class CartFloatView implements View.OnClickListener {
    private Context context;
    private PopupWindow popupWindow;
    private TextView points;
    private TextView mPurchase;
    private TimeTickerView mTimeTickerView;
    private View shareView ;
    private View parent;
    private TextView share_tv;
    private View lines;
    private OnClickItemListener clickItemListener;
    /**
     * Pixel offset added to every y position so the popup sits above a bottom area of this height.
     */
    private int dispalyButtomHeight;

    public CartFloatView(Context context, View parent, int dispalyButtomHeight) {
        this.context = context;
        this.dispalyButtomHeight = dispalyButtomHeight;
        this.parent = parent;
        // Nothing is displayed yet; initViews only builds the popup and loads the current cart
        // state, and show() must be called separately.
        initViews();
    }

    private void initViews() {
        View popupCartView = LayoutInflater.from(context).inflate(R.layout.cart_float_view_layout, null);
        popupCartView.setOnClickListener(this);
        points = (TextView) popupCartView.findViewById(R.id.btn_point);
        share_tv = (TextView) popupCartView.findViewById(R.id.share_tv);
        shareView = popupCartView.findViewById(R.id.share_container);
        shareView.setOnClickListener(this);
        lines = popupCartView.findViewById(R.id.lines);
        popupCartView.findViewById(R.id.cart_container).setOnClickListener(this);
        mPurchase = (TextView) popupCartView.findViewById(R.id.tv_purchase);
        mTimeTickerView = (TimeTickerView) popupCartView.findViewById(R.id.cart_timeticker);
        mTimeTickerView.setTickFormat(1);


        // The popup is as wide as its content and fixed at 50dp tall. It is created non-focusable
        // so it does not take key focus from the window underneath.
        popupWindow = new PopupWindow(popupCartView, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 50), false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A failed registration is swallowed so construction still completes, but the popup then
        // ignores cart and float events.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        mTimeTickerView.setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(View view, long millisUntilFinished) {}

            @Override
            public void onFinish(View view) {
                // When the countdown ends, the bar switches to the empty-cart look even though the
                // count has not changed. It stays that way until the next CartEvent runs
                // resetCartView.
                points.setVisibility(View.GONE);
                mPurchase.setVisibility(View.VISIBLE);
                mTimeTickerView.setVisibility(View.GONE);
            }
        });
        resetCartView();
    }

    public void show() {
        try {
            if (popupWindow != null) {
                // The default position is 12dp from the left edge, and dispalyButtomHeight plus
                // 10dp up from the bottom edge.
                popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, DensityUtil.dip2px(context, 12), dispalyButtomHeight + DensityUtil.dip2px(context, 10));
            }
        } catch (Exception e) {
        }
    }

    public void show(int x, int y) {
        try {
            if (popupWindow != null) {
                // x and y are passed through as pixels, and only y gets dispalyButtomHeight added.
                // For example, y 20 with a height of 100 places the bar 120 px up.
                popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, x, y + dispalyButtomHeight);
            }
        } catch (Exception e) {
        }
    }
    
    public void hideShareView(){
        // The share container and the lines view are always hidden together, and shown together in
        // showShareView.
        shareView.setVisibility(View.GONE);
        lines.setVisibility(View.GONE);
    }

    public void showShareView(){
        shareView.setVisibility(View.VISIBLE);
        lines.setVisibility(View.VISIBLE);
    }
    
    public void showBrandShare(){
        share_tv.setText("转发");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCarNum(CartEvent event) {
        if (event != null) {
            // Any non-null event counts as a change. The count and timer are read again from
            // CartSupport, not from the event.
            resetCartView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCarFloat(CartFloatEvent event) {
        if (event != null && popupWindow != null) {
            // true shows the bar at the default position, not at any position given earlier to
            // show(x, y). false closes the bar only if it is showing.
            if (event.canShow) {
                show();
            } else {
                try {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void resetCartView() {
        int cartNum = CartSupport.getInstance().getCartNum();
        // Example: a count of 3 shows the badge "3", hides the purchase text, and shows and
        // restarts the countdown. A count of 0 or less shows only the purchase text.
        if (points != null && cartNum > 0) {
            // 购物车有商品
            points.setVisibility(View.VISIBLE);
            points.setText(cartNum + "");
            mPurchase.setVisibility(View.GONE);
            mTimeTickerView.setVisibility(View.VISIBLE);
            updateCartTimer();
        } else {
            points.setVisibility(View.GONE);
            mTimeTickerView.setVisibility(View.GONE);
            mPurchase.setVisibility(View.VISIBLE);
        }
    }

    private void updateCartTimer() {
        long remainingTime = CartSupport.getInstance().getRemainingTime();
        // A positive remaining time restarts the ticker from that value, and zero or a negative
        // value stops it.
        if (remainingTime > 0) {
            mTimeTickerView.startInTimeMillis(remainingTime);
        } else {
            mTimeTickerView.stop();
        }
    }

    public void dismiss() {
        try {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    public void unregister() {
        try {
            // This is paired with the registration in initViews; until it runs, the bus keeps
            // delivering events to this object.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    public void setOnclickItemListener(OnClickItemListener listener) {
        this.clickItemListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the cart and share container ids reach the listener, and clicks on any other view
        // do nothing. With no listener set, both taps are ignored.
        if (v.getId() == R.id.cart_container) {
            if (clickItemListener != null) {
                clickItemListener.onClickCar();
            }
        }
        if(v.getId() == R.id.share_container){
            if (clickItemListener != null) {
                clickItemListener.onClickShare();
            }
        }
    }


    public interface OnClickItemListener {
        void onClickCar();

        void onClickShare();
    }
}
