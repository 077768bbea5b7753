/*
 * Holds constants shared by the request pipeline. These are the step numbers each processor writes
 * into the process model's runStep, network-type names mapped to timeout values, schema and log
 * names, two host names, and a pattern that spots a "code" field with a fixed value in JSON text.
 */
package com.synerel.common.api.refector;

import java.util.HashMap;
import java.util.regex.Pattern;

public class ApiConstants {

    /**
     * Matches an optional quote, the word code, optionally the same quote again, whitespace, a
     * colon, whitespace, then the fixed value in optional matching quotes. The \1 and \2
     * backreferences tie each closing quote to its opening one. ApiRequestProcessor uses it only
     * as a quick filter before real JSON parsing.
     */
    public static final Pattern sPatternJsonCode = Pattern.compile("([\"|']){0,1}code\\1{0,1}[\\t\\n\\s\\r]*:[\\t\\n\\s\\r]*([\"|']){0,1}99503\\2{0,1}");
    public static final int STEP_TYPE_NOCONECTION   = 0;
    public static final int STEP_TYPE_HEADER        = 1;
    public static final int STEP_TYPE_BODY          = 2;
    public static final int STEP_TYPE_SMARTROUTE    = 3;
    public static final int STEP_TYPE_REQUEST       = 4;
    public static final int NEED_SEND_YES   = 1;
    public static final int NEED_SEND_YES_RAND_HIT   = 3;
    // 网络类型
    public static String NETWORT_WIFI   = "WIFI";
    public static String NETWORT_2G     = "2G";
    public static String NETWORT_3G     = "3G";
    public static String NETWORT_4G     = "4G";
    /**
     * Values are products such as 20 * 1000 = 20000 for 2G. The keys are copied in at class load,
     * so reassigning the non-final NETWORT_ fields later does not change the map. An unknown
     * network name gives null from get.
     */
    public static final HashMap<String, Integer> timeOutMap = new HashMap<String, Integer>();
    static {
        timeOutMap.put(NETWORT_WIFI, 10 * 1000);
        timeOutMap.put(NETWORT_2G, 20 * 1000);
        timeOutMap.put(NETWORT_3G, 15 * 1000);
        timeOutMap.put(NETWORT_4G, 10 * 1000);
    }

    public static final String API_SCHEMA_HTTP = "http";
    public static final String API_SCHEMA_HTTPS = "https";
    public static final String API_LOG_TAG = "API_LOG";

    public static final String API_HOST_MAPI = "mapi.appvipshop.com";
    public static final String API_HOST_SAPI = "mapi.appvipshop.com";




}
