package com.jalsalia.hhcws.returnorder.view;

import com.jalsalia.hhcws.returnorder.model.CarriersInfo;

import java.util.List;

/**
 * Callback that receives the carrier list once loading succeeds.
 */
public interface ILogisticsCarrierView {
    void onSuccess(List<CarriersInfo> list);
}
