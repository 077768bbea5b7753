package com.jalsalia.hhcws.push.mqtt;

/**
 * Push server settings.
 */
public class Constants {

    /**
     * Push server: device registration ({@code /apns/device_reg}) and click reports
     * ({@code /apns/message_open}).
     */
    public static final String BASE_URL = "https://push.example";
}
