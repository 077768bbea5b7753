/*
 * Shows a one-off explanatory popup below an anchor view, with its text chosen by GBType. Each
 * show call inflates a new popup and keeps no reference to it. It closes only when the user taps
 * the popup or touches outside it.
 */
package com.jalsalia.hhcws.usercenter.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsalia.hhcws.R;

/**
 * 拼团价格的说明气泡，显示在价格下方，点外面或点气泡关闭。
 */
public class SimpleGBPopupWindow {

    public enum GBType {
        /** 订单列表上的实付金额 */
        SizeType("实付金额为拼团成功后的实际支付金额，拼团未成功将全额退款"),
        /** 订单商品尺码上的拼团价 */
        OrderType("拼团价为该尺码拼团成功后的成交价格");

        private final String tips;

        GBType(String tips) {
            this.tips = tips;
        }
    }

    public static void show(Context context, View anchor, GBType type) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_simple_gb, null);
        ((TextView) view.findViewById(R.id.gb_tips_tv)).setText(type.tips);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable lets outside touches dismiss the popup on older Android
        // versions. Color 0 is fully transparent, so the layout keeps its own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        view.setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.showAsDropDown(anchor);
    }
}
