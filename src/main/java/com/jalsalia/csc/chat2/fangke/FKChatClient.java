/*
 * Subclass of ChatClient that adds no behavior of its own; its constructor passes the SSL flag,
 * message listener, account and close listener unchanged to the parent constructor.
 */
package com.jalsalia.csc.chat2.fangke;

import com.jalsalia.csc.chat2.android.ChatClient;
import com.jalsalia.csc.chat2.callback.CloseListener;
import com.jalsalia.csc.chat2.callback.MessageReceiveListener;
import com.jalsalia.csc.chat2.vo.UAAccount;

public class FKChatClient extends ChatClient {

	public FKChatClient(boolean isSSL, MessageReceiveListener messageReceiveListener, UAAccount uaAccount, CloseListener closeListener) {
		super(isSSL, messageReceiveListener, uaAccount, closeListener);
	}
}
