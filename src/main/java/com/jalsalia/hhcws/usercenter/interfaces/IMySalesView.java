/*
 * Callback with one method that delivers the sales list result to a view.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

import com.jalsalia.hhcws.usercenter.model.MySalesListResult;

public interface IMySalesView {
    void onGetMySales(MySalesListResult mySalesListResult);
}
