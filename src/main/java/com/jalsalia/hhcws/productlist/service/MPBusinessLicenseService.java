/*
 * Two request helpers, one for a store's qualification data and one for a picture captcha, each
 * posting the caller's parameter object to its endpoint through UrlFactory and ApiRequest. Gson
 * builds the specific result class, but both methods return a raw ApiResponseObj, so callers see
 * data typed as Object and must cast it back.
 */
package com.jalsalia.hhcws.productlist.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.productlist.model.GetBusinessLicenseParam;
import com.jalsalia.hhcws.productlist.model.GetBusinessLicenseResult;
import com.jalsalia.hhcws.productlist.model.GetPicCaptchaParam;
import com.jalsalia.hhcws.productlist.model.GetPicCaptchaResult;

public class MPBusinessLicenseService {
    private static final String GET_MP_STORE_QUALIFICATION_V1 = "https://api.shop.example/wdg/brand/mp_store/qualification/v2";
    private static final String GET_PIC_CAPTCHA = "https://api.shop.example/wdg/common/pic_captcha/v2";

    /**
     * The raw return type drops the generic cast below at the call site; callers cast data to
     * GetBusinessLicenseResult themselves.
     */
    public static ApiResponseObj getMPBusinessLicense(Context context, GetBusinessLicenseParam param) throws Exception{
        UrlFactory mUrlFactory = new UrlFactory(param);
        mUrlFactory.setService(GET_MP_STORE_QUALIFICATION_V1);

        return (ApiResponseObj<GetBusinessLicenseResult>) ApiRequest
                .postHttpResponseType(context, mUrlFactory,
                        new TypeToken<ApiResponseObj<GetBusinessLicenseResult>>() {
                        }.getType());
    }

    /**
     * A captcha picture (and its pid) for the given purpose.
     */
    public static ApiResponseObj getPicCaptcha(Context context, GetPicCaptchaParam param) throws Exception {
        UrlFactory mUrlFactory = new UrlFactory(param);
        mUrlFactory.setService(GET_PIC_CAPTCHA);

        // Gson fills GetPicCaptchaResult through the TypeToken, but callers still cast data back
        // to it because of the raw return type.
        return (ApiResponseObj<GetPicCaptchaResult>) ApiRequest
                .postHttpResponseType(context, mUrlFactory,
                        new TypeToken<ApiResponseObj<GetPicCaptchaResult>>() {
                        }.getType());
    }
}
