/*
 * Holds the mutable address that every api_log report is posted to.
 */
package com.jalsalia.log;

public class LogConfig {
    public static String POST_NET_API_LOG = "https://log-api.example/wdg/log/v1";
}
