/*
 * Posts push messages through PushUtil.notification and checks the notifications posted, using
 * Robolectric's notification manager shadow. A tap is replayed by building PushJumpTransitActivity
 * from the notification's saved content intent. The web page it starts is read with nextStarted,
 * and the click report is found among the backend rule's requests. The custom property's JSON type
 * decides the notification id: 1002 is looked up under PUSH_TYPE_WAP, and unreadable JSON under
 * DEFAULT_NOTIFICATION_ID.
 */
package com.jalsalia.hhcws.push;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.session.TestUser;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.BackendRule;

/**
 * A push message becomes a notification; tapping it goes through PushJumpTransitActivity, which
 * reports the click and opens the message's target.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The application context posts the notifications and holds the preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The shadow lists the notifications that have been posted, by id.
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Only custom_property varies between tests; it carries the JSON with type and value.
     */
    private static PushModel message(String customProperty) {
        PushModel model = new PushModel();
        model.push_id = "P1";
        model.title = "限时特卖";
        model.content = "今晚8点开抢";
        model.custom_property = customProperty;
        return model;
    }

    @Test
    public void messageNotifies_andItsClickReportsAndOpensTheTarget() throws Exception {
        // The value is URL-encoded link=<page>, so the page address is decoded once from it.
        PushUtil.notification(app, message("{\"type\":1002,\"value\":\"link%3Dhttps%3A%2F%2Fpages.example%2Fsale.html\"}"));
        Notification notification = notifications().getNotification(PushUtil.PUSH_TYPE_WAP);
        assertNotNull(notification);
        assertEquals("限时特卖", notification.extras.getString(Notification.EXTRA_TITLE));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushJumpTransitActivity.class.getName(), tap.getComponent().getClassName());
        // Building the activity runs it. It finishes at once after starting the target.
        assertTrue(Robolectric.buildActivity(PushJumpTransitActivity.class, tap).setup().get().isFinishing());
        Intent target = nextStarted(CommonWebActivity.class);
        assertEquals("https://pages.example/sale.html", target.getStringExtra("url"));

        // The report may come late, so TestUser.request waits up to 3000 for it.
        RecordedRequest report = TestUser.request(backend, "push.example/apns/message_open", 3000);
        assertNotNull(report);
        // The report is a request whose query starts with push_id=P1.
        assertTrue(report.getPath(), report.getPath().startsWith("/push.example/apns/message_open?push_id=P1"));
    }

    @Test
    public void aLinkWithAQueryOpensThatPage() throws Exception {
        PushUtil.notification(app, message("{\"type\":1002,\"value\":\"link%3Dhttps%3A%2F%2Fpages.example%2Fsale.html%3Fid%3D5\"}"));
        Notification notification = notifications().getNotification(PushUtil.PUSH_TYPE_WAP);
        assertNotNull(notification);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushJumpTransitActivity.class, tap).setup();
        Intent target = nextStarted(CommonWebActivity.class);
        assertNotNull(target);
        // Decoding turns %3F and %3D back into ? and =, so the page keeps its query.
        assertEquals("https://pages.example/sale.html?id=5", target.getStringExtra("url"));
    }

    @Test
    public void unreadableMessageOpensHome_andPushOffShowsNothing() throws Exception {
        PushUtil.notification(app, message("not json"));
        // A message whose JSON can't be read is still posted, under the default id.
        Notification notification = notifications().getNotification(PushUtil.DEFAULT_NOTIFICATION_ID);
        assertNotNull("a message the app can't read still notifies", notification);
        // Here the saved intent wraps the MainActivity intent in its "intent" extra.
        Intent wrapped = shadowOf(notification.contentIntent).getSavedIntent().getParcelableExtra("intent");
        assertEquals(MainActivity.class.getName(), wrapped.getComponent().getClassName());

        // With push turned off in preferences, a valid message adds no notification.
        SharePreferencesUtil.saveBoolean("setting_push_pref", false);
        int before = notifications().size();
        PushUtil.notification(app, message("{\"type\":1}"));
        assertEquals(before, notifications().size());
    }
}
