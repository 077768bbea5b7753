package com.jalsalia.hhcws.returnorder.view;

import com.jalsalia.hhcws.returnorder.model.ReturnScheduleInfo;

import java.util.List;

/**
 * Receives return progress entries; ReturnPickupProcessViewModel implements it anonymously.
 */
public interface IReturnScheduleView {
    void onSuccess(List<ReturnScheduleInfo> list);
}
