/*
 * Event carrying one public field, filePath, for subscribers to read.
 */
package com.jalsalia.hhcws.usercenter.event;

import com.synerel.sdk.eventbus.Event;

/**
 * 选择照片或拍照事件
 */
public class SelectedPictureEvent extends Event {

	public String filePath;
}
