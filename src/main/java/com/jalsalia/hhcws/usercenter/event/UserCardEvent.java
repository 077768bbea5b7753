/*
 * Plain event holding one public Bank field that subscribers inspect.
 */
package com.jalsalia.hhcws.usercenter.event;

import com.jalsalia.hhcws.usercenter.model.Bank;

/**
 * 添加|编辑 银行卡事件
 */
public class UserCardEvent {

	public Bank bank;//当bank为null的时候则表示为增加银行卡,否则为修改银行卡
}
