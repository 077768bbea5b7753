/*
 * Event holding one public field, bankInfo, read by subscribers.
 */
package com.jalsalia.hhcws.usercenter.event;

import com.jalsalia.hhcws.usercenter.model.GongmallBindBankInfo;

/**
 * 选择工行卡事件
 */
public class GongmallSelectBankEvent {

	public GongmallBindBankInfo bankInfo;//选中的银行卡，有未绑定账户的银行卡。
}
