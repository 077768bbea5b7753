/*
 * Runs the two network calls of the bind-phone screen through BaseTaskPresenter's task machinery
 * and hands each response back to IBindPhoneView. getSmsCode and bind pass their param to
 * asyncTask under an action code. onConnection switches on that code to call LoginService or
 * WXLoginService, casting params[0] to the type the public method queued. onProcessData then
 * switches on the same code to route the ApiResponseObj to the matching view callback. The action
 * constants are the only link between a request and its callback, so both switches must stay in
 * step.
 */
package com.jalsalia.hhcws.session.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.session.model.BindPhoneParam;
import com.jalsalia.hhcws.session.model.GetSmsParam;
import com.jalsalia.hhcws.session.service.LoginService;
import com.jalsalia.hhcws.session.service.WXLoginService;
import com.jalsalia.hhcws.session.view.IBindPhoneView;

/**
 * 绑定手机号
 */
public class BindPhonePresenter extends BaseTaskPresenter {
	/**
	 * Action codes are local to this presenter; LoginPresenter reuses the same numbers for its own
	 * actions.
	 */
	private static final int ACTION_GET_SMS_CODE = 1;
	private static final int ACTION_WXLOGIN_BINDPHONE = 2;
	
	private Context mContext;
	private IBindPhoneView mIView;
	
	public BindPhonePresenter(Context context, IBindPhoneView view) {
		super();
		mContext = context;
		mIView = view;
	}
	
	public void getSmsCode(GetSmsParam param) {
		asyncTask(ACTION_GET_SMS_CODE, param);
	}
	
	public void bind(BindPhoneParam param) {
		asyncTask(ACTION_WXLOGIN_BINDPHONE, param);
	}
	
	@Override
	public boolean cancelTask(Task<Object>.TaskCompletionSource tcs) {
		return super.cancelTask(tcs);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		switch (action) {
		case ACTION_GET_SMS_CODE:
			return LoginService.getLoginSms(mContext, (GetSmsParam)params[0]);

		case ACTION_WXLOGIN_BINDPHONE:
			return WXLoginService.bindPhoneV2(mContext, (BindPhoneParam)params[0]);
		
		default:
			break;
		}
		// Codes that match no case fall through to the base class instead of returning null here.
		return super.onConnection(action, params);
	}

	@Override
	public void onCancel(int action, Object... params) {
		super.onCancel(action, params);
	}

	@Override
	public void onProcessData(int action, Object result, Object... params) throws Exception {
		super.onProcessData(action, result, params);
		
		switch (action) {
		case ACTION_GET_SMS_CODE:
			mIView.getSmsCallback((ApiResponseObj)result);
			break;
		
		case ACTION_WXLOGIN_BINDPHONE:
			mIView.bind((ApiResponseObj)result);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		super.onException(action, e, params);
	}

	@Override
	public void onProcessStart() {
		super.onProcessStart();
	}

	@Override
	public void onProcessFinish() {
		super.onProcessFinish();
	}

	@Override
	public void cancelAllTask() {
		super.cancelAllTask();
	}

	
}
