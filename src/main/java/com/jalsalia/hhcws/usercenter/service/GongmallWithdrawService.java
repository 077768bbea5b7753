/*
 * Drives contract signing, bank binding and withdrawal against three providers, Gongmall, Deke and
 * Yzh. Routed calls choose their endpoint from the static flags
 * WithdrawManager.isGongmallWithdraw, isDekeWithdraw and isYzhWithdraw. Those flags are shared
 * state read afresh on every routed call, so they must be set before the flow starts and kept
 * stable through it, or consecutive calls may reach different providers. Each method builds a
 * UrlFactory, sets the service, posts through ApiRequest and returns the parsed ApiResponseObj;
 * the routed methods declare a raw ApiResponseObj, so callers cast data themselves. Some calls are
 * fixed to one provider: sign info to Gongmall, the auth URL and auth completion to Deke, and the
 * cs URL and tax calculation to Yzh-named endpoints.
 */
package com.jalsalia.hhcws.usercenter.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.usercenter.manger.WithdrawManager;
import com.jalsalia.hhcws.usercenter.model.DekeGetAuthUrlResult;
import com.jalsalia.hhcws.usercenter.model.GongmallBankListResult;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankParam;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankResult;
import com.jalsalia.hhcws.usercenter.model.GongmallContactResult;
import com.jalsalia.hhcws.usercenter.model.GongmallSignContractParam;
import com.jalsalia.hhcws.usercenter.model.GongmallSignContractResult;
import com.jalsalia.hhcws.usercenter.model.GongmallSignInfo;
import com.jalsalia.hhcws.usercenter.model.GongmallWithdrawlParam;
import com.jalsalia.hhcws.usercenter.model.YzhGetCsUrlParam;
import com.jalsalia.hhcws.usercenter.model.YzhGetCsUrlResult;
import com.jalsalia.hhcws.usercenter.model.YzhTaxCalculatorResult;
import com.jalsalia.hhcws.usercenter.model.YzhTexCalculatorParam;

/**
 * Stateless holder of static request methods; every endpoint constant below is private, so these
 * methods are the only way to reach them.
 */
public class GongmallWithdrawService {

    /**
     * Endpoint URLs grouped by provider; each routed method picks one URL from each group, so
     * adding a provider means a new constant set and a new branch in every routed method.
     */
    private static final String CASH_GONGMALL_GET_CONTRACT    = "https://api.shop.example/wdg/cash/gongmall/get_contract";
    private static final String CASH_GONGMALL_SIGN_CONTRACT   = "https://api.shop.example/wdg/cash/gongmall/sign_contract";
    private static final String CASH_GONGMALL_GET_SIGN_INFO   = "https://api.shop.example/wdg/cash/gongmall/get_sign_info";
    private static final String CASH_GONGMALL_GET_BANK_LIST   = "https://api.shop.example/wdg/cash/gongmall/get_bank_list";
    private static final String CASH_GONGMALL_GET_BIND_BANK   = "https://api.shop.example/wdg/cash/gongmall/get_bind_bank";
    private static final String CASH_GONGMALL_BIND_BANK       = "https://api.shop.example/wdg/cash/gongmall/bind_bank";
    private static final String CASH_GONGMALL_WITHDRAWL       = "https://api.shop.example/wdg/cash/gongmall/withdrawal";
    private static final String CASH_DEKE_GET_CONTRACT        = "https://api.shop.example/wdg/cash/deke/get_contract";
    private static final String CASH_DEKE_SIGN_CONTRACT       = "https://api.shop.example/wdg/cash/deke/sign_contract";
    private static final String CASH_DEKE_GET_BANK_LIST       = "https://api.shop.example/wdg/cash/deke/get_bank_list";
    private static final String CASH_DEKE_GET_BIND_BANK       = "https://api.shop.example/wdg/cash/deke/get_bind_bank";
    private static final String CASH_DEKE_BIND_BANK           = "https://api.shop.example/wdg/cash/deke/bind_bank";
    private static final String CASH_DEKE_WITHDRAWL           = "https://api.shop.example/wdg/cash/deke/withdrawal";
    private static final String CASH_DEKE_GET_AUTH_URL        = "https://api.shop.example/wdg/cash/deke/get_auth_url";
    private static final String CASH_DEKE_AUTH_COMPLETE       = "https://api.shop.example/wdg/cash/deke/auth_complete";
    private static final String CASH_YZH_GET_CONTRACT         = "https://api.shop.example/wdg/cash/yzh/get_contract/v1";
    private static final String CASH_YZH_SIGN_CONTRACT        = "https://api.shop.example/wdg/cash/yzh/sign_contract/v1";
    private static final String CASH_YZH_GET_BANK_LIST        = "https://api.shop.example/wdg/cash/yzh/get_bank_list/v1";
    private static final String CASH_YZH_GET_BIND_BANK        = "https://api.shop.example/wdg/cash/yzh/get_bind_bank/v1";
    private static final String CASH_YZH_BIND_BANK            = "https://api.shop.example/wdg/cash/yzh/bind_bank/v1";
    private static final String CASH_YZH_WITHDRAWL            = "https://api.shop.example/wdg/cash/yzh/withdrawal/v1";
    private static final String CASH_YZH_CALCULATOR           = "https://api.shop.example/wdg/cash/withdrawal/yzh/tax_calculate/v1";
    private static final String CASH_YZH_CS_URL               = "https://api.shop.example/wdg/cash/withdrawal/kf/get/v1";

