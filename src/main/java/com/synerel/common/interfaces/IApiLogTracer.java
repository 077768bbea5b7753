/*
 * Callback contract for recording an API call: interface name, sorted parameters, response and
 * session.
 */
package com.synerel.common.interfaces;

import com.synerel.common.model.BaseApiResponse;

import java.util.TreeMap;

public interface IApiLogTracer {
    void traceLog(String interfaceName, TreeMap<String, String> apiMap, BaseApiResponse response, String session);
}
