/*
 * Sends sales attribution events for newly created orders. For each order number it fetches the
 * order detail in the background. Then, on the UI thread, it builds one event per ordered size
 * from the page stack stored for that size id in SalesAttributionStore and uploads it through
 * StatisticsV2. Finally it clears the stored stacks for every size in the order.
 */
package com.jalsalia.hhcws.statisticsv2.attribution;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import com.jalsalia.hhcws.checkout.model.CreateOrderInfo;
import com.jalsalia.hhcws.order.model.GetOrderDetailParam;
import com.jalsalia.hhcws.order.model.Order;
import com.jalsalia.hhcws.order.service.OrderService;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveSalesAttributionParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 销售归因发送
 *
 */
public class SalesAttributionPoster {

	/**
	 * 上传订单的销售归因内容到服务器
	 */
	public static void post(Context context, List<CreateOrderInfo> orders) {
		// This try only covers starting the work for each order. Failures during the later
		// background fetch or the upload happen outside it.
		try {
			if (orders != null) {
				for (CreateOrderInfo info : orders) {
					postOrderGoods(context, info.orderSn);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void postOrderGoods(final Context context, final String orderSn) {

		// The order detail is fetched on a background thread, and the continuation that uses it
		// runs on the UI thread executor.
		Task.callInBackground(new Callable<Order>() {
			@Override
			public Order call() throws Exception {
				GetOrderDetailParam param = new GetOrderDetailParam();
				param.orderSn = orderSn;
				Order order = OrderService.getOrderDetail(context, param);
				return order;
			}
		}).continueWith(new Continuation<Order, Object>() {
			@Override
			public Object then(Task<Order> task) throws Exception {
				Order order = task.getResult();
				// When no order detail comes back, nothing is uploaded and the stored stacks for
				// that order are kept.
				if (order != null) {
					postOrderInternal(context, order);
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	private static void postOrderInternal(final Context context, final Order order) {
		SalesAttributionStore store = SalesAttributionStore.getInstance();
		// Every size id seen is collected, whether or not an event was sent for it, so all of the
		// order's stored entries are cleared afterwards.
		List<String> sizeIds = new ArrayList<>();
		if (order.productList != null) {
			for (Order.OrderProduct product : order.productList) {
				for (Order.Size size : product.sizes) {
					// 记录尺码id，上传后删除对应存储
					sizeIds.add(size.sizeId);

					// get size-path关系
					ActiveSalesAttributionParam param = new ActiveSalesAttributionParam();
					param.order_sn = order.orderSn;
					param.sale_num = size.num + "";

					try {
						double d = Double.parseDouble(size.price);
						// The amount is unit price times quantity: price "12.5" with num 2 gives
						// "25.0". An unparseable price leaves sale_amount null.
						param.sale_amount = (d * size.num) + "";
					} catch (Exception e) {
					}

					// Index 0 of the stored stack is the page the size was bought on, and indexes
					// 1 to 3 are the pages above it; any deeper entries are ignored. A size with
					// no stored stack sends no event.
					List<CpPageV2.Stack> stacks = store.getPathsBySizeId(size.sizeId);
					if (stacks != null) {
						param.sizeId = size.sizeId;
						param.goodsId = product.id;

						if (stacks.size() > 0) {
							param.current_page_id = stacks.get(0).pageId;
							if (stacks.get(0).area != null)
								param.current_page_area = new ActiveSalesAttributionParam.Area(stacks.get(0).area);
						}
						if (stacks.size() > 1) {
							param.up_one_level_page_id = stacks.get(1).pageId;
							if (stacks.get(1).area != null)
								param.up_one_level_page_area = new ActiveSalesAttributionParam.Area(stacks.get(1).area);
						}
						if (stacks.size() > 2) {
							param.up_two_level_page_id = stacks.get(2).pageId;
							if (stacks.get(2).area != null)
								param.up_two_level_page_area = new ActiveSalesAttributionParam.Area(stacks.get(2).area);
						}
						if (stacks.size() > 3) {
							param.up_three_level_page_id = stacks.get(3).pageId;
							if (stacks.get(3).area != null)
								param.up_three_level_page_area = new ActiveSalesAttributionParam.Area(stacks.get(3).area);
						}
						StatisticsV2.getInstance().uploadCpEventV2(context, CpEventV2.sales_attribution, param);
					}
				}
			}
			// 删除存储
			store.remove(context, sizeIds);
		}
	}


}