    /**
     * Fetches the contract for the active provider. The branch order sets precedence: if more than
     * one flag is true, Gongmall wins over Deke, and Deke over Yzh. If none is true, setService is
     * never called on this factory. The reply is parsed as GongmallContactResult for all three
     * providers.
     */
    public static ApiResponseObj getContract(Context context) throws Exception{
        UrlFactory urlFactory = new UrlFactory(new NewApiParam());
        if(WithdrawManager.isGongmallWithdraw){
            urlFactory.setService(CASH_GONGMALL_GET_CONTRACT);
        } else if(WithdrawManager.isDekeWithdraw){
            urlFactory.setService(CASH_DEKE_GET_CONTRACT);
        } else if(WithdrawManager.isYzhWithdraw){
            urlFactory.setService(CASH_YZH_GET_CONTRACT);
        }
        return (ApiResponseObj<GongmallContactResult>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<GongmallContactResult>>() {
        }.getType());
    }
    
    /**
     * Signs the contract through the active provider with the caller's GongmallSignContractParam;
     * it uses the same flag precedence as getContract, and the Gongmall-named param and result
     * types serve all three providers.
     */
    public static ApiResponseObj signContract(Context context, GongmallSignContractParam param) throws Exception{
        UrlFactory urlFactory = new UrlFactory(param);
        if(WithdrawManager.isGongmallWithdraw){
            urlFactory.setService(CASH_GONGMALL_SIGN_CONTRACT);
        }else if(WithdrawManager.isDekeWithdraw){
            urlFactory.setService(CASH_DEKE_SIGN_CONTRACT);
        }  else if(WithdrawManager.isYzhWithdraw){
            urlFactory.setService(CASH_YZH_SIGN_CONTRACT);
        }
        return (ApiResponseObj<GongmallSignContractResult>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<GongmallSignContractResult>>() {
        }.getType());
    }
    
    /**
     * Not routed: always posts to the Gongmall sign info endpoint, whatever the flags say.
     */
    public static ApiResponseObj getSignInfo(Context context) throws Exception{
        UrlFactory urlFactory = new UrlFactory(new NewApiParam());
        urlFactory.setService(CASH_GONGMALL_GET_SIGN_INFO);
        return (ApiResponseObj<GongmallSignInfo>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<GongmallSignInfo>>() {
        }.getType());
    }
    
    /**
     * Lists the banks the active provider supports, parsed as GongmallBankListResult for every
     * provider.
     */
    public static ApiResponseObj getSupportBankList(Context context) throws Exception{
        UrlFactory urlFactory = new UrlFactory(new NewApiParam());
        if(WithdrawManager.isGongmallWithdraw){
            urlFactory.setService(CASH_GONGMALL_GET_BANK_LIST);
        } else if(WithdrawManager.isDekeWithdraw){
            urlFactory.setService(CASH_DEKE_GET_BANK_LIST);
        } else if(WithdrawManager.isYzhWithdraw){
            urlFactory.setService(CASH_YZH_GET_BANK_LIST);
        }
        return (ApiResponseObj<GongmallBankListResult>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<GongmallBankListResult>>() {
        }.getType());
    }
    
