package com.jalsalia.hhcws.cart.view;

public interface ICartHistoryDeleteView {

    /**
     * Reports a failed delete with its message and request id.
     */
    void deleteFail(String msg, String requstId);

    void deleteSuccess();

}
