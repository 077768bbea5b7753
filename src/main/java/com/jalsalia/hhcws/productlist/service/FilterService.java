/*
 * Fetches the brand, category and size options for the product list filter from three search
 * endpoints, each by posting the caller's parameter object through UrlFactory and ApiRequest and
 * parsing the reply with a Gson TypeToken. Unlike the other services in this package, these
 * methods unwrap ApiResponseObj themselves and return only the data, dropping the server's status
 * and message.
 */
package com.jalsalia.hhcws.productlist.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.home.model.Category;
import com.jalsalia.hhcws.productlist.model.FilterBrand;
import com.jalsalia.hhcws.productlist.model.FilterBrandParam;
import com.jalsalia.hhcws.productlist.model.FilterCategoryParam;
import com.jalsalia.hhcws.productlist.model.FilterSizeParam;
import com.jalsalia.hhcws.productlist.model.GetSizesResult;

import java.util.ArrayList;
import java.util.List;

public class FilterService {
	private static final String brandlisturl = "https://api.shop.example/wdg/search/brand_store/v2";
	private static final String categorylisturl = "https://api.shop.example/wdg/search/category/v2";
	private static final String sizelisturl = "https://api.shop.example/wdg/search/size/v2";



	public static List<FilterBrand> getBrandList(Context context,
			FilterBrandParam brandParam) throws Exception {
		UrlFactory mUrlFactory = new UrlFactory(brandParam);
		mUrlFactory.setService(brandlisturl);

		ApiResponseObj<List<FilterBrand>> mresp = (ApiResponseObj<List<FilterBrand>>) ApiRequest
				.postHttpResponseType(context, mUrlFactory,
						new TypeToken<ApiResponseObj<List<FilterBrand>>>() {
						}.getType());

		// Starts as an empty list so a failed response yields an empty list rather than null; on
		// success it is replaced by mresp.data, which is null if the reply carried no data field.
		List<FilterBrand> result = new ArrayList<FilterBrand>();

		if (mresp.isSuccess()) {
			result = mresp.data;
		}

		return result;
	}

	public static List<Category> getCategoryList(Context context,
			FilterCategoryParam param) throws Exception {
		UrlFactory mUrlFactory = new UrlFactory(param);
		mUrlFactory.setService(categorylisturl);

		ApiResponseObj<List<Category>> mresp = (ApiResponseObj<List<Category>>) ApiRequest
				.postHttpResponseType(context, mUrlFactory,
						new TypeToken<ApiResponseObj<List<Category>>>() {
						}.getType());
		// Same fallback as getBrandList: an empty list on failure, the server's data on success.
		List<Category> result = new ArrayList<Category>();

		if (mresp.isSuccess()) {
			result = mresp.data;
		}

		return result;
	}

	public static GetSizesResult getSizeList(Context context, FilterSizeParam param)
			throws Exception {
		UrlFactory mUrlFactory = new UrlFactory(param);
		mUrlFactory.setService(sizelisturl);

		ApiResponseObj<GetSizesResult> mresp = (ApiResponseObj<GetSizesResult>) ApiRequest
				.postHttpResponseType(context, mUrlFactory,
						new TypeToken<ApiResponseObj<GetSizesResult>>() {
						}.getType());
		// Unlike the two list methods, failure returns null here, so callers must null-check the
		// size result.
		GetSizesResult result = null;

		if (mresp.isSuccess()) {
			result = mresp.data;
		}

		return result;
	}



}
