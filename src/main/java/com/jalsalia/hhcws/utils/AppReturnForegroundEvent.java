package com.jalsalia.hhcws.utils;

/**
 * 应用从后台回到前台时由 AppRunningStateListener 发出（EventBus）。
 */
public class AppReturnForegroundEvent {
}
