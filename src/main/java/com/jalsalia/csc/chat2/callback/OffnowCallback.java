/*
 * Sets ChatClient's shared isOffNow flag when an incoming JSON message has type OFFNOW.
 */
package com.jalsalia.csc.chat2.callback;

import com.jalsalia.csc.chat2.android.ChatClient;
import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.csc.chat2.vo.MessageVo;

public class OffnowCallback {
	/**
	 * 判断服务器是否推送了OFFNOW消息 做出对应操作
	 * 
	 * @param msg
	 * @throws Exception
	 */
	public static void doOffNow(String msg) throws Exception {
		// Only text starting with a brace is parsed; parse errors propagate to the caller.
		if(msg != null && !msg.trim().isEmpty() && msg.startsWith("{")){
			MessageVo messageVo = JsonUtil.formatJSON(msg, MessageVo.class);
			if(messageVo.getType().equals("OFFNOW")){
				ChatClient.isOffNow = true;
			}
		}
	}
}
