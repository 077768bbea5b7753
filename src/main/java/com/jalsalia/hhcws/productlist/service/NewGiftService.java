/*
 * Fetches the gift goods list from one endpoint, unwrapping the response so callers receive only
 * its data; the endpoint string is public for other classes.
 */
package com.jalsalia.hhcws.productlist.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.productlist.model.GetNewGiftResult;
import com.jalsalia.hhcws.productlist.model.NewGiftParam;

public class NewGiftService {

	public static final  String ACTION_NEW_GIFT_LIST = "https://api.shop.example/wdg/brand/new_person_gift/good/list/v2";

	public static GetNewGiftResult getNewGiftList(Context context,NewGiftParam param) throws Exception {
		UrlFactory mUrlFactory = new UrlFactory(param);
		mUrlFactory.setService(ACTION_NEW_GIFT_LIST);

		ApiResponseObj<GetNewGiftResult> mresp = (ApiResponseObj<GetNewGiftResult>) ApiRequest
				.postHttpResponseType(context, mUrlFactory,
						new TypeToken<ApiResponseObj<GetNewGiftResult>>() {
						}.getType());

		// Null means either a failed response or a success without data; the server's message is
		// dropped, so callers cannot tell these apart.
		return mresp.isSuccess() ? mresp.data : null;
	}
}
