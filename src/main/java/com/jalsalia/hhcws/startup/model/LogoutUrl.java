/*
 * Carries the single url returned by the account cancellation call.
 */
package com.jalsalia.hhcws.startup.model;

/**
 * 注销的返回结果
 */

public class LogoutUrl {
    public String url;
}
