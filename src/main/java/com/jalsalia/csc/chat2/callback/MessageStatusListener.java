package com.jalsalia.csc.chat2.callback;

import com.jalsalia.csc.chat2.vo.MessageVo;

/**
 * <pre>
 *  消息发送状态回调，
 *  发送后回调sendStatus方法，
 *  出现异常时回调onError方法
 * </pre>
 *
 */
public abstract class MessageStatusListener {
	
	/**
	 * @param messageVo 发送的消息
	 */
	public void setMessageVo(MessageVo messageVo){
		this.messageVo = messageVo;
	}
	public MessageVo getMessageVo(){
		return this.messageVo;
	}
	
	public boolean isZip() {
		return isZip;
	}

	public void setZip(boolean isZip) {
		this.isZip = isZip;
	}

	private boolean isZip;
	private MessageVo messageVo;

	/**
	 * @param send 发送失败为false 发送成功 true
	 */
	public abstract void sendStatus(boolean send);

	/**
	 * 
	 * @param e 发送过程中出现的异常
	 */
	public abstract void onError(Exception e);

}
