/*
 * Picks a chat server by timing an HTTP or HTTPS request to each candidate, then probing the
 * candidates in turn. testIps times every server with getConnectTime, leaves out failures and
 * returns a queue ordered by elapsed milliseconds. httpTest walks that queue and writes the first
 * reachable server's chat URL into ChatClient.httpConnectUrl. Both methods read ChatClient.IS_SSL
 * to choose the scheme, so that flag must be set before either one runs.
 */
package com.jalsalia.csc.chat2.util;

import android.util.Log;

import com.jalsalia.csc.chat2.android.ChatClient;
import com.jalsalia.csc.chat2.vo.ServerScoreVo;

import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * 测试连接速度
 */
public class TestSpeed {

    /**
     * 
     * @param queue
     *            根据访问速度的快慢顺序
     */
    @SuppressWarnings("deprecation")
    public static boolean httpTest(PriorityQueue<ServerScoreVo> queue, int connectTimeout) {
        boolean isConnectAbleHttpHost = false;
        Iterator<ServerScoreVo> it = queue.iterator();
        while (it.hasNext()) {
            ServerScoreVo vo = it.next();
            StringBuilder fullUrl = new StringBuilder();
            if (ChatClient.IS_SSL) {
                fullUrl.append("https://");
            } else {
                fullUrl.append("http://");
            }
            fullUrl.append(vo.getHost());
            fullUrl.append(":");
            fullUrl.append(vo.getPort());
            int httpConnCount = 0;
            // Each server gets up to three attempts, and a non-200 code or an exception counts as
            // a failure. For example, three failures take the count to 1, 2, then 3, and 3 > 2
            // ends the loop.
            while (!isConnectAbleHttpHost) {
                try {
                    int sCode = HttpUtil.httpTest(fullUrl.toString(), connectTimeout, ChatClient.IS_SSL);
                    if (200 != sCode) {
                        httpConnCount++;
                        Log.w("Test Speed", fullUrl.toString() + "http 连接状态码为" + sCode);
                    } else {
                        fullUrl.append("/chat.do");
                        ChatClient.httpConnectUrl = fullUrl.toString();
                        isConnectAbleHttpHost = true;
                        break;
                    }
                } catch (Exception e) {
                    Log.e("test speed fail", e.getMessage(), e);
                    httpConnCount++;
                }
                if (httpConnCount > 2) {
                    break;
                }
            }
            if (isConnectAbleHttpHost) {
                break;
            }
            // In websocket mode, a server that fails all three attempts still ends the search. The
            // fixed URL is stored and the flag is set, so the next pass skips probing and breaks,
            // and the method returns true.
            if (ChatClient.isWebSocketMode) {
                ChatClient.httpConnectUrl = "http://chat.example/chat.do";
                isConnectAbleHttpHost = true;
            }
        }

        // Returns false only when the queue is empty, or when every server failed outside
        // websocket mode; in those cases httpConnectUrl is left untouched.
        return isConnectAbleHttpHost;
    }

    /**
     * 测试不同ip的连接速度，根据响应时间排序
     */
    @SuppressWarnings("deprecation")
    public static PriorityQueue<ServerScoreVo> testIps(List<ServerScoreVo> ips, int connectTimeout) {
        // Orders servers by ascending useTime, so the queue head is the fastest responder.
        Comparator<ServerScoreVo> comparator = new Comparator<ServerScoreVo>() {

            @Override
            public int compare(ServerScoreVo lhs, ServerScoreVo rhs) {
                if (lhs.getUseTime() > rhs.getUseTime()) {
                    return 1;
                } else if (lhs.getUseTime() < rhs.getUseTime()) {
                    return -1;
                }
                return 0;
            }

        };

        // The capacity of 3 is only an initial size; the queue grows as servers are added.
        PriorityQueue<ServerScoreVo> queue = new PriorityQueue<ServerScoreVo>(3, comparator);
        try {
            // A null list returns null, while an empty list returns an empty queue, so callers
            // must handle both.
            if (ips == null) {
                Log.w("test speed", "测试网络速度的服务器列表为空");
                return null;
            }
            Iterator<ServerScoreVo> it = ips.iterator();
            while (it.hasNext()) {
                ServerScoreVo vo = it.next();
                long useTime = getConnectTime(vo, connectTimeout);
                // Servers that failed (-1) are left out and keep their previous useTime.
                if (useTime != -1) {
                    vo.setUseTime(useTime);
                    Log.i("Speed Test Task", "服务器ip:" + vo.getHost() + ", 端口：" + vo.getPort() + ", 耗时：" + useTime + " ms");
                    queue.add(vo);
                }
            }
        } catch (Exception e) {
            // An exception partway through still returns the servers queued so far.
            Log.e("Test Speed", e.getMessage(), e);
        }

        return queue;
    }

