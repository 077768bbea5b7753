/*
 * Robolectric tests start CommonWebActivity through its static starter and build it from the
 * recorded intent, so the extras are the ones the app itself sets. Each test registers a fake
 * session whose login state decides whether the page waits for a cookie call before loading.
 * Routing is checked by calling the activity web view's client shouldOverrideUrlLoading directly
 * and reading which intent was started. Session, router classes and the event bus are shared
 * static state, so setUp and tearDown put them in place and clear them around every test.
 */
package com.synerel.sdk.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionInterface;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.jalsalia.hhcws.checkout.event.BindBankCardEvent;
import com.jalsalia.hhcws.webview.WebViewConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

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
import org.robolectric.shadows.ShadowLooper;

import standin.BackendRule;

/**
 * An H5 page opened by CommonWebActivity.startCommonWebActivity: a page that needs the session
 * loads after its cookies came from the backend stand-in; links in the app scheme go to their
 * native screen or are handled by the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    /**
     * Loaded URLs are compared by prefix because the activity appends an h5time query to this
     * address.
     */
    private static final String WALLET_PAGE = "https://wallet.shop.example/h5/bill.html";

    /**
     * Records the HTTP requests the activity makes, so tests can read the cookie call or show that
     * none was sent.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Filled by onBankCardBound; only the routing test reads it and expects exactly one event.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onBankCardBound(BindBankCardEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // the app's web settings and routes, as it sets them once the user agreed to the privacy terms
        WebViewConfig.initWebViewConfig();
        // Without the matching unregister in tearDown, earlier test instances would stay
        // subscribed to the shared default bus and keep collecting events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Both calls reset static state, so one test's session or routes never reach the next
        // test.
        Session.register(null);
        CordovaWebConfig.setRouterClass(null);
    }

    /**
     * Only token and secret depend on login and are null when logged out; the user id and name
     * stay fixed, and logout and startLogin do nothing.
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
     * setup() takes the activity through create, start and resume, so the page load has already
     * begun when this returns.
     */
    private CommonWebActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        CommonWebActivity.startCommonWebActivity(app, url, "账单");
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CommonWebActivity.class, started).setup().get();
    }

    /**
     * Polls at most 100 times, 50 ms apart, which is about five seconds, idling the main looper
     * each time so work posted back after the cookie call can run; returns null if nothing loaded
     * in that time.
     */
    private static String loadedUrl(WebView webView) throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void loadsThePageWithTheSessionCookies() throws Exception {
        Session.register(session(true));
        CommonWebActivity activity = open(WALLET_PAGE);
        WebView webView = activity.getFragments().getCordovaWebView();

        String url = loadedUrl(webView);
        assertNotNull("the page never loaded", url);
        assertTrue(url, url.startsWith(WALLET_PAGE + "?&h5time="));
        // The first recorded request must be the cookie call, with the session's token in its form
        // body.
        RecordedRequest request = backend.takeRequest();
        assertEquals("/api.shop.example/xpf/user/cookies/v2", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("userToken=token-1"));
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("WAP_ID=standin-wap-id") && cookies.contains("user_token=standin-user-token"));
        // Only the cookies that belong to the page's own domain may be read back for its URL.
        assertFalse("a cookie of another domain", cookies.contains("credit_sid"));
        // The activity's window must be marked secure, with FLAG_SECURE set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void withoutASessionThePageLoadsAtOnce() throws Exception {
        Session.register(session(false));
        CommonWebActivity activity = open(WALLET_PAGE);

        // With no session, the URL is loaded during setup, so no polling is needed.
        assertTrue(shadowOf(activity.getFragments().getCordovaWebView()).getLastLoadedUrl().startsWith(WALLET_PAGE));
        // Waits 200 ms; null shows that no cookie call was made.
        assertNull(backend.backend().takeRequest(200));
    }

    @Test
    public void routesAnAppSchemeLinkToItsScreen() throws Exception {
        // Maps the route name web to CommonWebActivity, so links with host web resolve to this
        // screen.
        CordovaWebConfig.setRouterClass(new RouterConfigData.RouteClassInfo[]{
                new RouterConfigData.RouteClassInfo("web", CommonWebActivity.class)});
        Session.register(session(false));
        CommonWebActivity activity = open("https://m.shop.example/index.html");
        WebView webView = activity.getFragments().getCordovaWebView();
        Application app = RuntimeEnvironment.getApplication();

        String link = "vipshopwpc://web?url=https%3A%2F%2Fm.shop.example%2Fa.html&title=A";
        // True means the client took the link instead of letting the web view follow it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), routed.getComponent().getClassName());
        // The url query parameter arrives decoded, so %3A%2F%2F becomes ://.
        assertEquals("https://m.shop.example/a.html", routed.getStringExtra("url"));
        assertEquals("web", routed.getStringExtra("router_type"));
        // the routed page loads with its route after the address, once
        String loaded = shadowOf(Robolectric.buildActivity(CommonWebActivity.class, routed).setup().get()
                .getFragments().getCordovaWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://m.shop.example/a.html?&h5time=") && loaded.endsWith("#route=" + link));

        // one of the app's own routes: handled in place, the page closes
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "vipshopwpc://bindBankCard"));
        // bindBankCard starts no screen; it closes the current page and posts one
        // BindBankCardEvent.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertEquals(1, events.size());

        // a route the app doesn't have and an ordinary link stay in the page
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "vipshopwpc://nosuch?x=1"));
        // An unknown route is still taken by the client but starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://m.shop.example/b.html"));
        // An ordinary link is also taken, and the client then loads it itself with app_version
        // appended.
        assertEquals("https://m.shop.example/b.html?app_version=" + ApiConfig.getInstance().getAppVersion(),
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aLinkWithTheConfigMarkerOpensItsPage() throws Exception {
        Session.register(session(false));
        CommonWebActivity activity = open("https://m.shop.example/index.html");
        WebView webView = activity.getFragments().getCordovaWebView();

        // the page's config after "/vip_cf/" is cut off; the path before it stays whole
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://m.shop.example/b.html/vip_cf/share"));
        assertEquals("https://m.shop.example/b.html?app_version=" + ApiConfig.getInstance().getAppVersion(),
                shadowOf(webView).getLastLoadedUrl());
    }
}
