/*
 * Callback for loading invitation rewards, with a result object on success and a message on
 * failure.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

import com.jalsalia.hhcws.usercenter.model.InvitationRewardResult;

public interface IInvitationRewardView {

    void onGetSuccess(InvitationRewardResult result);

    void onGetFail(String message);

}
