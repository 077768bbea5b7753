/*
 * Plain bean for one entry of the input panel's more page, holding a key, a display name and a
 * state string.
 */
package com.jalsalia.vchat2.app.v3.vo;

/**
 * One function of the input panel's "more" page, as the chat page configures it: funcState "2"
 * disables it.
 */
public class MoreFunc {

    private String funcKey;
    private String funcName;
    /**
     * Kept as a string, so a check must compare the exact text the page sends.
     */
    private String funcState;

    public String getFuncKey() {
        return funcKey;
    }

    public void setFuncKey(String funcKey) {
        this.funcKey = funcKey;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncState() {
        return funcState;
    }

    public void setFuncState(String funcState) {
        this.funcState = funcState;
    }
}