    /**
     * Posts to originUrl and parses the response as a JSON array of ServerScoreVo, then times each
     * server as the list overload does. A failed request or unparsable reply is caught and yields
     * an empty queue.
     */
    public static PriorityQueue<ServerScoreVo> testIps(String originUrl, int connectTimeout) {
        Comparator<ServerScoreVo> comparator = new Comparator<ServerScoreVo>() {

            @Override
            public int compare(ServerScoreVo lhs, ServerScoreVo rhs) {
                // Casting the long difference keeps ascending order while differences fit in an
                // int, e.g. 120 - 80 = 40 places lhs after rhs.
                return (int) (lhs.getUseTime() - rhs.getUseTime());
            }

        };

        PriorityQueue<ServerScoreVo> queue = new PriorityQueue<ServerScoreVo>(3, comparator);
        try {
            List<ServerScoreVo> ips = JsonUtil.formatJSonArray(HttpUtil.httpPost(ChatClient.IS_SSL, originUrl, null,
                10000, null), ServerScoreVo.class);
            if (ips == null) {
                Log.w("test speed", "测试网络速度的服务器列表为空");
                return null;
            }
            Iterator<ServerScoreVo> it = ips.iterator();
            while (it.hasNext()) {
                ServerScoreVo vo = it.next();
                long useTime = getConnectTime(vo, connectTimeout);
                if (useTime != -1) {
                    vo.setUseTime(useTime);
                    Log.i("Speed Test Task", "服务器ip:" + vo.getHost() + ", 端口：" + vo.getPort() + ", 耗时：" + useTime + " ms");
                    queue.add(vo);
                }
            }
        } catch (Exception e) {
            Log.e("Test Speed", e.getMessage(), e);
        }

        return queue;
    }

    /**
     * Returns the elapsed ms on HTTP 200, or -1 on exception. For any other status code, -1 is
     * returned as well.
     */
    public static long getConnectTime(ServerScoreVo vo, int connectTimeout) throws IOException {
        // useTime first holds the start timestamp and is then replaced by the elapsed time, e.g.
        // 1250 - 1000 = 250 ms. The timing covers building the URL and the whole httpTest call,
        // measured in wall-clock time.
        long useTime = System.currentTimeMillis();
        try {
            StringBuilder fullUrl = new StringBuilder();
            if (ChatClient.IS_SSL) {
                fullUrl.append("https://");
            } else {
                fullUrl.append("http://");
            }
            fullUrl.append(vo.getHost());
            fullUrl.append(":");
            fullUrl.append(vo.getPort());
            // The root path "/" is probed here, whereas httpTest probes the bare host and port.
            fullUrl.append("/");
            int sCode = HttpUtil.httpTest(fullUrl.toString(), connectTimeout, ChatClient.IS_SSL);
            if (sCode != 200) {
                Log.w("TS warning", "连接异常返回代号为：" + sCode);
                useTime = -1;
            } else {
                useTime = System.currentTimeMillis() - useTime;
            }
        } catch (Exception e) {
            Log.e("Test Speed", "连接失败 ip=" + vo.getHost() + ", port=" + vo.getPort(), e);
            useTime = -1;
        }
        return useTime;
    }

}
