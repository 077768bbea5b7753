/*
 * One request has two outcomes: onCallback with the result, or onException with a message to show.
 */
package com.jalsalia.hhcws.store.view;

import com.jalsalia.hhcws.store.model.result.StoreSwitchResult;

/**
 * Told the store switches (opened, entrance shown) or the reason they could not be had.
 */
public interface IStoreSwitcherView {
    void onCallback(StoreSwitchResult result);

    void onException(String message);
}
