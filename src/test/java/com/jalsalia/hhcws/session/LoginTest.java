/*
 * Robolectric tests of logging in and out. They drive LoginActivity and BindInvitationCodeActivity
 * while a backend rule answers the app's requests, and backend.handle sets any changed answer
 * before the screen acts. Each test starts from TestUser.startApp, with the app logged out and its
 * SDK initialised. A SessionEvents subscriber records the EVENT_LOGIN and EVENT_LOGOUT codes
 * posted on the default EventBus so they can be checked afterwards. loginWithCode carries out the
 * SMS-code steps that three tests share and leaves the decoded login body in loginBody.
 * TestUser.await waits for each request and lets the app handle its answer before the assertions
 * run.
 */
package com.jalsalia.hhcws.session;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.session.Session;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.session.ui.BindInvitationCodeActivity;
import com.jalsalia.hhcws.session.ui.LoginActivity;
import com.jalsalia.hhcws.usercenter.service.UserCenterService;
import com.jalsalia.hhcws.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * Login (SMS code, WeChat, invitation code), logout and the invalid-token logout, through
 * Session.startLogin -> WSSessionImp -> SessionController -> LoginActivity against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Host-and-path of the SMS-code login; tests replace its answer with backend.handle or wait
     * for it with TestUser.await.
     */
    private static final String LOGIN = "api.shop.example/xpf/mobile/code/login/v1";
    /**
     * A well-formed phone number; the malformed-number test uses a ten-digit one that starts with
     * 2.
     */
    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    /** The SessionEvent codes posted on the app's EventBus. */
    public static class SessionEvents {
        /**
         * Codes in the order they were posted; the tests only check whether a code is present.
         */
        public final List<Integer> codes = new ArrayList<>();

        /**
         * EventBus calls this on the posting thread by default, so a code is recorded while the
         * code that posted it is still running.
         */
        @Subscribe
        public void onSession(SessionEvent event) {
            codes.add(event.code);
        }
    }

    /**
     * One instance per test, registered in setUp and removed in tearDown. The default EventBus
     * lives for the whole process, so a leftover registration would keep collecting events from
     * later tests.
     */
    private final SessionEvents events = new SessionEvents();
    /**
     * Set by loginWithCode to the decoded form body of the login request.
     */
    private String loginBody;

    @Before
    public void setUp() {
        TestUser.startApp();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** A login screen with the agreement ticked, the phone typed and an SMS code received. */
    private ActivityController<LoginActivity> loginWithCode(Intent intent) throws Exception {
        // The controller is returned rather than just the activity, so a test can destroy the
        // screen later.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity login = controller.get();
        ((CheckBox) login.findViewById(R.id.login_agreement_checkbox)).setChecked(true);
        type(login, R.id.et_mobile, PHONE);
        // Tapping the countdown asks for the SMS code; await waits for that request and lets its
        // answer be handled.
        login.findViewById(R.id.tv_sms_countdown).performClick();
        String body = TestUser.await(backend, "api.shop.example/xpf/mobile/code/login/getCode/v2");
        // The body holds mobileCipher and never the typed number.
        assertTrue("the phone goes RSA-encrypted", body.contains("mobileCipher="));
        assertFalse(body.contains(PHONE));
        // The countdown button turns disabled once the code request has gone out.
        assertFalse(((TextView) login.findViewById(R.id.tv_sms_countdown)).isEnabled());

        type(login, R.id.et_sms_code, "123456");
        // With a phone and a code typed, login becomes enabled, unlike on the empty screen of the
        // refusal test.
        assertTrue(login.findViewById(R.id.login).isEnabled());
        login.findViewById(R.id.login).performClick();
        // await lets the login answer be handled before returning, so callers can check the stored
        // user straight away.
        loginBody = TestUser.await(backend, LOGIN);
        return controller;
    }

    @Test
    public void smsLoginStoresTheUserAndAnswersTheCaller() throws Exception {
        // answer[0] records that the callback ran and answer[1] its success flag; an array is used
        // because a lambda can only capture effectively final locals.
        boolean[] answer = new boolean[2];
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With no user stored, startLogin starts LoginActivity instead of answering, so the
        // callback has not run yet.
        Session.startLogin(caller, (success, user) -> {
            answer[0] = true;
            answer[1] = success;
        });
        Intent intent = nextStarted(LoginActivity.class);
        assertNotNull(intent);
        assertFalse(answer[0]);

        ActivityController<LoginActivity> controller = loginWithCode(intent);
        // The login body carries the pid and the typed code.
        assertTrue(loginBody.contains("pid=sms-pid-1"));
        assertTrue(loginBody.contains("smsCode=123456"));
        assertTrue(Session.isLogin());
        assertEquals(TestUser.TOKEN, Session.userToken());
        assertEquals("测试用户", Session.userName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.codes.contains(SessionEvent.EVENT_LOGIN));
        assertTrue(controller.get().isFinishing());

        // The callback is checked only after destroy, the point by which the caller is expected to
        // have its answer.
        controller.destroy();
        assertTrue(answer[0]);
        assertTrue(answer[1]);
    }

    @Test
    public void aLoggedInUserIsAnsweredAtOnceWithoutTheLoginScreen() {
        // With a stored user, startLogin answers success at once and starts no screen, as
        // nextStarted returning null shows.
        TestUser.logIn();
        boolean[] answer = new boolean[2];
        Session.startLogin(Robolectric.buildActivity(Activity.class).setup().get(), (success, user) -> {
            answer[0] = true;
            answer[1] = success;
        });
        assertTrue(answer[0]);
        assertTrue(answer[1]);
        assertNull(nextStarted(LoginActivity.class));
    }

    @Test
    public void emptyOrMalformedPhoneAndEmptyCodeAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.login_agreement_checkbox)).setChecked(true);
        // performClick runs the click listener even on a disabled view, so the screen's own checks
        // are exercised in order: empty phone, then malformed phone, then empty code, each with
        // its toast.
        assertFalse(login.findViewById(R.id.login).isEnabled());

        login.findViewById(R.id.login).performClick();
        settle(100);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // "2380000000" has ten digits and starts with 2, so it is refused as malformed.
        type(login, R.id.et_mobile, "2380000000");
        login.findViewById(R.id.login).performClick();
        settle(100);
        assertEquals("请输入正确格式手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, PHONE);
        login.findViewById(R.id.login).performClick();
        settle(100);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Waiting 200 ms turns up no login request: none of the refusals reached the network.
        assertNull(TestUser.request(backend, LOGIN, 200));
        assertFalse(Session.isLogin());
    }

    @Test
    public void aLoginWhoseSignDoesNotMatchIsRefused() throws Exception {
        // The login answer is replaced with one whose sign is "forged", so it fails the app's
        // check.
        backend.handle(LOGIN, request -> LocalBackend.json(200, "{\"code\":\"200\",\"data\":{\"userToken\":\"t\",\"tokenSecret\":\"s\","
                + "\"sign\":\"forged\",\"userInfo\":{\"userId\":\"1\"}}}"));
        // An empty intent is enough, because Robolectric fills in the activity class.
        loginWithCode(new Intent());
        assertEquals("检测到账户有异常行为", ShadowToast.getTextOfLatestToast());
        assertFalse(Session.isLogin());
        assertFalse(events.codes.contains(SessionEvent.EVENT_LOGIN));
    }

    @Test
    public void anAccountThatNeedsAnInvitationCodeLogsInOnceItIsBound() throws Exception {
        // Same token, secret and user as the usual answer, with a sign the app accepts, plus
        // inputInvitationCodeFlag, which holds back the login until a code is bound.
        backend.handle(LOGIN, request -> LocalBackend.json(200, "{\"code\":\"200\",\"data\":{\"userToken\":\"test-user-token\","
                + "\"tokenSecret\":\"test-token-secret\",\"inputInvitationCodeFlag\":true,"
                + "\"sign\":\"540b922324ffc322ed22323c4b68ce82\",\"userInfo\":{\"userId\":\"10001\",\"name\":\"测试用户\"}}}"));
        ActivityController<LoginActivity> login = loginWithCode(new Intent());
        assertFalse("not logged in before the code is bound", Session.isLogin());
        // With the flag set, the login screen starts the bind screen instead of storing the user.
        Intent bindIntent = nextStarted(BindInvitationCodeActivity.class);
        assertNotNull(bindIntent);

        BindInvitationCodeActivity bind = Robolectric.buildActivity(BindInvitationCodeActivity.class, bindIntent).setup().get();
        // the QR code to save by a long press, over 长按保存二维码，联系客服获取邀请码
        assertNotNull(bind.<ImageView>findViewById(R.id.qr_code_img).getDrawable());
        // An empty code is refused with a toast before any request is made.
        bind.findViewById(R.id.submit).performClick();
        settle(100);
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.invitationcode_et)).setText("ABC123");
        bind.findViewById(R.id.submit).performClick();
        // After the check request is answered, the stored user, the login event and the finishing
        // of the first login screen follow.
        TestUser.await(backend, "api.shop.example/xpf/user/invitation_code/check/v1");

        assertEquals("绑定邀请码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Session.isLogin());
        assertTrue(events.codes.contains(SessionEvent.EVENT_LOGIN));
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void weChatAuthorizationLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.login_agreement_checkbox)).setChecked(true);
        // Tapping WeChat login sends an auth request through the WeChat SDK; the test then
        // supplies WeChat's answer by hand.
        login.findViewById(R.id.wx_login).performClick();
        settle(100);

        // WeChat answers the auth request through the entry activity.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the WeChat SDK's success code; the auth code is then sent to the
        // third-party login endpoint.
        resp.errCode = 0;
        resp.code = "wx-auth-code";
        entry.onResp(resp);

        assertTrue(TestUser.await(backend, "api.shop.example/xpf/user/third/login/v2").contains("code=wx-auth-code"));
        assertTrue(Session.isLogin());
        assertTrue(events.codes.contains(SessionEvent.EVENT_LOGIN));
        assertTrue(entry.isFinishing());
        // Both the entry activity and the login screen finish after the login.
        assertTrue(login.isFinishing());
    }

    @Test
    public void logoutClearsTheUserEvenWhenTheServerFails() throws Exception {
        TestUser.logIn();
        assertTrue(Session.isLogin());
        // revoke_token answers HTTP 500, to show that the local logout does not depend on the
        // server.
        backend.handle("api.shop.example/xpf/user/revoke_token/v2", request -> new MockResponse().setResponseCode(500));

        Session.logout();
        TestUser.await(backend, "api.shop.example/xpf/user/revoke_token/v2");
        // Settling lets the failed answer be handled before the session is checked.
        settle(1000);

        assertFalse(Session.isLogin());
        assertTrue(events.codes.contains(SessionEvent.EVENT_LOGOUT));
    }

    @Test
    public void anInvalidTokenAnswerLogsTheUserOut() throws Exception {
        TestUser.logIn();
        // The answer is HTTP 200 with code 90003 in its body, so the logout comes from the body's
        // code and not from the HTTP status.
        backend.handle("wpc-api.synerel.com/wdg/personal/performance_summary/v3",
                request -> LocalBackend.json(200, "{\"code\":\"90003\",\"msg\":\"登录已失效\"}"));

        // Any service request that gets this answer would do; the performance summary is one such
        // request.
        UserCenterService.getPersonalPerformanceSummaryV1(RuntimeEnvironment.getApplication());
        settle(500);

        assertFalse(Session.isLogin());
        assertTrue(events.codes.contains(SessionEvent.EVENT_LOGOUT));
    }
}
