/*
 * Verifies server signatures without a network call. Each check joins a labelled value, the
 * separator, the app secret from NativeSign, the separator and a secret. It uppercases the whole
 * string, hashes it with MD5 and compares the hash with the response's sign. The two validLogin
 * overloads do the same work for two result types. validBindCode signs the invitation code with
 * the session's user secret.
 */
package com.jalsalia.hhcws.session.util;

import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.session.model.BindInvitationCodeResult;
import com.jalsalia.hhcws.session.model.LoginResult;
import com.jalsalia.hhcws.session.model.WXLoginResult;

public class LoginUtils {

    private final static String CHARSET_MIX = "&###&";

    public static boolean validLogin(LoginResult loginResult) {
        StringBuffer sb = new StringBuffer();
        sb.append("inputInvitationCodeFlag:").append(loginResult.inputInvitationCodeFlag)
                .append(CHARSET_MIX)
                .append(NativeSign.getAppSecert(BaseApplication.getAppContext())).append(CHARSET_MIX)
                .append(loginResult.tokenSecret);
        // Uppercasing covers the secrets too, so the server must hash the same uppercased text.
        // Because equals is called on the computed hash, a null sign yields false rather than an
        // exception.
        return Md5Util.makeMD5(sb.toString().toUpperCase()).equals(loginResult.sign);
    }

    public static boolean validLogin(WXLoginResult loginResult) {
        StringBuffer sb = new StringBuffer();
        sb.append("inputInvitationCodeFlag:").append(loginResult.inputInvitationCodeFlag)
                .append(CHARSET_MIX)
                .append(NativeSign.getAppSecert(BaseApplication.getAppContext())).append(CHARSET_MIX)
                .append(loginResult.tokenSecret);
        return Md5Util.makeMD5(sb.toString().toUpperCase()).equals(loginResult.sign);
    }

    /**
     * bindCode is the code the caller sent, so the sign is checked against that value rather than
     * a field of the result.
     */
    public static boolean validBindCode(BindInvitationCodeResult codeResult, String bindCode) {
        StringBuffer sb = new StringBuffer();
        sb.append("invitationCode:").append(bindCode)
                .append(CHARSET_MIX)
                .append(NativeSign.getAppSecert(BaseApplication.getAppContext())).append(CHARSET_MIX)
                .append(Session.userSecret());
        return Md5Util.makeMD5(sb.toString().toUpperCase()).equals(codeResult.sign);
    }
}
