package com.jalsalia.hhcws.returnorder.view;

import com.jalsalia.hhcws.returnorder.model.LogisticsDetailInfo;

/**
 * Callback handed the loaded return transport detail on success.
 */
public interface ILogisticsDetailView {
    void onSuccess(LogisticsDetailInfo list);
}
