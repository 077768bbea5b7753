package com.jalsalia.hhcws.startup.event;

/**
 * 灰度相关事件
 */
public class GrayChangeEvent {
}
