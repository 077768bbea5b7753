/*
 * Wraps the three ACS HTTP calls. Each method builds a parameter object, points a UrlFactory at a
 * service address from AcsSeviceConstants and posts it through ApiRequest. A Gson TypeToken tells
 * the call which ApiResponseObj data type to produce. The methods are static, return only after
 * the request completes and may throw, so the presenters call them from their onConnection step.
 * They differ in how much of the response they hand back.
 */
package com.jalsalia.hhcws.acs.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.acs.model.AcsMpResult;
import com.jalsalia.hhcws.acs.model.QuestionCateInfo;
import com.jalsalia.hhcws.acs.model.QuestionInfo;
import com.jalsalia.hhcws.acs.model.param.GetAcsMpUrlParam;
import com.jalsalia.hhcws.acs.model.param.GetQuestionInfoParam;

import java.util.List;

public class AcsService {

    /**
     * 获取问题大类
     */
    public static ApiResponseObj<List<QuestionCateInfo>> getQuestionCategories(Context context) throws Exception {
        // Categories need no extra fields, so the base parameter class is sent as is.
        NewApiParam param = new NewApiParam();
        UrlFactory factory = new UrlFactory(param);
        factory.setService(AcsSeviceConstants.asc_question_categories);
        // The whole response is returned, leaving the success check and the error message to
        // QuestionCategoriesPresenter.
        return ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<List<QuestionCateInfo>>>() {}.getType());
    }

    /**
     * 根据分类，获取问题列表
     */
    public static List<QuestionInfo> getQuestionInfoList(Context context, String categoryId) throws Exception {
        GetQuestionInfoParam param = new GetQuestionInfoParam();
        param.categoryId = categoryId;

        UrlFactory factory = new UrlFactory(param);
        factory.setService(AcsSeviceConstants.asc_question_list);

        ApiResponseObj<List<QuestionInfo>> result =
                ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<List<QuestionInfo>>>() {
                }.getType());

        // An unsuccessful response becomes null and its message is dropped, so a server rejection
        // and a successful reply without data both give null.
        if (result.isSuccess()) {
            return result.data;
        }
        return null;
    }

    /**
     * 获取ACS配置后的界面 URL 地址
     *
     * @param adId     String    需要自定义的acs入口id
     * @param goodsId  String    商品id
     * @return         String    ACS配置后的URL地址
     */
    public static String getMpAcsUrl(Context context, String adId, String goodsId) throws Exception {
        GetAcsMpUrlParam param = new GetAcsMpUrlParam();
        param.adId = adId;
        param.goodsId = goodsId;

        UrlFactory factory = new UrlFactory(param);
        factory.setService(AcsSeviceConstants.ACS_MPURL);

        ApiResponseObj<AcsMpResult> result =
                ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<AcsMpResult>>() {
                }.getType());
        // Only the skipUrl of the parsed AcsMpResult is returned; an unsuccessful response gives
        // null.
        if (result.isSuccess()) {
            return result.data.skipUrl;
        }

        return null;
    }
}
