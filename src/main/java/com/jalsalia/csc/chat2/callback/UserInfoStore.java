/*
 * Declares one method that supplies the user's UAAccount.
 */
package com.jalsalia.csc.chat2.callback;

import com.jalsalia.csc.chat2.vo.UAAccount;

/**
 * 提供用户信息
 */
public interface UserInfoStore {
	UAAccount getUserInfo();
}
