/*
 * Event-bus event whose code marks a session change; isLogin and isLogout compare that code with
 * the two constants.
 */
package com.jalsalia.hhcws.session.event;

import com.synerel.sdk.eventbus.Event;

public class SessionEvent extends Event {

	public static final int EVENT_LOGIN = 1;
	public static final int EVENT_LOGOUT = 2;
	
	public SessionEvent(int code) {
		super(code);
	}
	
	public boolean isLogin(){
		return this.code == EVENT_LOGIN;
	}
	
	public boolean isLogout(){
		return this.code == EVENT_LOGOUT;
	}

}
