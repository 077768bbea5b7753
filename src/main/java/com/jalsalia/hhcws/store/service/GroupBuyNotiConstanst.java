/*
 * Holds the endpoint that GroupBuyNotiService posts to for notifications.
 */
package com.jalsalia.hhcws.store.service;

public class GroupBuyNotiConstanst
{
    public static final String GET_GROUPBUYNOTI_LIST = "https://wpc-api.example/wdg/notify/list/v2";
}
