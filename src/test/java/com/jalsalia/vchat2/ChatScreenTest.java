/*
 * Runs the chat screen under Robolectric. setUp starts a local chat server, routes the chat hosts
 * to it, and registers the real services' binders so the screen's bindService calls connect.
 * openChat starts the launcher activity with vchat_params, builds the V3 activity it starts, and
 * polls until the web view and its loaded URL exist. The tests then play the page's part: they
 * invoke the Cordova bridge's exec method by reflection and read back the last JavaScript the
 * native side evaluated. tearDown takes the screen down before the services and the chat server it
 * relies on.
 */
package com.jalsalia.vchat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.vchat2.app.ChatSwitcher2Activity;
import com.jalsalia.vchat2.app.v3.ChatSwitcher2ActivityV3;
import com.jalsalia.vchat2.service.Chat2Service;
import com.jalsalia.vchat2.service.VchatService;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.BackendRule;
import standin.ChatStandIn;

/**
 * The chat screen as the help centre opens it (ChatSwitcher2Activity with vchat_params): it binds
 * its services, probes and loads its page from the chat stand-in, and the page's
 * VCHATNATIVE.connect2Chat call connects the live chat, whose messages reach the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A new chat server per test instance; it is started in setUp and shut down in tearDown.
     */
    private final ChatStandIn chat = new ChatStandIn();
    private ServiceController<VchatService> vchatService;
    private ServiceController<Chat2Service> chatService;
    /**
     * Set by openChat or by the load test, and read in tearDown to take the activity through its
     * remaining lifecycle.
     */
    private ActivityController<ChatSwitcher2ActivityV3> screen;

    @Before
    public void setUp() throws Exception {
        // Fixes http.agent, so code that reads this property sees an Android-style value instead
        // of the desktop JVM's.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        // The chat server must be running before its baseUrl is taken for the routes below.
        chat.start();
        // Both chat hosts resolve to the local chat server, which is why the loaded page URL
        // starts with chat.baseUrl().
        backend.backend().route("400.synerel.com", chat.baseUrl());
        backend.backend().route("mchat-front.synerel.com", chat.baseUrl());
        // Robolectric binds no service by itself: hand the screens the real services' binders
        Application app = RuntimeEnvironment.getApplication();
        // create() runs each service's onCreate; onBind is then called directly for its binder,
        // and tearDown destroys both services.
        vchatService = Robolectric.buildService(VchatService.class).create();
        chatService = Robolectric.buildService(Chat2Service.class).create();
        // Maps each service intent to its component and binder, so a bindService for that intent
        // connects to the already created service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VchatService.class),
                new ComponentName(app, VchatService.class), vchatService.get().onBind(new Intent()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, Chat2Service.class),
                new ComponentName(app, Chat2Service.class), chatService.get().onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        // Null-checked because a test may fail before any screen is built; pause, stop and destroy
        // follow the lifecycle order the controller expects.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        // The services go down after the screen that binds them, and the chat server goes last.
        chatService.destroy();
        vchatService.destroy();
        chat.shutdown();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper after each sleep so
     * posted work runs. It returns the first non-null value, or null on timeout. Callers map a
     * condition to Boolean.TRUE or null to wait on it.
     */
    private static <T> T await(Callable<T> value) throws Exception {
        T result = null;
        for (int i = 0; i < 200 && (result = value.call()) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    /** Opens the chat screen as the help centre does and waits for its page. */
    private ChatSwitcher2ActivityV3 openChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The source page 10 and mid m-1 reappear in the loaded URL as entrance=10 and appMid=m-1.
        Intent open = new Intent(app, ChatSwitcher2Activity.class)
                .putExtra("vchat_params", "{\"cih_source_page\":\"10\",\"mid\":\"m-1\"}");
        // The launcher activity only forwards, so the intent it started is read back and built as
        // the V3 screen, which is kept for tearDown.
        Robolectric.buildActivity(ChatSwitcher2Activity.class, open).setup();
        screen = Robolectric.buildActivity(ChatSwitcher2ActivityV3.class, shadowOf(app).getNextStartedActivity()).setup();
        // The web view exists only some time after setup, so it is polled for first, then its
        // loaded URL.
        WebView webView = await(screen.get()::getWebView);
        assertNotNull("the page never opened", webView);
        assertNotNull(await(() -> shadowOf(webView).getLastLoadedUrl()));
        return screen.get();
    }

    /** The page calls a native plugin action through the Cordova bridge. */
    private static void exec(WebView webView, String service, String action, String args) throws Exception {
        // _cordovaNative is the interface the page script calls; exec is private, so it is looked
        // up and opened by reflection.
        Object bridge = shadowOf(webView).getJavascriptInterface("_cordovaNative");
        Method exec = bridge.getClass().getDeclaredMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        // The callback id is cb- plus the action, so a test can search the evaluated JavaScript
        // for it; idling the looper lets the plugin's posted reply run.
        exec.invoke(bridge, service, action, "cb-" + action, args);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPageOfAnotherSiteGetsNoPlugin() throws Exception {
        WebView webView = openChat().getWebView();
        // the web view moves on to a page of another site, which then calls a plugin: nothing answers it
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://news.example/a.html", null);
        exec(webView, "VCHATNATIVE", "noSuchAction", "[]");
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Even the refusal callback must be missing, so no plugin answered the page from the other
        // host.
        assertFalse(js, js != null && js.contains("cb-noSuchAction"));
    }

    @Test
    public void anEvaluationSendsOnlyTheLabelsOfItsRating() throws Exception {
        WebView webView = openChat().getWebView();
        // An H5 event config, then a chat config with labels on and default rating 5, then
        // openEvaluateView: the native evaluation popup opens.
        exec(webView, "chatview_container_plugin", "configH5Event", "[{\"h5Active\":1}]");
        exec(webView, "chatview_container_plugin", "chatConfig", "[{\"evaluateLableState\":1,\"defaultRating\":5}]");
        exec(webView, "chatview_container_plugin", "openEvaluateView", "[{\"evaluateId\":\"e-1\"}]");
        // The popup is the latest one the application shows; its stars and label tabs are found
        // inside its content view.
        View evaluation = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup stars = evaluation.findViewById(R.id.star_container);
        ViewGroup labels = evaluation.findViewById(R.id.evaluation_tabs);

        // five stars: the server's labels for five stars come up, and the user picks one
        stars.getChildAt(4).performClick();
        // The labels for a rating arrive asynchronously, so the first tab is clicked only once
        // some exist.
        assertNotNull("no labels for five stars", await(() -> labels.getChildCount() > 0 ? Boolean.TRUE : null));
        labels.getChildAt(0).performClick();
        // then three stars, which have no labels: the evaluation sent carries none of the five-star ones
        stars.getChildAt(2).performClick();
        evaluation.findViewById(R.id.commit_button).performClick();
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The callback passes the rating 3 first and an empty label string last, so the five-star
        // label picked earlier was dropped when the rating changed.
        assertTrue(js, js.startsWith("javascript:ChatViewContainerEvent.onEvaluateEvent(3,") && js.endsWith(",'');"));
    }

    @Test
    public void aCancelledPressStopsTheVoiceInput() throws Exception {
        ChatSwitcher2ActivityV3 activity = openChat();
        // Both permissions are granted before the press, so the voice input does not wait on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // showBar 1 brings up the native input bar, whose voice switch is clicked next.
        exec(activity.getWebView(), "chatview_container_plugin", "refreshToolBar", "[{\"showBar\":1}]");
        activity.findViewById(R.id.chat_panel_switch_voice).performClick();
        ShadowLooper.idleMainLooper();
        View pressToTalk = activity.findViewById(R.id.voice_input_press_to_talk);
        TextView tips = activity.findViewById(R.id.voice_input_tips_text);
        // A down event at 5,5 starts recording, and the tips switch to the voice_input_translating
        // string.
        pressToTalk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(activity.getString(R.string.voice_input_translating), tips.getText().toString());
        // the press is taken from the button (a parent intercepts it): the recording stops as on a lift
        pressToTalk.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        // After the cancel, the tips return to the default string, the same state a lift leaves.
        assertEquals(activity.getString(R.string.voice_input_defalut), tips.getText().toString());
    }

    @Test
    public void theCameraWritesThroughTheAppsFileProvider() throws Exception {
        ChatSwitcher2ActivityV3 activity = openChat();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage is mounted and a camera activity is registered for IMAGE_CAPTURE with the
        // default category, so the capture intent has an activity to resolve to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // the more panel's second choice takes a photo: the camera gets a content uri, not a file uri
        exec(activity.getWebView(), "chatview_container_plugin", "refreshToolBar", "[{\"showBar\":1}]");
        activity.findViewById(R.id.chat_panel_more).performClick();
        ShadowLooper.idleMainLooper();
        // The extra panel's first child holds the grid of choices as its own first child; position
        // 1 is the photo choice.
        GridView choices = (GridView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.panel_extra_container)).getChildAt(0)).getChildAt(0);
        choices.performItemClick(choices.getChildAt(1), 1, choices.getItemIdAtPosition(1));
        // The capture is started for a result; its EXTRA_OUTPUT must be a content URI under the
        // app's FileProvider authority.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.jalsalia.hhcws.app.FileProvider", output.getScheme() + "://" + output.getAuthority());
    }

    @Test
    public void loadsItsPageAndThePageConnectsTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, ChatSwitcher2Activity.class)
                .putExtra("vchat_params", "{\"cih_source_page\":\"10\",\"mid\":\"m-1\"}");
        // The launcher activity finishes at once and only starts ChatSwitcher2ActivityV3.
        ActivityController<ChatSwitcher2Activity> trampoline = Robolectric.buildActivity(ChatSwitcher2Activity.class, open).setup();
        assertTrue(trampoline.get().isFinishing());
        Intent v3 = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatSwitcher2ActivityV3.class.getName(), v3.getComponent().getClassName());

        screen = Robolectric.buildActivity(ChatSwitcher2ActivityV3.class, v3).setup();
        final ChatSwitcher2ActivityV3 activity = screen.get();
        WebView webView = await(activity::getWebView);
        assertNotNull("the page never opened", webView);
        String url = await(() -> shadowOf(webView).getLastLoadedUrl());
        // The URL is the chat server's base with a fixed path and an nt parameter; it also carries
        // the container version and both values from vchat_params.
        assertTrue(url, url.startsWith(chat.baseUrl() + "/robot/v2/index.html?1=1&nt="));
        assertTrue(url, url.contains("&containerVersion=6.0") && url.contains("&entrance=10") && url.contains("&appMid=m-1"));

        // the page connects the chat through the Cordova bridge
        Object bridge = shadowOf(webView).getJavascriptInterface("_cordovaNative");
        Method exec = bridge.getClass().getDeclaredMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        // connect2Chat takes the sender, the token and a third argument; the immediate reply is a
        // Cordova success callback with status 1 (OK), result 1 and no kept callback.
        exec.invoke(bridge, "VCHATNATIVE", "connect2Chat", "cb-connect", "[\"sender-1\",\"token-1\",\"mb\"]");
        assertEquals("cordova.callbackFromNative(\"cb-connect\",true,1,[1],false);", shadowOf(webView).getLastEvaluatedJavascript());
        // Exactly one connection must reach the chat server, and it is polled for because it opens
        // asynchronously.
        assertNotNull(await(() -> chat.getConnectionCount() == 1 ? Boolean.TRUE : null));

        String message = "{\"success\":\"true\",\"msgBatch\":{\"msgIndex\":\"5\"}}";
        // push is retried until it reports true, since the message can only go out once the
        // connection is ready.
        assertNotNull(await(() -> chat.push(message) ? Boolean.TRUE : null));
        // Other scripts may be evaluated meanwhile, so only one calling VCHATEVENT.onChatEvent
        // counts, and it must contain the pushed JSON.
        String js = await(() -> {
            String last = shadowOf(webView).getLastEvaluatedJavascript();
            return last != null && last.contains("VCHATEVENT.onChatEvent") ? last : null;
        });
        assertNotNull("the message never reached the page", js);
        assertTrue(js, js.contains(message));

        // an action the plugin doesn't have is refused
        exec.invoke(bridge, "VCHATNATIVE", "noSuchAction", "cb-none", "[]");
        // An unknown action answers at once with Cordova status 9 (ERROR) and result 0, and the
        // callback is not kept.
        assertEquals("cordova.callbackFromNative(\"cb-none\",false,9,[0],false);", shadowOf(webView).getLastEvaluatedJavascript());

        // the page shows the input bar; its emoji panel's first page (4 x 2) shows a face in each cell, the rows apart
        exec.invoke(bridge, "chatview_container_plugin", "refreshToolBar", "cb-bar", "[{\"showBar\":1}]");
        // Opening the emoji panel fills its pager; the first page is a grid of 4 columns by 2
        // rows, 8 cells.
        activity.findViewById(R.id.chat_panel_emoji_switch).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup pager = activity.findViewById(R.id.input_panel_page_grid_view);
        ViewGroup grid = (ViewGroup) pager.getChildAt(0);
        assertEquals(8, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertNotNull("an empty emoji cell", ((ImageView) grid.getChildAt(i)).getDrawable());
            if (i >= 4) {
                // Cells i and i - 4 share a column, so each second-row cell must start below the
                // bottom of the cell above it.
                assertTrue("a row touches the one above", grid.getChildAt(i).getTop() > grid.getChildAt(i - 4).getBottom());
            }
        }
        // the page dots sit close under the second row
        assertTrue("a gap over the dots", pager.getHeight() - grid.getChildAt(7).getBottom() < grid.getChildAt(7).getHeight());
    }
}
