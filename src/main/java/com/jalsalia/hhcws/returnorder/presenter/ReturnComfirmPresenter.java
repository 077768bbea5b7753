/*
 * Passes task lifecycle callbacks from the base task presenter on to a ReturnComfirmView, always
 * after the base class has handled them. It defines preview and submit action codes, but its
 * onConnection and onProcessData only delegate to the base class.
 */
package com.jalsalia.hhcws.returnorder.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.returnorder.view.ReturnComfirmView;

public class ReturnComfirmPresenter extends BaseTaskPresenter{

    /**
     * Action codes meant for requestCode; this class routes neither of them itself and leaves both
     * to the base onConnection.
     */
    public static final int ACTION_RETURN_PREVIEW = 1;
    public static final int ACTION_RETURN_SUBMIT = 2;
    private Context mContext;
    private ReturnComfirmView mIView;

    public ReturnComfirmPresenter (Context context,ReturnComfirmView v){
        this.mContext = context;
        this.mIView = v;
    }

    /**
     * Leaves mContext and mIView unset, so the forwarding callbacks below, which call mIView, need
     * the two-argument constructor.
     */
    public ReturnComfirmPresenter (){

    }


    @Override
    public Object onConnection(int requestCode, Object... param) throws Exception {
        return super.onConnection(requestCode, param);
    }

    @Override
    public void onCancel(int requestCode, Object... param) {
        super.onCancel(requestCode, param);
        // The base handling runs before the view is told, and every forwarding override below
        // keeps this order.
        mIView.onCancel(requestCode,param);
    }

    @Override
    public void onProcessData(int requestCode, Object data, Object... param) throws Exception {
        super.onProcessData(requestCode, data, param);

    }

    @Override
    public void onException(int requestCode, Exception e, Object... param) {
        super.onException(requestCode, e, param);
        mIView.onException(requestCode,e,param);
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
        mIView.onProcessStart();
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
        mIView.onProcessFinish();
    }

    @Override
    public void cancelAllTask() {
        super.cancelAllTask();
        mIView.cancelAllTask();
    }
}
