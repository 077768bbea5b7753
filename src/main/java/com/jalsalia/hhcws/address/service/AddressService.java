/*
 * Static, stateless wrappers around the address backend. Each method fills a param object, wraps
 * it in a UrlFactory, points it at an endpoint from AddressConstants, and posts through
 * ApiRequest.postHttpResponseType with a Gson TypeToken so the body is parsed into the right
 * generic ApiResponseObj. Free text typed by the user (the list keyword and the smart-address
 * text) is UTF-8 encoded and RSA-encrypted with the public key from NativeSign before it is sent.
 * getAddressList and getAreaLevelInfo unwrap data and return null when the response is not a
 * success, while add, update, delete and smart lookup return the whole response for the caller to
 * check. Each call returns the parsed response directly, so it waits for the network round trip.
 */
package com.jalsalia.hhcws.address.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.base.utils.RSAUtils;
import com.jalsalia.hhcws.address.model.AddressInfo;
import com.jalsalia.hhcws.address.model.AddressListResult;
import com.jalsalia.hhcws.address.model.AreaInfoResult;
import com.jalsalia.hhcws.address.model.AreaLevelDetailInfo;
import com.jalsalia.hhcws.address.model.AreaLevelInfo;
import com.jalsalia.hhcws.address.model.AreaLevelItem;
import com.jalsalia.hhcws.address.model.SmartAddressBean;
import com.jalsalia.hhcws.address.model.param.AddressListParam;
import com.jalsalia.hhcws.address.model.param.DeleteAddressParam;
import com.jalsalia.hhcws.address.model.param.GetAreaListParam;
import com.jalsalia.hhcws.address.model.param.PostAddAddressParam;
import com.jalsalia.hhcws.address.model.param.PostModifyAddressParam;
import com.jalsalia.hhcws.address.model.param.SmartAddressParam;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

public class AddressService {

	/**
	 * 获取地址列表
	 * @param pageNum
	 * @return
	 * @throws Exception
	 */
	public static AddressListResult getAddressList(Context context, int pageNum, String keyword) throws Exception {
		AddressListParam param = new AddressListParam();
		// A null or empty keyword leaves queryKeyCipher unset, so no search text goes into the
		// request.
		if(!TextUtils.isEmpty(keyword)) {
			String encryptByPublicKey = RSAUtils.encryptByPublicKey(keyword.getBytes(StandardCharsets.UTF_8), NativeSign.getRSAPublicKey(context));
			param.queryKeyCipher = encryptByPublicKey;
		}
		param.pageNum = pageNum;
		param.pageSize = AddressConstants.PAGESIZE;
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(AddressConstants.neptune_address_list_v1);
		// The anonymous TypeToken subclass keeps the full generic type that erasure would
		// otherwise drop, so Gson can build an AddressListResult inside ApiResponseObj.
		Type type = new TypeToken<ApiResponseObj<AddressListResult>>() {}.getType();
		ApiResponseObj<AddressListResult> result = (ApiResponseObj<AddressListResult>) ApiRequest.postHttpResponseType(context, urlFactory, type);
		// Any non-success response becomes null, so callers must null-check before reading the
		// page.
		if(result.isSuccess()) {
			return result.data;
		}
		return null;
	}
	/**
	 * 地区选择
	 * @param areaCode
	 * @return
	 * @throws Exception
	 */
	public static AreaLevelInfo getAreaLevelInfo(Context context, String areaCode) throws Exception {
		GetAreaListParam param = new GetAreaListParam();
		param.areaCode = areaCode;
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(AddressConstants.address_areainfo_list);
		Type type = new TypeToken<ApiResponseObj<AreaInfoResult>>() {}.getType();
		ApiResponseObj<AreaInfoResult> result = (ApiResponseObj<AreaInfoResult>) ApiRequest.postHttpResponseType(context, urlFactory, type);
		if(result.isSuccess()) {
			AreaInfoResult data = result.data;
			AreaLevelDetailInfo info = data.info;
			List<AreaLevelItem> list = data.childList;
			// Flattens the response into AreaLevelInfo: info describes the requested area and list
			// holds its children.
			AreaLevelInfo levelInfo = new AreaLevelInfo();
			levelInfo.info = info;
			// A null childList leaves levelInfo.list at its default; filter0AreaItem returns early
			// on null.
			if(list != null) {
				levelInfo.list = list;
			}
			filter0AreaItem(levelInfo.list);
			return levelInfo;
		}
		return null;
	}

