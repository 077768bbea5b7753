/*
 * Builds the text of a WebSocket opening request for a URI, ending in the blank line that closes
 * the header block.
 */
package com.jalsalia.csc.websocket2.util;

import android.util.Base64;

import java.net.URI;
import java.util.Random;

public class RequestHeaderUtil {
    private final static String httpversion= "HTTP/1.1";
    private final static String method = "GET";
    private final static String headerSpace = " ";
    private final static String lineWarpper = "\r\n";
    private final static String webSocketVersion = "13";
    public static String createReqHeader(URI uri) {
        Random random = new Random();
        byte[] key = new byte[16];
        random.nextBytes(key);
        // Sec-WebSocket-Key carries 16 random bytes in Base64, new on every call.
        String secKey = Base64.encodeToString(key, 2);

        StringBuilder httpHeader = new StringBuilder();
        // An absent or empty path becomes "/", and the raw query is appended after "?" only when
        // present, so a bare host yields "GET / HTTP/1.1".
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        httpHeader.append(method).append(headerSpace).append(path).append(uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()).append(headerSpace).append(httpversion);
        httpHeader.append(lineWarpper).append("Upgrade: websocket").append(lineWarpper).append("Connection: Upgrade").append(lineWarpper).append("User-Agent: Java").append(lineWarpper);


        // getPort returns -1 when the URI gives no port, and then no port suffix is added to Host.
        String host = "Host: "+uri.getHost()+(uri.getPort() == -1 ? "" : ":"+uri.getPort());
        String origin = "Origin: http://"+uri.getHost();
        String wsKey = "Sec-WebSocket-Key: "+secKey;

        httpHeader.append(host).append(lineWarpper).append(origin).append(lineWarpper).append(wsKey).append(lineWarpper).append("Sec-WebSocket-Version: ").append(webSocketVersion).append(lineWarpper).append(lineWarpper);

        return httpHeader.toString();
    }
}
