/*
 * Callback for the user sign request, with a sign model on success and no details on failure.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

import com.jalsalia.hhcws.usercenter.model.UserSignModel;

public interface IUserSignView {

    public void onUserSignSuccess(UserSignModel userSignModel);

    public void onUserSignFail();
}
