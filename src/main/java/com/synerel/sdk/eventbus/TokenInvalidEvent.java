/*
 * Carries the API's code as text plus its message; the inherited int code stays 0, since this
 * constructor sets only msg.
 */
package com.synerel.sdk.eventbus;

/**
 * 接口返回 token 失效（code 90003 或 11000）时发出，msg 为接口的提示。
 */
public class TokenInvalidEvent extends Event {
    /** 接口返回的 code。 */
    public String apiCode;

    public TokenInvalidEvent(String apiCode, String msg) {
        this.apiCode = apiCode;
        this.msg = msg;
    }
}
