package com.jalsalia.hhcws.returnorder.view;

/**
 * Callback fired once a logistics submission has succeeded.
 */
public interface ILogisticsSubmitView {
    void submitSuccess();
}
