package com.jalsalia.hhcws.cart.view;

public interface ICartHistoryDeleteView {

    /**
     * Reports a failed delete with its code and message.
     */
    void deleteFail(String code, String msg);

    void deleteSuccess();

}
