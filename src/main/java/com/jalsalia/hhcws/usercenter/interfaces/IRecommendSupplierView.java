/*
 * Callback for the supplier recommendation screen, receiving introduce data, an error message, or
 * a submit success with no arguments.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

import com.jalsalia.hhcws.usercenter.model.GetThirdChannelIntroduceResult;

public interface IRecommendSupplierView {


    void setData(GetThirdChannelIntroduceResult getThirdChannelIntroduceResult);

    void onError(String message);

    void onSubmitSuccess();
}