    /**
     * Reads the bound bank data for the active provider, parsed as GongmallBindBankResult with the
     * same flag precedence.
     */
    public static ApiResponseObj getBindBankList(Context context) throws Exception{
        UrlFactory urlFactory = new UrlFactory(new NewApiParam());
        if(WithdrawManager.isGongmallWithdraw){
            urlFactory.setService(CASH_GONGMALL_GET_BIND_BANK);
        } else if(WithdrawManager.isDekeWithdraw){
            urlFactory.setService(CASH_DEKE_GET_BIND_BANK);
        }else if(WithdrawManager.isYzhWithdraw){
            urlFactory.setService(CASH_YZH_GET_BIND_BANK);
        }
        return (ApiResponseObj<GongmallBindBankResult>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<GongmallBindBankResult>>() {
        }.getType());
    }
    
    
    /**
     * Binds a card with the active provider using the caller's param; data is parsed as Object, so
     * the caller learns only what the wrapper itself carries.
     */
    public static ApiResponseObj bindBankList(Context context, GongmallBindBankParam param) throws Exception{
        UrlFactory urlFactory = new UrlFactory(param);
        if(WithdrawManager.isGongmallWithdraw){
            urlFactory.setService(CASH_GONGMALL_BIND_BANK);
        } else if(WithdrawManager.isDekeWithdraw){
            urlFactory.setService(CASH_DEKE_BIND_BANK);
        }else if(WithdrawManager.isYzhWithdraw){
            urlFactory.setService(CASH_YZH_BIND_BANK);
        }
        return (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<Object>>() {
        }.getType());
    }
    
    /**
     * Submits the withdrawal to whichever provider the flags select at this moment; if a flag
     * changed after bindBankList, the withdrawal can go to a different provider than the card
     * binding did.
     */
    public static ApiResponseObj withdrawal(Context context, GongmallWithdrawlParam param) throws Exception{
        UrlFactory urlFactory = new UrlFactory(param);
        if(WithdrawManager.isGongmallWithdraw){
            urlFactory.setService(CASH_GONGMALL_WITHDRAWL);
        } else if(WithdrawManager.isDekeWithdraw){
            urlFactory.setService(CASH_DEKE_WITHDRAWL);
        }else if(WithdrawManager.isYzhWithdraw){
            urlFactory.setService(CASH_YZH_WITHDRAWL);
        }
        return (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<Object>>() {
        }.getType());
    }
    
    /**
     * Fixed to the Deke auth URL endpoint regardless of flags, and returns a typed wrapper, unlike
     * the routed methods.
     */
    public static ApiResponseObj<DekeGetAuthUrlResult> getAuthUrl(Context context) throws Exception {
        UrlFactory urlFactory = new UrlFactory(new NewApiParam());
        urlFactory.setService(CASH_DEKE_GET_AUTH_URL);
        return (ApiResponseObj<DekeGetAuthUrlResult>) ApiRequest.postHttpResponseType(context, urlFactory,
            new TypeToken<ApiResponseObj<DekeGetAuthUrlResult>>() {
            }.getType());
    }

    /**
     * Reports Deke authorization completion with no input, parsed into BaseResult; nothing here
     * enforces calling getAuthUrl first.
     */
    public static ApiResponseObj<BaseResult> authComplete(Context context) throws Exception {
        UrlFactory urlFactory = new UrlFactory(new NewApiParam());
        urlFactory.setService(CASH_DEKE_AUTH_COMPLETE);
        return (ApiResponseObj<BaseResult>) ApiRequest.postHttpResponseType(context, urlFactory,
            new TypeToken<ApiResponseObj<BaseResult>>() {
            }.getType());
    }

    //获取微赚金提现cs url
    public static ApiResponseObj<YzhGetCsUrlResult> getCsUrl(Context context) throws Exception {
        // Built from a fresh YzhGetCsUrlParam rather than NewApiParam; no fields are set on it
        // here.
        UrlFactory urlFactory = new UrlFactory(new YzhGetCsUrlParam());
        urlFactory.setService(CASH_YZH_CS_URL);
        return (ApiResponseObj<YzhGetCsUrlResult>) ApiRequest.postHttpResponseType(context, urlFactory,
            new TypeToken<ApiResponseObj<YzhGetCsUrlResult>>() {
            }.getType());
    }

    // 微赚金税费计算
    public static ApiResponseObj<YzhTaxCalculatorResult> taxCalculator(Context context, String amount) throws Exception {
        // The amount string is passed through as given, with no parsing or range check here, so
        // its formatting is left to the caller and the server. Example: taxCalculator(ctx,
        // "100.00") sends amount "100.00" to the tax calculate endpoint.
        YzhTexCalculatorParam param = new YzhTexCalculatorParam();
        param.amount = amount;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(CASH_YZH_CALCULATOR);
        return (ApiResponseObj<YzhTaxCalculatorResult>) ApiRequest.postHttpResponseType(context, urlFactory,
            new TypeToken<ApiResponseObj<YzhTaxCalculatorResult>>() {
            }.getType());
    }
}
