/*
 * Shows the progress timeline for one return. startMe puts the return id into the launching intent
 * under the key "returnId", and initData reads it back under the same key and asks a
 * LogisticsPresenter for the progress entries. The success callback turns each entry into a
 * LogisticsData node and hands the list to the schedule view through an adapter.
 */
package com.jalsalia.hhcws.returnorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.model.LogisticsData;
import com.jalsalia.hhcws.returnorder.model.ReturnScheduleInfo;
import com.jalsalia.hhcws.returnorder.presenter.LogisticsPresenter;
import com.jalsalia.hhcws.returnorder.view.IReturnScheduleView;
import com.jalsalia.hhcws.returnorder.widget.LogisticsScheduleView;

import java.util.ArrayList;
import java.util.List;

public class ReturnSechduleInfoActivity extends BaseActivity{

    private LogisticsScheduleView mLogisticeView;


    /**
     * A null or empty returnId makes initData stop early, so the screen opens without loading
     * anything.
     */
    public static void startMe(Context context,String returnId){
        Intent intent = new Intent(context,ReturnSechduleInfoActivity.class);
        intent.putExtra("returnId",returnId);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mLogisticeView = (LogisticsScheduleView) findViewById(R.id.logistics_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String orderId = getIntent().getStringExtra("returnId");
        // With no id, no request is made and the progress layout keeps whatever visibility the
        // layout file gives it.
        if(TextUtils.isEmpty(orderId)){
            return;
        }
        LogisticsPresenter logisticsPresenter = new LogisticsPresenter(this);
        logisticsPresenter.getReturnScheduleInfo(orderId, new IReturnScheduleView() {
            @Override
            public void onSuccess(List<ReturnScheduleInfo> data) {
                showLogisticsSechdule(data);
            }
        });

    }

    private void showLogisticsSechdule(List<ReturnScheduleInfo> infos) {
        // The layout is only made visible for a non-empty list, but an empty list still installs
        // an adapter whose count is zero.
        if(!infos.isEmpty()){
            findViewById(R.id.logistics_layout).setVisibility(View.VISIBLE);
        }
        final List<LogisticsData> logisticsDatas = new ArrayList<>();
        for (ReturnScheduleInfo info : infos) {
            logisticsDatas.add(new LogisticsData(info.returnProgressDesc, info.returnProgressTime));
        }
        // Both adapter methods read the same final list captured here, so getCount always matches
        // the size of getData.
        mLogisticeView.setNodeProgressAdapter(new LogisticsScheduleView.NodeProgressAdapter() {
            @Override
            public int getCount() {
                return logisticsDatas.size();
            }

            @Override
            public List<LogisticsData> getData() {
                return logisticsDatas;
            }
        });
        // Asks for a redraw so the view picks up the adapter it was just given.
        mLogisticeView.invalidate();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_returnsechdule;
    }
}
