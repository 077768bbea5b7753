package com.jalsalia.hhcws.usercenter.event;

/**
 * 添加工行卡
 */
public class GongmallAddBankEvent {
}
