/*
 * Groups callback interfaces for virtual-order screens under an empty parent type. There is one
 * each for a virtual product response, a phone region response and an order cancellation response.
 */
package com.jalsalia.hhcws.order.view;

import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.order.model.PhoneRegion;
import com.jalsalia.hhcws.order.model.VirtualProductResult;

public interface IVirtualOrderView {

    interface IGetVirtualProductView extends IVirtualOrderView {
        void getVirtualProductView(ApiResponseObj<VirtualProductResult> response);
    }

    interface IPhoneRegionView extends  IVirtualOrderView {
        void getPhoneRegion(ApiResponseObj<PhoneRegion> response);
    }

    interface ICancelOrderView extends IVirtualOrderView {
        void onCancelOrder(ApiResponseObj<PhoneRegion> response);
    }
}