	/**
	 * Removes in place every item that ObjectUtils.checkNull reports as null, every item whose id
	 * it reports as null, and every item whose id is the string "0". The iterator's own remove is
	 * used so the list can be edited while walking it, which needs a list that supports removal.
	 * Example: ids [null, "0", "110000"] leave only "110000".
	 */
	private static void filter0AreaItem(List<AreaLevelItem> list) {
		if(list == null){
			return;
		}
		Iterator<AreaLevelItem> iterator = list.iterator();
		while (iterator.hasNext()) {
			AreaLevelItem next = iterator.next();
			if(ObjectUtils.checkNull(next) || ObjectUtils.checkNull(next.id) || "0".equals(next.id)){
				iterator.remove();
			}
		}
	}

	/**
	 * Returns the raw response, success or not, so the caller checks isSuccess itself.
	 */
	public static ApiResponseObj<List<AddressInfo>> addAddress(Context context, AddressInfo info) throws Exception {
		PostAddAddressParam param = new PostAddAddressParam(context, info);
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(AddressConstants.address_add);
		Type type = new TypeToken<ApiResponseObj<List<AddressInfo>>>() {}.getType();
		ApiResponseObj<List<AddressInfo>> result = (ApiResponseObj<List<AddressInfo>>) ApiRequest.postHttpResponseType(context, urlFactory, type);
		return result;
	}

	public static ApiResponseObj<List<AddressInfo>> updateAddress(Context context, AddressInfo info) throws Exception {
		PostModifyAddressParam param = new PostModifyAddressParam(context, info);
		// Nulls idcard after construction, so the update request carries no idcard value from the
		// constructor.
		param.idcard = null;
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(AddressConstants.address_update);
		Type type = new TypeToken<ApiResponseObj<List<AddressInfo>>>() {}.getType();
		ApiResponseObj<List<AddressInfo>> result = (ApiResponseObj<List<AddressInfo>>) ApiRequest.postHttpResponseType(context, urlFactory, type);
		return result;
	}


	/**
	 * 删除地址
	 * @param context
	 * @param addressId
	 * @return
	 * @throws Exception
	 */
	public static ApiResponseObj<Object> deleteAddress(Context context ,String addressId) throws Exception {
		DeleteAddressParam param = new DeleteAddressParam();
		param.addressId = addressId;
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(AddressConstants.address_delete);
		// Object is used because nothing is read from the delete response body beyond the wrapper.
		Type type = new TypeToken<ApiResponseObj<Object>>() {}.getType();
		ApiResponseObj<Object> result = (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, urlFactory, type);
		return result;
	}

	public static ApiResponseObj<SmartAddressBean> getSmartAddressInfo(Context context ,String addressValue) throws Exception {
		SmartAddressParam param = new SmartAddressParam();
		// Empty or null text leaves addressValueCipher unset and the request is still sent.
		if(!TextUtils.isEmpty(addressValue)) {
			// Keeps only the first 80 chars before encrypting; a 100-char paste sends chars 0 to
			// 79. Length counts UTF-16 units, so 80 Chinese characters become up to 240 UTF-8
			// bytes.
			if(addressValue.length() > 80){
				addressValue = addressValue.substring(0,80);
			}
			String encryptByPublicKey = RSAUtils.encryptByPublicKey(addressValue.getBytes(StandardCharsets.UTF_8), NativeSign.getRSAPublicKey(context));
			param.addressValueCipher = encryptByPublicKey;
		}
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(AddressConstants.smart_address);
		Type type = new TypeToken<ApiResponseObj<SmartAddressBean>>() {}.getType();
		ApiResponseObj<SmartAddressBean> result = (ApiResponseObj<SmartAddressBean>) ApiRequest.postHttpResponseType(context, urlFactory, type);
		return result;
	}

}
