/*
 * Builds every chat address from two base urls and passes each one through the app-wide
 * request-url strategy on every call, so a strategy installed or changed later takes effect.
 * Without a strategy the addresses come back as written. getNewChatServerAddrss instead reduces
 * the rewritten server base to a host with an optional port.
 */
package com.jalsalia.vchat2.utils;

import com.synerel.common.api.ApiConfig;
import com.synerel.common.api.refector.IRequestUrlStrategy;

import java.net.URI;

/**
 * Addresses of the chat server and its pages. They go through the app's request-URL strategy
 * (ApiConfig.getRequestUrl) like every other API address; the pages too, since the chat probes
 * them over HTTP before it shows them (WebViewStartTask).
 */
public class BaseConfig2 {

    /** Chat server: websocket wss://host/memberBeatWs, heartbeat https://host/memberBeat.do */
    private static final String CHAT_SERVER = "https://400.synerel.com/";
    private static final String CHAT_FRONT = "https://mchat-front.synerel.com/";

    private static final String NEW_CHAT_URL = CHAT_FRONT + "chat/index.html";
    private static final String NEW_ROBOT_URL_I = CHAT_FRONT + "robot/index.html";
    private static final String NEW_ROBOT_URL_2 = CHAT_FRONT + "robot/v2/index.html";
    private static final String NEW_ROBOT_V3_URL_I = CHAT_FRONT + "robot/v3/index.html";
    private static final String NEW_CHAT_HISTORY_DETAIL_URL = CHAT_FRONT + "chat/history.html";

    private static final String CORDOVA_SDK_GRAY_URL = CHAT_SERVER + "sdk/grayVersion.do";
    private static final String ABTEST_URL = CHAT_SERVER + "sdk/abtest.do";
    private static final String EVALUATION_TAB_URL = CHAT_SERVER + "evaluation/tabs.do";
    private static final String GET_ADDRESS_URL = CHAT_SERVER + "getAddress.do";

    /**
     * host[:port] of the chat server.
     */
    public static String getNewChatServerAddrss() {
        // The strategy rewrites the base first, so a changed host or port shows here; e.g. a
        // rewritten base with port 8443 yields host:8443, and a url without an explicit port
        // yields the host alone.
        URI uri = URI.create(requestUrl(CHAT_SERVER));
        return uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
    }

    public static String getNewChatUrl() {
        return requestUrl(NEW_CHAT_URL);
    }

    public static String getNewRobotUrlI() {
        return requestUrl(NEW_ROBOT_URL_I);
    }

    public static String getNewRobotUrl2() {
        return requestUrl(NEW_ROBOT_URL_2);
    }

    public static String getNewRobotV3UrlI() {
        return requestUrl(NEW_ROBOT_V3_URL_I);
    }

    public static String getNewChatHistoryDetailUrl() {
        return requestUrl(NEW_CHAT_HISTORY_DETAIL_URL);
    }

    public static String getCordovaSDKGrayUrl() {
        return requestUrl(CORDOVA_SDK_GRAY_URL);
    }

    public static String getAbtestUrl() {
        return requestUrl(ABTEST_URL);
    }

    public static String getEvaluationTabUrl() {
        return requestUrl(EVALUATION_TAB_URL);
    }

    public static String getGetAddressUrl() {
        return requestUrl(GET_ADDRESS_URL);
    }

    private static String requestUrl(String url) {
        IRequestUrlStrategy strategy = ApiConfig.getInstance().getRequestUrlStrategy();
        // A null strategy means no rewriting; the strategy is looked up again on every call rather
        // than cached.
        return strategy == null ? url : strategy.getRequestUrl(url);
    }
}
