/*
 * Empty parent interface with two nested sub-interfaces: one loads the personal summary and one
 * loads order status counts, each with a success callback and a failure callback that carries a
 * code.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

import com.jalsalia.hhcws.usercenter.model.OrderStatusModel;
import com.jalsalia.hhcws.usercenter.model.PerSonalSummaryModel;

public interface IUserView {

    public interface IGetPersonalInfoView extends IUserView {

        public void onGetPersonalInfo(PerSonalSummaryModel perSonalSummaryModel);

        public void onGetPersonalInfoFail(String performCode);
    }

    public interface IGetOrderListCountView extends IUserView {

        public void onGetOrderListCount(OrderStatusModel orderStatusModel);

        public void onGetOrderListCountFail(String performCode);
    }

}
