/*
 * Implementers must provide the bound-phone, bank-list and gongmall bank-list callbacks. Each
 * receives the whole ApiResponseObj wrapper rather than unwrapped data.
 */
package com.jalsalia.hhcws.usercenter.view;

import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.usercenter.model.BankListResult;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankResult;
import com.jalsalia.hhcws.usercenter.model.UserBindPhoneResult;

/**
 * CoinWithdrawPresenter 的回调。提现结果和异常只有提现页关心，默认什么也不做。
 */
public interface CoinWithdrawView {

    void getBindPhone(ApiResponseObj<UserBindPhoneResult> response);

    void getBankList(ApiResponseObj<BankListResult> response);

    void getGongmallBankList(ApiResponseObj<GongmallBindBankResult> response);

    default void submitWithdraw(ApiResponseObj<Object> response) {
    }

    /**
     * 提现请求的异常包成 WithdrawException，银行卡和手机号请求的异常原样传来。
     */
    default void onExcetion(Exception exception) {
    }
}
