/*
 * Wraps each withdrawal-related backend endpoint in one static method: contract fetch, signing and
 * status, sign info, supported and bound bank lists, card binding, and the withdrawal itself.
 * Every method follows the same steps. It wraps a parameter object in a UrlFactory, points the
 * factory at one fixed endpoint constant, and builds a Gson TypeToken naming the expected payload
 * class. It then hands the Context, factory and type to ApiRequest.postHttpResponseType. Nothing
 * here catches exceptions, and no state is kept between calls.
 */
package com.jalsalia.hhcws.usercenter.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.usercenter.model.GongmallBankListResult;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankParam;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankResult;
import com.jalsalia.hhcws.usercenter.model.GongmallContactResult;
import com.jalsalia.hhcws.usercenter.model.GongmallGetContractStatusParam;
import com.jalsalia.hhcws.usercenter.model.GongmallGetSignStatusResult;
import com.jalsalia.hhcws.usercenter.model.GongmallSignContractParam;
import com.jalsalia.hhcws.usercenter.model.GongmallSignInfo;
import com.jalsalia.hhcws.usercenter.model.GongmallWithdrawlParam;

import java.lang.reflect.Type;

/**
 * 工猫提现相关接口
 * 
 */
public class GongmallService {
    /**
     * Full endpoint addresses given to UrlFactory.setService, and each method uses exactly one of
     * them.
     */
    private static final String CASH_GONGMALL_GET_CONTRACT = "https://api.wholesale.example/wdg/cash/gongmall/get_contract";
    private static final String CASH_GONGMALL_SIGN_CONTRACT = "https://api.wholesale.example/wdg/cash/gongmall/sign_contract";
    private static final String CASH_GONGMALL_GET_CONTRACT_STATUS = "https://api.wholesale.example/wdg/cash/gongmall/get_contract_status";
    private static final String CASH_GONGMALL_GET_SIGN_INFO = "https://api.wholesale.example/wdg/cash/gongmall/get_sign_info";
    private static final String CASH_GONGMALL_GET_BANK_LIST = "https://api.wholesale.example/wdg/cash/gongmall/get_bank_list";
    private static final String CASH_GONGMALL_GET_BIND_BANK = "https://api.wholesale.example/wdg/cash/gongmall/get_bind_bank";
    private static final String CASH_GONGMALL_BIND_BANK = "https://api.wholesale.example/wdg/cash/gongmall/bind_bank";
    private static final String CASH_GONGMALL_WITHDRAWL = "https://api.wholesale.example/wdg/cash/gongmall/withdrawal";

    /**
     * Sends an empty NewApiParam and expects a GongmallContactResult payload; the declared return
     * type is the raw ApiResponseObj, so callers cast to read the typed payload.
     */
    public static ApiResponseObj getContract(Context context)
            throws Exception {
        UrlFactory<NewApiParam> factory = new UrlFactory<NewApiParam>(
                new NewApiParam());
        factory.setService(CASH_GONGMALL_GET_CONTRACT);
        // The anonymous TypeToken subclass keeps the generic argument that erasure would otherwise
        // drop, so the parser knows the payload class.
        Type type = new TypeToken<ApiResponseObj<GongmallContactResult>>() {
        }.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }

    /**
     * The caller builds the whole parameter object, and params goes to UrlFactory without a null
     * check.
     */
    public static ApiResponseObj signContract(Context context,
            GongmallSignContractParam params) throws Exception {
        UrlFactory<GongmallSignContractParam> factory = new UrlFactory<GongmallSignContractParam>(
        		params);
        factory.setService(CASH_GONGMALL_SIGN_CONTRACT);
        // No specific payload class is expected, so the payload is typed as Object.
        Type type = new TypeToken<ApiResponseObj<Object>>() {
        }.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }

    /**
     * Wraps the caller's contract code in its own parameter object, and the code is not checked
     * for null or empty here.
     */
    public static ApiResponseObj getContractStatus(Context context, String contractCode)
            throws Exception {
        UrlFactory<GongmallGetContractStatusParam> factory = new UrlFactory<GongmallGetContractStatusParam>(
        		new GongmallGetContractStatusParam(contractCode));
        factory.setService(CASH_GONGMALL_GET_CONTRACT_STATUS);
        Type type = new TypeToken<ApiResponseObj<GongmallGetSignStatusResult>>() {
        }.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }
    
    /**
     * Like getContract, this sends an empty NewApiParam, but it expects a GongmallSignInfo
     * payload.
     */
    public static ApiResponseObj getSignInfo(Context context)
            throws Exception {
        UrlFactory<NewApiParam> factory = new UrlFactory<NewApiParam>(
                new NewApiParam());
        factory.setService(CASH_GONGMALL_GET_SIGN_INFO);
        Type type = new TypeToken<ApiResponseObj<GongmallSignInfo>>() {
        }.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }  
    
    /**
     * Sends no arguments beyond an empty NewApiParam and expects the supported banks as a
     * GongmallBankListResult.
     */
    public static ApiResponseObj getSupportBankList(Context context)
            throws Exception {
        UrlFactory<NewApiParam> factory = new UrlFactory<NewApiParam>(
                new NewApiParam());
        factory.setService(CASH_GONGMALL_GET_BANK_LIST);
        Type type = new TypeToken<ApiResponseObj<GongmallBankListResult>>() {
        }.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }  
    
    /**
     * Targets the bound-bank endpoint rather than the supported-bank one, and parses the reply as
     * GongmallBindBankResult.
     */
    public static ApiResponseObj getBindBankList(Context context)
            throws Exception {
        UrlFactory<NewApiParam> factory = new UrlFactory<NewApiParam>(
                new NewApiParam());
        factory.setService(CASH_GONGMALL_GET_BIND_BANK);
        Type type = new TypeToken<ApiResponseObj<GongmallBindBankResult>>() {
        }.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }  
    
    /**
     * Posts the caller's params to the bind endpoint rather than a list endpoint, leaving the
     * payload untyped as Object.
     */
    public static ApiResponseObj bindBankList(Context context, GongmallBindBankParam params)
            throws Exception {
        UrlFactory<GongmallBindBankParam> factory = new UrlFactory<GongmallBindBankParam>(
        		params);
        factory.setService(CASH_GONGMALL_BIND_BANK);
        Type type = new TypeToken<ApiResponseObj<Object>>() {
        }.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    } 
    
    /**
     * Posts the caller-built withdrawal parameters and leaves the payload as Object; any failure
     * inside ApiRequest reaches the caller as the thrown Exception.
     */
    public static ApiResponseObj withdrawal(Context context, GongmallWithdrawlParam params)
            throws Exception {
        UrlFactory<GongmallWithdrawlParam> factory = new UrlFactory<GongmallWithdrawlParam>(params);
        factory.setService(CASH_GONGMALL_WITHDRAWL);
        Type type = new TypeToken<ApiResponseObj<Object>>() {
        }.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    } 
}
