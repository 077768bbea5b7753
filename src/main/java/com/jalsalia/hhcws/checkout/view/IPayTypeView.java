/*
 * Receives payment methods plus a needThirdPay flag, or a failure signal without details;
 * PayTypeView implements it inline.
 */
package com.jalsalia.hhcws.checkout.view;

import com.jalsalia.hhcws.checkout.model.GetPayTypeResponse;

import java.util.List;

public interface IPayTypeView {
    void getPayType(List<GetPayTypeResponse.Payment> payments, boolean needThirdPay);

    void getPayTypeError();
}
