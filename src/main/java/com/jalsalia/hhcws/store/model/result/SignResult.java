/*
 * Wraps the single result string returned after a sign-in attempt.
 */
package com.jalsalia.hhcws.store.model.result;

public class SignResult  {
    /**
     * result:签到成功或者0签到失败
     */
    public String result;
}
