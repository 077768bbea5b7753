/*
 * Shows the tracking details of one order. initData reads the order number from the launch intent
 * and, when one is present, asks the ConnectionActivity base to run ACTION_LOGISTICS. onConnection
 * answers that action by calling OrderService.getOrderLogistics. onProcessData then passes the
 * first returned record to setData, which fills the carrier, order and timeline views.
 * Long-pressing the order or tracking number copies it, and tapping the carrier phone offers to
 * dial it.
 */
package com.jalsalia.hhcws.order.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.ConnectionActivity;
import com.jalsalia.hhcws.order.adapter.LogisticsListAdapater;
import com.jalsalia.hhcws.order.model.GetOrderLogisticsParam;
import com.jalsalia.hhcws.order.model.Logistics;
import com.jalsalia.hhcws.order.model.TrackTask;
import com.jalsalia.hhcws.order.service.OrderService;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends ConnectionActivity implements View.OnClickListener {

	private TextView orderSn_TV;
	private TextView orderAddTime_TV;
	private TextView orderDeliveryTime_TV;
	private ListView orderLogistics_LV;
	
	/**
	 * Action code that ties the request in requestLogistics to its handling in onConnection and
	 * onProcessData.
	 */
	private static final int ACTION_LOGISTICS = 1;
	
	private LogisticsListAdapater adapter;
	
	private TextView mTransComName_TV;
	private TextView mTransComPhone_TV;

	private String mOrderSn;
	
	private View mTransComGroup;
	private View mDelieryGruoup;
	
	private static final String KEY_ORDER_SN = "order_sn";
	
	private TextView orderLogisticsSn_TV;
	
	/**
	 * The order number goes in as an extra; initData closes the screen when it is missing or
	 * empty.
	 */
	public static void startMe(Context ctx, String orderSn) {
        Intent intent = new Intent(ctx, LogisticsActivity.class);
        intent.putExtra(KEY_ORDER_SN, orderSn);
        ctx.startActivity(intent);
    }

	@Override
	protected void initView(Bundle savedInstanceState) {
		orderSn_TV = (TextView) findViewById(R.id.order_sn_tv);
		orderAddTime_TV = (TextView) findViewById(R.id.order_add_time_tv);
		orderDeliveryTime_TV = (TextView) findViewById(R.id.order_delivery_time_tv);
		orderLogistics_LV = (ListView) findViewById(R.id.order_logistics_lv);
		orderLogisticsSn_TV = (TextView) findViewById(R.id.order_logistics_sn_tv);
		mTransComGroup = findViewById(R.id.trans_com_group);
		mTransComName_TV = (TextView) findViewById(R.id.trans_com);
		mTransComPhone_TV = (TextView) findViewById(R.id.order_logistics_phone_tv);
		mDelieryGruoup = findViewById(R.id.time_delivery_table);
	}

	@Override
	protected void initListener() {
		// The labels name what is copied: the order number and the tracking number.
		AppListenerUnifiedHandler.longClickForCopying(orderSn_TV, "订单号");
		AppListenerUnifiedHandler.longClickForCopying(orderLogisticsSn_TV, "物流单号");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mOrderSn = getIntent().getStringExtra(KEY_ORDER_SN);
		// Without an order number nothing can be requested, so the screen closes and no call is
		// made.
		if(TextUtils.isEmpty(mOrderSn)){
			finish();
			return ;
		}


        requestLogistics();
	}
	
	private List<Logistics> test(){
		List<Logistics> list = new ArrayList<Logistics>();
		
		Logistics logistics = new Logistics();
		logistics.trackId = "14110302101613";
		logistics.orderSn = "14110302101613";
		logistics.addTime = "2016-03-07 12:30";
		logistics.expectArriveDate = "预计3天内（11月06日）送达";
		logistics.isCod = 0;
		logistics.transport = "佛山EMS(B)";
		logistics.transportTel = "000-55501234, 000-55501235";
		List<TrackTask> timeline = new ArrayList<TrackTask>();
		TrackTask trackTask = new TrackTask();
		trackTask.time = "2014-11-05 20:18:46";
		trackTask.remark = "订单包裹已经派发给承运商佛山EMS(B)";
		trackTask.user = "系统";
		timeline.add(trackTask);
		
		TrackTask trackTask1 = new TrackTask();
		trackTask1.time = "2014-11-03 10:55:38";
		trackTask1.remark = "您的订单已经提交";
		trackTask1.user = "会员";
		timeline.add(trackTask1);
		
		logistics.timeline = timeline;
		
		list.add(logistics);
		
		return list;
	}
	
	private void requestLogistics(){
		GetOrderLogisticsParam param = new GetOrderLogisticsParam();
		param.orderSn = mOrderSn;
		// The param arrives in onConnection as params[0] for this action.
		async(ACTION_LOGISTICS,param);
	}
	
	public void setData(Logistics logistics){
		// The carrier block and its click handler are set only when a tracking number exists;
		// otherwise those views keep their layout state.
		if(!TextUtils.isEmpty(logistics.trackId)){
			mTransComGroup.setVisibility(View.VISIBLE);
			mTransComName_TV.setText(logistics.transport);
			mTransComPhone_TV.setText(logistics.transportTel);
			mTransComPhone_TV.setOnClickListener(this);
			orderLogisticsSn_TV.setText(logistics.trackId);
		}
		
		orderSn_TV.setText(logistics.orderSn);
		orderAddTime_TV.setText(logistics.addTime);
		// An empty expected-arrival text hides the whole delivery row instead of showing a blank.
		if(!TextUtils.isEmpty(logistics.expectArriveDate)){
			orderDeliveryTime_TV.setText(logistics.expectArriveDate);
		}else{
			mDelieryGruoup.setVisibility(View.GONE);
		}
		// The first call creates the adapter with this record's timeline; later calls only notify
		// the existing adapter.
		if(adapter == null){
			adapter = new LogisticsListAdapater(this);
			adapter.setList(logistics.timeline);
			orderLogistics_LV.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		// Dials only when the phone view holds text; callPhone gets a prompt asking whether to
		// call customer service.
		if(v == mTransComPhone_TV && !TextUtils.isEmpty(mTransComPhone_TV.getText())){
			AndroidUtils.callPhone(LogisticsActivity.this, "是否呼叫电话客服？" , 
					mTransComPhone_TV.getText().toString());
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// Stays null for any action other than ACTION_LOGISTICS.
		Object result = null;
		switch(action){
			case ACTION_LOGISTICS:
				result = OrderService.getOrderLogistics(this,(GetOrderLogisticsParam)params[0]);
				break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object result, Object... params) throws Exception {
		switch(action){
			case ACTION_LOGISTICS:
				// A null or empty result, including the null that getOrderLogistics gives on a
				// failed reply, leaves the screen unchanged; records after the first are ignored.
				List<Logistics> logisticses = (List<Logistics>) result;
				if(logisticses != null && logisticses.size() > 0){
					setData(logisticses.get(0));
				}

				break;
		}
	}

	@Override
	public void onCancel(int action, Object... params) {
		
	}

	@Override
	public void onException(int action, Exception exp, Object... params) {
		
	}

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_order_logistics;
    }
}
