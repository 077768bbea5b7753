/*
 * Generic web screen that loads whatever URL the caller put in the "openUrl" intent extra and
 * starts its task once the service connects.
 */
package com.jalsalia.vchat2.app.v1;

import com.jalsalia.vchat2.app.WebViewData;

public class NewWebViewActivityV1 extends BaseWebViewActivityV1
{
	private static final String TAG = "NewWebViewActivityV1";
	@Override
	public void isConnectVChatService(boolean isConneted)
	{
		super.isConnectVChatService(isConneted);
		if (isConneted)
		{
			// No permission step here; a successful connection starts the task directly.
			doTask();
		}
	}

	@Override
	protected void initData()
	{
		initData = new WebViewData();
		initData.setLoadFromData(false);
		initData.setEnableNative(true);
		initData.setEnableSDKUtil(true);
		initData.setEnableSpeech(true);
		initData.setUrl(getUrl());
	}

	private String getUrl()
	{
		// Used exactly as passed, with no timestamp or parameters added; without the extra, the
		// URL is null.
		String openUrl = getIntent().getStringExtra("openUrl");
		return openUrl;
	}

	@Override
	public WebViewData getInitData()
	{
		return initData;
	}

	@Override
	public String getName()
	{
		return TAG;
	}

}
