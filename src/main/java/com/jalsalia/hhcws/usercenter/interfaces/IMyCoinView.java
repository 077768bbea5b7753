/*
 * Callback for the coin screen, receiving the balance and detail result and, separately, the
 * withdrawal route result.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

import com.jalsalia.hhcws.usercenter.model.GetRouteResult;
import com.jalsalia.hhcws.usercenter.model.MyCoinsResult;

public interface IMyCoinView {

    void onGetMyCoins(MyCoinsResult myCoinsResult);

    void onGetRoute(GetRouteResult getRouteResult);
}
