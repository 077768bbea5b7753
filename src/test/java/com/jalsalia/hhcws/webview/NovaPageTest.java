/*
 * Opens the web view activity as another screen would, through startMe and the captured intent,
 * and finds the CordovaBaseWebView in its view tree. It drives the bridge with exec(service,
 * action, callbackId, args) and reads each answer as the last JavaScript the Robolectric shadow
 * evaluated. That answer is a cordova.callbackFromNative call whose JSON payload call() cuts out.
 * The test subscribes itself to the default EventBus, so emitted and registered events collect in
 * events in posting order. tearDown unregisters it and clears the Session so no login carries into
 * the next test.
 */
package com.jalsalia.hhcws.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.synerel.sdk.cordova3.base.VCSPCdvEvent;
import com.synerel.sdk.cordova3.base.VCSPEmitEvent;
import com.synerel.sdk.cordova3.webview.CordovaBaseWebView;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionInterface;
import com.synerel.sdk.session.control.callback.SessionCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import standin.BackendRule;

/**
 * A Nova page (NovaCordovaWebViewActivity, as startMe opens it): it loads with the session
 * cookies, and each action of the base and ui plugins answers a call of the page through the web
 * view's bridge (_cordovaNative.exec) with cordova.callbackFromNative(...).
 */
@RunWith(RobolectricTestRunner.class)
public class NovaPageTest {

    /**
     * The https address expected after an http URL with setCookies is opened, since the loaded URL
     * starts with this.
     */
    private static final String WALLET_PAGE = "https://wallet.shop.example/h5/bill.html";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by open, together with webView, before any call runs.
     */
    private NovaCordovaWebViewActivity activity;
    private CordovaBaseWebView webView;
    /**
     * The tests read this right after a call, so its indexes follow the order in which events were
     * posted.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEmit(VCSPEmitEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onRegister(VCSPCdvEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        Session.register(null);
    }

    /**
     * A session of fixed values. When logged out, token and secret are null while the id and name
     * stay set.
     */
    private static SessionInterface session(final boolean login) {
        return new SessionInterface() {
            public String userToken() { return login ? "token-1" : null; }
            public String userSecret() { return login ? "secret-1" : null; }
            public String userId() { return "1001"; }
            public String userName() { return "reseller"; }
            public String userAvator() { return ""; }
            public boolean isLogin() { return login; }
            public void logout() { }
            public void startLogin(Context context, SessionCallback callback) { }
            public int vipLevel() { return 0; }
        };
    }

