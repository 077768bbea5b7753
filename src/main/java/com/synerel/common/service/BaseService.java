/*
 * Screens raw response text before it is parsed. Empty-looking text yields false, short text
 * matching a known error key throws that key's exception, and anything else yields true. Error
 * keys map to exception objects created once in a static table, so the same instance is thrown on
 * every match.
 */
package com.synerel.common.service;

import com.synerel.common.api.exception.NoDataException;
import com.synerel.common.api.exception.OutOfBoundException;
import com.synerel.common.api.exception.RequireParameterMissException;
import com.synerel.common.api.exception.ServerErrorlException;
import com.synerel.common.api.exception.StatusParameterErrorException;
import com.synerel.common.api.exception.JalsaLiaException;

import java.util.HashMap;
import java.util.Map;

/**
 * Service基类，负责校验返回消息中的错误信息
 */
public class BaseService {
    //错误信息与对应异常的映射表，在检查返回消息时使用
    public static final Map<String, JalsaLiaException> ERROR_TABLE = new HashMap<String, JalsaLiaException>(8);
    static {
        ERROR_TABLE.put("OUT_OF_BOUND", new OutOfBoundException());
        ERROR_TABLE.put("参数错误", new StatusParameterErrorException());
        ERROR_TABLE.put("REQUIRE_PARAMETER_MISS", new RequireParameterMissException());
        ERROR_TABLE.put("SERVER_ERROR", new ServerErrorlException());
        ERROR_TABLE.put("NO_DATA", new NoDataException());
        ERROR_TABLE.put("TIMESTAMP_OUT_OF_RANGE", new NoDataException());
        ERROR_TABLE.put("TIMESTAMP_TIMEOUT", new NoDataException());
        ERROR_TABLE.put("SERVICE ERROR", new JalsaLiaException("SERVICE_ERROR"));
    }

    /**
     * 校验返回是否包含错误信息
     *
     * @param message
     * @return 内容为空或无数据时返回false，否则返回true；内容为已知错误信息时抛出exception
     */
    public static boolean validateMessage(String message) throws JalsaLiaException {
        if (null == message || "".equals(message) || "{}".equals(message.trim()) || "[]".equals(message.trim())
                || "找不到相关数据".equals(message.trim()) || "NO_DATA".equals(message.trim())) {
            return false;
        }

        message = message.trim();

        // Only text under 100 characters after trimming is looked up; longer text is treated as
        // data.
        if (message.length() < 100) {
            // 较短的message可能是错误信息
            JalsaLiaException exception = ERROR_TABLE.get(message.toUpperCase());
            if (exception != null) {
                throw exception;
            }
        }
        return true;
    }

    /**
     * Raw response text kept for subclasses through the protected accessors.
     */
    protected String jsonData;

    protected String getJsonData() {
        return jsonData;
    }

    protected void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

}
