/*
 * Static, unsynchronized flags and callback slots shared across the app, holding which withdrawal
 * entries show and whether tax is shown.
 */
package com.jalsalia.hhcws.usercenter.manger;

public class WithdrawManager {

    /**
     * 原币得客是否显示提现
     */
    public static boolean isDekeWithdraw;
    /**
     * 拼好货是否可以提现
     */
    public static boolean isYzhWithdraw;
    /**
     * 公码tab是否显示提现
     */
    public static boolean isGongmallWithdraw;


    public static boolean showTax;

    public static Callback _callback;
    public static Callback _discripionCallback;

    public interface Callback {
        void onCallback();
    }

}