    /**
     * Depth-first search that returns the first web view in child order, or null when the tree has
     * none.
     */
    private static CordovaBaseWebView find(View view) {
        if (view instanceof CordovaBaseWebView) {
            return (CordovaBaseWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CordovaBaseWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * startMe only starts an intent from the given activity. The shadow records it, and the
     * activity is built from it so the extras reach onCreate.
     */
    private void open(String url, boolean setCookies) {
        // pages are opened from another screen
        Activity from = Robolectric.setupActivity(Activity.class);
        NovaCordovaWebViewActivity.startMe(from, url, setCookies, true, null, null);
        Intent started = shadowOf(from).getNextStartedActivity();
        activity = Robolectric.buildActivity(NovaCordovaWebViewActivity.class, started).setup().get();
        webView = find(activity.getWindow().getDecorView());
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, idling the main looper each time,
     * because with cookies the page loads only after the cookie request is answered. Returns null
     * on timeout.
     */
    private String loadedUrl() throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void loadsThePageWithTheSessionCookies() throws Exception {
        Session.register(session(true));
        open("http://wallet.shop.example/h5/bill.html?wapid=w1", true);

        String url = loadedUrl();
        assertNotNull("the page never loaded", url);
        // The token is appended as tk after the existing query with &.
        assertTrue(url, url.startsWith(WALLET_PAGE + "?wapid=w1&tk="));
        // The first request the backend saw is the cookie fetch. Its WAP_ID is then set in
        // CookieManager for the page URL.
        RecordedRequest request = backend.takeRequest();
        assertEquals("/api.shop.example/xpf/user/cookies/v2", request.getPath());
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("WAP_ID=standin-wap-id"));
    }

    @Test
    public void aPageWithNoQueryGetsTheTokenAsItsQuery() throws Exception {
        Session.register(session(true));
        open("https://m.shop.example/nova.html", false);

        // Without cookies the page loads during setup, so no polling is needed. With no query, the
        // token starts one with ?.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://m.shop.example/nova.html?tk="));
    }

    /** Runs one call of the page and returns the page's callback as JSON (null when none). */
    private JSONObject call(String service, String action, String args, boolean success) throws Exception {
        // The callback id is cb- plus the action, so each answer can be matched to its call.
        webView.exec(service, action, "cb-" + action, args);
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // After the id come the success flag and the Cordova status, 1 for OK or 9 for ERROR, then
        // the payload array.
        String prefix = "cordova.callbackFromNative(\"cb-" + action + "\"," + success + "," + (success ? 1 : 9) + ",[";
        assertTrue(js, js != null && js.startsWith(prefix));
        // Cuts off the prefix and the closing ],false); to leave one JSON object. An empty array
        // means no payload and gives null.
        String message = js.substring(prefix.length(), js.length() - "],false);".length());
        return message.isEmpty() ? null : new JSONObject(message);
    }

    @Test
    public void baseActionsAnswerThePage() throws Exception {
        open("https://m.shop.example/nova.html", false);
        // No session is registered in this test, so no token is appended and the URL loads
        // unchanged.
        assertEquals("https://m.shop.example/nova.html", shadowOf(webView).getLastLoadedUrl());

        // The surrounding spaces of content are trimmed before copying.
        assertEquals(1, call("base", "copy2clipboard", "[{\"content\":\"  VIP2024 \"}]", true).getInt("code"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("VIP2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        String own = activity.getPackageName();
        // The app's own package counts as installed, so isInstalled is the string 1, and an
        // unknown package gives 0.
        assertEquals("1", call("base", "isAppInstalled", "[{\"pid\":\"" + own + "\"}]", true).getString("isInstalled"));
        assertEquals("0", call("base", "isAppInstalled", "[{\"pid\":\"com.example.none\"}]", true).getString("isInstalled"));

        // getSupportModule lists plugin names. getModuleSupportApi returns, for each plugin asked,
        // an object listing its action names.
        String modules = call("base", "getSupportModule", "[]", true).getJSONArray("data").toString();
        assertTrue(modules, modules.contains("\"base\"") && modules.contains("\"ui\""));
        String uiApis = call("base", "getModuleSupportApi", "[{\"plugin\":[\"ui\"]}]", true)
                .getJSONArray("data").getJSONObject(0).getJSONArray("ui").toString();
        assertTrue(uiApis, uiApis.contains("showToast") && uiApis.contains("showLoading") && uiApis.contains("hideLoading"));

        // app info is gathered off the main thread, then answered on it
        webView.exec("base", "getAppBaseInfo", "cb-info",
                "[{\"type\":[\"BASEINFO_TYPE_PLATFROM\",\"BASEINFO_TYPE_MODEL\"]}]");
        // exec returns before this answer, so the loop polls up to 50 times at 100 ms until the
        // cb-info callback is the last one evaluated.
        String js = null;
        for (int i = 0; i < 50 && (js == null || !js.contains("cb-info")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            js = shadowOf(webView).getLastEvaluatedJavascript();
        }
        assertTrue(js, js.contains("\"cb-info\",true,1") && js.contains("android"));
    }

    @Test
    public void eventsReachTheAppAndUnknownEventsAreRefused() throws Exception {
        open("https://m.shop.example/nova.html", false);
        // emitting has nothing to answer, so the page gets the error answer, but the app hears the event
        assertEquals(0, call("base", "emitEvent", "[{\"event\":\"cart_changed\",\"data\":\"3\"}]", false).getInt("code"));
        VCSPEmitEvent emitted = (VCSPEmitEvent) events.get(0);
        assertEquals("cart_changed", emitted.getEvent());
        assertEquals("3", emitted.getData());

        // registerService stores the JavaScript method under the event type in the web view's
        // eventMap and posts a VCSPCdvEvent carrying that map.
        assertEquals(1, call("base", "registerService",
                "[{\"eventtype\":\"event_type_back\",\"jsmethod\":\"onBack\"}]", true).getInt("code"));
        assertEquals("onBack", webView.eventMap.get("event_type_back"));
        assertEquals("onBack", ((VCSPCdvEvent) events.get(1)).eventMap.get("event_type_back"));

        // An event type it does not accept answers code 301 and posts nothing, so events stays at
        // two.
        JSONObject refused = call("base", "registerService", "[{\"eventtype\":\"event_type_shake\",\"jsmethod\":\"x\"}]", false);
        assertEquals(301, refused.getInt("code"));
        assertEquals(2, events.size());

        // an action or a service the app doesn't have: INVALID_ACTION
        webView.exec("base", "noSuchAction", "cb-noaction", "[]");
        // An unknown action answers Cordova status 7, INVALID_ACTION, with an empty payload array.
        // An unknown service answers the same.
        assertEquals("cordova.callbackFromNative(\"cb-noaction\",false,7,[],false);", shadowOf(webView).getLastEvaluatedJavascript());
        webView.exec("nosuch", "x", "cb-noservice", "[]");
        assertEquals("cordova.callbackFromNative(\"cb-noservice\",false,7,[],false);", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void uiActionsShowToastAndLoading() throws Exception {
        open("https://m.shop.example/nova.html", false);
        // content arrives URL-encoded and is decoded for the toast. The extra idle lets the posted
        // toast show.
        assertEquals(1, call("ui", "showToast", "[{\"content\":\"%E5%B7%B2%E4%BF%9D%E5%AD%98\"}]", true).getInt("code"));
        ShadowLooper.idleMainLooper();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // showLoading and hideLoading act on the same dialog, so both assertions read the latest
        // one.
        call("ui", "showLoading", "[]", true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        call("ui", "hideLoading", "[]", true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void navigationActionsLeaveThePage() throws Exception {
        open("https://m.shop.example/nova.html", false);
        call("base", "goToExternalBrowser", "[{\"url\":\"https://m.shop.example/help\",\"title\":\"help\"}]", true);
        // The browser is started after a delay, so the main looper is advanced three seconds
        // before the application shadow is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://m.shop.example/help", browser.getDataString());

        // Going back to the previous page finishes this activity.
        call("base", "goPrePage", "[]", true);
        assertTrue(activity.isFinishing());
    }
}
