/*
 * Wraps three payer endpoints: listing payers, adding one and deleting one. Each method builds a
 * parameter object, wraps it in a UrlFactory, points it at a fixed endpoint with setService, and
 * posts it through ApiRequest.postHttpResponseType. A Gson TypeToken tells that call how to parse
 * the reply into the declared ApiResponseObj type. Any failure reaches the caller as an Exception.
 * The add call sends the name and ID number only as RSA ciphertext.
 */
package com.jalsalia.hhcws.checkout.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.base.utils.RSAUtils;
import com.jalsalia.hhcws.checkout.model.PayerInfo;
import com.jalsalia.hhcws.checkout.model.param.AddPayerParam;
import com.jalsalia.hhcws.utils.api.PageResponse;

import java.nio.charset.StandardCharsets;

public class PayerService {
  private static final String PAYER_LIST = "https://api.shop.example/wdg/cart/checkout/haitao/list_payer/v2";
  private static final String PAYER_ADD = "https://api.shop.example/wdg/cart/checkout/haitao/add_payer/v1";
  private static final String PAYER_DELETE = "https://api.shop.example/wdg/cart/checkout/haitao/del_payer/v1";

  /**
   * Sends an empty NewApiParam; the reply is a paged list of PayerInfo.
   */
  public static ApiResponseObj<PageResponse<PayerInfo>> getPayerList(Context context) throws Exception {
    NewApiParam param = new NewApiParam();
    UrlFactory urlFactory = new UrlFactory(param);
    urlFactory.setService(PAYER_LIST);


    // The anonymous TypeToken subclass keeps the full nested generic type at runtime, so Gson can
    // build PageResponse<PayerInfo>; the raw cast then fits the result to the declared return
    // type, unchecked.
    return (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory,
            new TypeToken<ApiResponseObj<PageResponse<PayerInfo>>>() {
            }.getType());
  }

  public static ApiResponseObj<Object> addPayer(Context context, String payerName, String payerIdNumber) throws Exception {
    AddPayerParam param = new AddPayerParam();
    // Both fields are UTF-8 encoded and encrypted with the public key from NativeSign, fetched
    // once per field; a null name or ID number throws NullPointerException at getBytes.
    param.payerNameCipher = RSAUtils.encryptByPublicKey(payerName.getBytes(StandardCharsets.UTF_8), NativeSign.getRSAPublicKey(context));
    param.payerIdCardCipher = RSAUtils.encryptByPublicKey(payerIdNumber.getBytes(StandardCharsets.UTF_8), NativeSign.getRSAPublicKey(context));
    UrlFactory urlFactory = new UrlFactory(param);
    urlFactory.setService(PAYER_ADD);


    return (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory,
            new TypeToken<ApiResponseObj<Object>>() {
            }.getType());
  }

  public static ApiResponseObj<Object> deletePayer(Context context, String payerNo) throws Exception {
    // Deletion reuses AddPayerParam, filling only payerNo and leaving both cipher fields unset.
    AddPayerParam param = new AddPayerParam();
    param.payerNo = payerNo;
    UrlFactory urlFactory = new UrlFactory(param);
    urlFactory.setService(PAYER_DELETE);


    return (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory,
            new TypeToken<ApiResponseObj<Object>>() {
            }.getType());
  }
}
