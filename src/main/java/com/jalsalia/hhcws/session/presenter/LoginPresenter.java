/*
 * Drives the SMS-login screen: getSmsCode and login show a SimpleProgressDialog, then queue their
 * param under an action code with asyncTask. onConnection maps the code to
 * LoginService.getLoginSms or LoginService.login. onProcessData dismisses the dialog before
 * passing the ApiResponseObj to the matching ILoginView callback. onException also dismisses it,
 * so the dialog is closed on both the result and the exception path.
 */
package com.jalsalia.hhcws.session.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.session.model.GetSmsParam;
import com.jalsalia.hhcws.session.model.LoginParam;
import com.jalsalia.hhcws.session.service.LoginService;
import com.jalsalia.hhcws.session.view.ILoginView;

public class LoginPresenter extends BaseTaskPresenter {
	private static final int ACTION_GET_SMS_CODE = 1;
	private static final int ACTION_LOGIN = 2;
	
	private Context mContext;
	private ILoginView mILoginView;
	
	public LoginPresenter(Context context, ILoginView iLoginView) {
		super();
		mContext = context;
		mILoginView = iLoginView;
	}
	
	public void getSmsCode(GetSmsParam param) {
		// The dialog opens before the task is queued so it covers the whole request; onProcessData
		// or onException closes it.
		SimpleProgressDialog.show(mContext);
		asyncTask(ACTION_GET_SMS_CODE, param);
	}
	
	public void login(LoginParam param) {
		SimpleProgressDialog.show(mContext);
		asyncTask(ACTION_LOGIN, param);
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
			
		case ACTION_LOGIN:
			return LoginService.login(mContext, (LoginParam)params[0]);
		
		// Unmatched codes are left to the base class.
		default:
			break;
		}
		return super.onConnection(action, params);
	}

	@Override
	public void onCancel(int action, Object... params) {
		super.onCancel(action, params);
	}

	@Override
	public void onProcessData(int action, Object result, Object... params) throws Exception {
		super.onProcessData(action, result, params);
		// Dismissed after the base handling and before the view callback, so the view runs with
		// the dialog already gone.
		SimpleProgressDialog.dismiss();
		
		switch (action) {
		case ACTION_GET_SMS_CODE:
			mILoginView.getSmsCallback((ApiResponseObj)result);
			break;
		
		case ACTION_LOGIN:
			mILoginView.login((ApiResponseObj)result);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		super.onException(action, e, params);
		SimpleProgressDialog.dismiss();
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
