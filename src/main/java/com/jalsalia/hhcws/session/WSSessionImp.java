/*
 * Implements SessionInterface on top of UserEntityKeeper: every getter reads the cached user, and
 * login state combines the credentials with the invitation-code flag. Login delegates to
 * SessionController, and logout removes the token in the background before clearing local data.
 */
package com.jalsalia.hhcws.session;

import android.content.Context;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionInterface;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.session.model.RemoveTokenParam;
import com.jalsalia.hhcws.session.service.LoginService;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class WSSessionImp implements SessionInterface {

    @Override
    public String userToken() {
        return UserEntityKeeper.readAccessToken().userToken;
    }


    @Override
    public String userSecret() {
        return UserEntityKeeper.readAccessToken().userSecret;
    }

    @Override
    public String userId() {
        return UserEntityKeeper.readAccessToken().userId;
    }

    @Override
    public String userName() {
        return UserEntityKeeper.readAccessToken().userName;
    }

    @Override
    public String userAvator() {
        return UserEntityKeeper.readAccessToken().userAvator;
    }

    @Override
    public boolean isLogin() {

        UserEntity entity = UserEntityKeeper.readAccessToken();

        // True only with a non-empty token, a non-empty secret and a false flag; for example, a
        // token and secret that are both set with the flag true gives false.
        return !(TextUtils.isEmpty(entity.userToken) || TextUtils.isEmpty(entity.userSecret)) && checkInvitationCode(entity);
    }

    /**
     * 检测邀请码
     */
    private boolean checkInvitationCode(UserEntity userEntity) {

        return !userEntity.inputInvitationCodeFlag;

    }


    @Override
    public void logout() {

        // The server call runs off the calling thread; the credentials are read inside it, before
        // the continuation clears them.
        Task.callInBackground(new Callable<ApiResponseObj>() {
            @Override
            public ApiResponseObj call() throws Exception {

                RemoveTokenParam param = new RemoveTokenParam();
                param.userToken = Session.userToken();
                // Both token fields carry the same user token.
                param.token = Session.userToken();
                param.userSecret = Session.userSecret();

                return LoginService.removeToken(BaseApplication.getAppContext(), param);

            }
        }).continueWith(new Continuation<ApiResponseObj, Object>() {
            // continueWith runs after the task ends even if it faulted, and the task result is
            // never inspected.
            @Override
            public Object then(Task<ApiResponseObj> task) throws Exception {

                // 即便注销token失败，也清空用户信息
                UserEntityKeeper.clear();
                // Posted after clear, so subscribers that read the session see it already empty.
                EventBus.getDefault().post(new SessionEvent(SessionEvent.EVENT_LOGOUT));

                return null;
            }
        });


    }

    @Override
    public void startLogin(Context context, SessionCallback sessionCallback) {
        // Delegates so that an existing login is reported at once and a new one goes through
        // LoginActivity.
        SessionController.getIntence().startLogin(context, sessionCallback);
    }

    @Override
    public int vipLevel() {
        return UserEntityKeeper.readAccessToken().vipLevel;
    }

}
