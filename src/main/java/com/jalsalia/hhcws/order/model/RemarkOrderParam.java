/*
 * Session request naming one goods size within an order, together with the remark text.
 */
package com.jalsalia.hhcws.order.model;

import com.jalsalia.hhcws.base.param.SessionParam;

public class RemarkOrderParam extends SessionParam {
    public String goodsId;/*commodity id*/
    public String sizeId;/*尺寸id*/
    public String orderSn;/*订单id*/
    public String remark;
}
