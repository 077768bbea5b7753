/*
 * Defines the cart countdown contract and a factory that picks the AlarmManager timer when
 * CartConstanst.useCartAlarm is true and the Handler timer otherwise.
 */
package com.jalsalia.hhcws.cart.support;

import android.content.Context;

import com.jalsalia.hhcws.cart.service.CartConstanst;

abstract class CartTimer {
    protected CartSupport mCartSupport;
    /**
     * CartSupport caches the result, so changing the flag after the first timer exists has no
     * effect.
     */
    public static CartTimer createInstance(CartSupport cartSupport) {
        // useCartAlarm为false时改用handler计时
        if (CartConstanst.useCartAlarm) {
            return new AlarmCartTimer(cartSupport);
        } else {
            return new HandlerCartTimer(cartSupport);
        }
    }

    public CartTimer(CartSupport cartSupport) {
        mCartSupport = cartSupport;
    }

    abstract void startTickTimer(Context context);

    abstract void stopCountDownTimer();
}
