/*
 * Wraps the order endpoints as static calls. Each method wraps a request object in a UrlFactory,
 * points it at the endpoint constant declared just above it, and posts it through
 * ApiRequest.postHttpResponseType, which parses the reply into an ApiResponseObj of the type named
 * by a Gson TypeToken. The list, search, detail and tracking calls give back the data on success
 * and null otherwise. The cancel, remark and payer-change calls hand back the whole response so
 * the caller can read its status. No state is shared between calls, and any exception from
 * building or sending a request reaches the caller, since nothing here catches it.
 */
package com.jalsalia.hhcws.order.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.order.model.CancelOrderParam;
import com.jalsalia.hhcws.order.model.ChangeOrderPayerParam;
import com.jalsalia.hhcws.order.model.GetOrderDetailParam;
import com.jalsalia.hhcws.order.model.GetOrderListParam;
import com.jalsalia.hhcws.order.model.GetOrderLogisticsParam;
import com.jalsalia.hhcws.order.model.Logistics;
import com.jalsalia.hhcws.order.model.Order;
import com.jalsalia.hhcws.order.model.OrderListResult;
import com.jalsalia.hhcws.order.model.PostedOrderListParam;
import com.jalsalia.hhcws.order.model.RemarkOrderParam;
import com.jalsalia.hhcws.order.model.SearchOrderParam;

import java.util.List;

public class OrderService {

	//获取订单列表
    private final static String GET_ORDER_LIST = "https://api.mall.example/wdg/order/get_list/v2";
    //获取订单列表
    public static OrderListResult getOrderList(Context mContext, GetOrderListParam param) throws Exception{
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_ORDER_LIST);

        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponseObj<OrderListResult> at runtime, which a class literal would lose to erasure;
        // without it Gson could not build the nested data object.
        ApiResponseObj<OrderListResult> apiResultObj = ApiRequest.postHttpResponseType(mContext, urlFactory,
                new TypeToken<ApiResponseObj<OrderListResult>>(){}.getType());
        return apiResultObj.isSuccess() ? apiResultObj.data : null;
    }
    
    private final static String GET_POSTED_ORDER_LIST = "https://api.mall.example/wdg/order/get_after_list/v2";
    /**
     * Same flow as getOrderList against a separate list endpoint; it takes a PostedOrderListParam
     * but yields the same OrderListResult shape, so one list model serves both.
     */
    public static OrderListResult getPostedOrderList(Context mContext, PostedOrderListParam param) throws Exception{
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_POSTED_ORDER_LIST);
        ApiResponseObj<OrderListResult> apiResultObj = ApiRequest.postHttpResponseType(mContext, urlFactory, new TypeToken<ApiResponseObj<OrderListResult>>(){}.getType());
        return apiResultObj.isSuccess() ? apiResultObj.data : null;
    }
    
    private final static String GET_ORDER_DETAIL = "https://api.mall.example/wdg/order/get_detail/v2";
    //获取订单详情
    public static Order getOrderDetail(Context mContext, GetOrderDetailParam param) throws Exception{
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_ORDER_DETAIL);
        ApiResponseObj<Order> apiResultObj = ApiRequest.postHttpResponseType(mContext, urlFactory, new TypeToken<ApiResponseObj<Order>>(){}.getType());
        return apiResultObj.isSuccess() ? apiResultObj.data : null;
    }

    
	private final static String GET_ORDER_LOGISTICS = "https://api.mall.example/wdg/mini/order/track/v2";
	//获取物流信息
	public static List<Logistics> getOrderLogistics(Context mContext, GetOrderLogisticsParam param) throws Exception{
		UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_ORDER_LOGISTICS);
        ApiResponseObj<List<Logistics>> apiResultObj = ApiRequest.postHttpResponseType(mContext, urlFactory, new TypeToken<ApiResponseObj<List<Logistics>>>(){}.getType());
        return apiResultObj.isSuccess() ? apiResultObj.data : null;
	}

	//取消订单
    private final static String CANCEL_ORDER = "/xpf/order/cancel/v1";

    /**
     * Gives back the raw response with an untyped Object payload; nothing here checks the outcome,
     * so the caller must test isSuccess itself.
     */
    public static ApiResponseObj<Object> cancelOrder(Context mContext, CancelOrderParam param) throws Exception{
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(CANCEL_ORDER);
		ApiResponseObj<Object> apiResponseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, new TypeToken<ApiResponseObj<Object>>(){}.getType());
        return apiResponseObj;
    }

	private final static String REMARK_ORDER = "/xpf/order/remark/v1";
	//更新订单备注
	public static ApiResponseObj<Object> remark(Context mContext, RemarkOrderParam param) throws Exception{
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(REMARK_ORDER);
		ApiResponseObj<Object> apiResponseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, new TypeToken<ApiResponseObj<Object>>(){}.getType());
		return apiResponseObj;
	}

	private final static String SEARCH_ORDERS = "https://api.mall.example/wdg/order/query_list/v2";
    //搜索订单
    public static OrderListResult searchOrders(Context mContext, SearchOrderParam param) throws Exception{
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(SEARCH_ORDERS);

        ApiResponseObj<OrderListResult> apiResultObj = ApiRequest.postHttpResponseType(mContext, urlFactory,
                new TypeToken<ApiResponseObj<OrderListResult>>(){}.getType());
        return apiResultObj.isSuccess() ? apiResultObj.data : null;
    }


	private final static String CHANGE_ORDER_PAYER = "https://api.mall.example/wdg/order/update_haitao_payer/v1";
	//更改订单付款人
	public static ApiResponseObj<Object> changeOrderPayer(Context mContext, String orderSn, String payerNo) throws Exception{
		ChangeOrderPayerParam param = new ChangeOrderPayerParam();
		param.orderSn = orderSn;
		param.payerNo = payerNo;

		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(CHANGE_ORDER_PAYER);
		ApiResponseObj<Object> apiResponseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, new TypeToken<ApiResponseObj<Object>>(){}.getType());
		return apiResponseObj;
	}
}
