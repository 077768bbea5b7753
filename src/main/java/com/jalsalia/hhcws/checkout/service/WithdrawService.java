/*
 * Issues three withdraw-related POSTs in one shared pattern: wrap a parameter object in a
 * UrlFactory, set an endpoint from WithdrawConstants, and post through ApiRequest with a Gson
 * TypeToken describing the reply. getTxOcrSign and checkUserVerified send an empty NewApiParam;
 * idCardCertification sends the caller's IdCardCertificationParam unchanged. Errors reach the
 * caller as thrown Exceptions.
 */
package com.jalsalia.hhcws.checkout.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.checkout.model.CheckUserVerifiedResponse;
import com.jalsalia.hhcws.checkout.model.TxOcrSign;
import com.jalsalia.hhcws.checkout.model.param.IdCardCertificationParam;

public class WithdrawService {
  public static ApiResponseObj<TxOcrSign> getTxOcrSign(Context context) throws Exception {
    NewApiParam param = new NewApiParam();
    UrlFactory urlFactory = new UrlFactory(param);
    urlFactory.setService(WithdrawConstants.GET_TXSIGN_URL);


    return (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory,
            new TypeToken<ApiResponseObj<TxOcrSign>>() {
            }.getType());
  }

  public static ApiResponseObj idCardCertification(Context context, IdCardCertificationParam param) throws Exception {
    UrlFactory urlFactory = new UrlFactory(param);
    urlFactory.setService(WithdrawConstants.IDCARD_CERTIFICATION_URL);


    // The raw TypeToken gives the payload no model type, so it is not parsed into any model class;
    // only ApiResponseObj's own fields are typed.
    return (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory,
            new TypeToken<ApiResponseObj>() {
            }.getType());
  }

  public static ApiResponseObj<CheckUserVerifiedResponse> checkUserVerified(Context context) throws Exception {
    NewApiParam param = new NewApiParam();
    UrlFactory urlFactory = new UrlFactory(param);
    urlFactory.setService(WithdrawConstants.CHECK_USER_VERIFIED);

    return (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory,
            new TypeToken<ApiResponseObj<CheckUserVerifiedResponse>>() {
            }.getType());
  }
}
