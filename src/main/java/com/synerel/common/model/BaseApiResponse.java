/*
 * Status fields shared by every response wrapper, with checks that compare the code string against
 * fixed values; a null code makes both checks false.
 */
package com.synerel.common.model;

public class BaseApiResponse {
    public String code, msg, detailMsg, originalCode,url;

    /**
     * 接口是否请求成功 code = 200
     *
     * @return
     */
    public boolean isSuccess() {
        return "200".equals(code);
    }

    /**
     * 是否后台token失效
     *
     * @return
     */
    public boolean invalidToken() {
        return "90003".equals(code) || "11000".equals(code);
    }
}
