/*
 * Holds two public static callback slots that any code can assign and invoke after a withdrawal.
 */
package com.jalsalia.hhcws.usercenter.manger;

/**
 * 提现后数据回调管理类
 * 
 */
public class WithdrawCallbackManager {
    public static Callback _callback;
    public static Callback _discripionCallback;

    public interface Callback {
        void onCallback();

    }
}
