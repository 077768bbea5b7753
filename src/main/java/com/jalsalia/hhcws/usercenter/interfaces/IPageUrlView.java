/*
 * Callback for a page URL request, with a model on success and no details on failure.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

import com.jalsalia.hhcws.usercenter.model.PageUrlModel;

public interface IPageUrlView {
    void onGetPageUrlSuccess(PageUrlModel pageUrlModel);

    void onGetPageUrlFail();
}
