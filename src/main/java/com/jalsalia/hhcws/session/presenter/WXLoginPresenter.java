/*
 * Runs the single v2 third-party login request and reports its outcome to IWXLoginView. wxLoginV2
 * queues the param under WX_LOGIN_V2. onConnection calls WXLoginService.wxLoginV2 with the
 * application context from BaseApplication, so no Context is held here. onProcessData splits the
 * response on isSuccess into loginSuccess with the payload or loginFail with the full response.
 */
package com.jalsalia.hhcws.session.presenter;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.hhcws.session.model.WXLoginResult;
import com.jalsalia.hhcws.session.model.WXLoginV2Param;
import com.jalsalia.hhcws.session.service.WXLoginService;
import com.jalsalia.hhcws.session.view.IWXLoginView;

/**
 * 微信登录
 *
 */
public class WXLoginPresenter extends BaseTaskPresenter {
	private static final int WX_LOGIN_V2 = 3;

	private IWXLoginView mIWXLoginView;
	
	public WXLoginPresenter(IWXLoginView iwxLoginView) {
		super();
		mIWXLoginView = iwxLoginView;
	}
	
	public void wxLoginV2(WXLoginV2Param param) {
		asyncTask(WX_LOGIN_V2, param);
	}
	
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		switch (action) {
		case WX_LOGIN_V2:
			return WXLoginService.wxLoginV2(BaseApplication.getAppContext(), (WXLoginV2Param) params[0]);
			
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
		switch (action) {
		case WX_LOGIN_V2:
			// Unchecked cast that relies on wxLoginV2 parsing with a WXLoginResult type token.
			ApiResponseObj<WXLoginResult> response = (ApiResponseObj<WXLoginResult>)result;
			if (response.isSuccess()) {
				mIWXLoginView.loginSuccess(response.data);
			} else {
				mIWXLoginView.loginFail(response);
			}
			break;
			
		default:
			break;
		}
		// Unlike the other presenters, the base handling here runs after the view callback.
		super.onProcessData(action, result, params);	
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		super.onException(action, e, params);
	}

}
