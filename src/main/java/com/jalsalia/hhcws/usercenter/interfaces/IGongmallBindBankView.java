/*
 * Callback that hands the implementing view the list of bound bank entries.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

import com.jalsalia.hhcws.usercenter.model.GongmallBindBankInfo;

import java.util.List;

public interface IGongmallBindBankView {

    void onGetBankList(List<GongmallBindBankInfo> bankList);

}
