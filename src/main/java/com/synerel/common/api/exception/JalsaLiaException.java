/*
 * Checked base of the API exceptions here. The String constructor sets getMessage() and msg
 * together, while code and detailMsg stay null until a caller assigns them.
 */
package com.synerel.common.api.exception;

/**
 * 接口与业务异常的基类：msg 为提示，code 与 detailMsg 为接口返回的 code 与详细信息。
 */
public class JalsaLiaException extends Exception {
    public String msg;
    public String code;
    public String detailMsg;

    public JalsaLiaException() {
        super();
    }

    public JalsaLiaException(String msg) {
        super(msg);
        this.msg = msg;
    }
}
