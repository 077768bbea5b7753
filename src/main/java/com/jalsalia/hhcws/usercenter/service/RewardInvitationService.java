/*
 * Fetches the caller's invitation code, its share link and its QR-code picture through three
 * independent POST calls. Each call builds a UrlFactory around a fresh NewApiParam, points it at
 * its own endpoint constant and returns the raw response wrapper, so checking success and reading
 * data are left to the caller. No state is kept between calls, and they may run in any order.
 */
package com.jalsalia.hhcws.usercenter.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.usercenter.model.InvitationCodeResult;
import com.jalsalia.hhcws.usercenter.model.InvitationQRResult;
import com.jalsalia.hhcws.usercenter.model.InvitationShareLinkResult;

public class RewardInvitationService {
    /**
     * Endpoints are full addresses kept private, so other classes reach them only through these
     * methods.
     */
    private static final String GET_INVITATION_CODE = "https://wpc-api.synerel.com/wdg/personal/invitation_code/get/v2";
    private static final String GET_INVITATION_SHARE_LINK = "https://wpc-api.synerel.com/wdg/personal/invitation_code/share/link/v2";
    private static final String GET_INVITATON_QR_PICTURE = "https://wpc-api.synerel.com/wdg/personal/invitation_code/share/qr_code/v2";
    public static ApiResponseObj<InvitationCodeResult> getInvitationCode(Context context) throws Exception {
        // The request carries only what NewApiParam fills in by itself; none of these methods
        // takes any other input.
        UrlFactory factory = new UrlFactory(new NewApiParam());
        factory.setService(GET_INVITATION_CODE);
        return (ApiResponseObj<InvitationCodeResult>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<InvitationCodeResult>>() {
                }.getType());
    }

    /**
     * 获取二维码链接
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static ApiResponseObj<InvitationQRResult> getInvitationQRPicture(Context context) throws Exception {
        UrlFactory factory = new UrlFactory(new NewApiParam());
        factory.setService(GET_INVITATON_QR_PICTURE);
        // The cast is unchecked because of generic erasure, so a payload that does not match
        // InvitationQRResult would only fail where the caller reads data as that type.
        return (ApiResponseObj<InvitationQRResult>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<InvitationQRResult>>() {
                }.getType());

    }

    /**
     * 获取分享链接
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static ApiResponseObj<InvitationShareLinkResult> getInvitationShareLink(Context context) throws Exception {
        UrlFactory factory = new UrlFactory(new NewApiParam());
        factory.setService(GET_INVITATION_SHARE_LINK);
        return (ApiResponseObj<InvitationShareLinkResult>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<InvitationShareLinkResult>>() {
                }.getType());
    }
}
