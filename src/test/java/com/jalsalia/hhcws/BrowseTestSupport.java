package com.jalsalia.hhcws;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.BackendRule;

/**
 * Test support for the browse screens: start a screen the way the app starts it, and find the
 * request the app made for an API path.
 */
public final class BrowseTestSupport {

    private BrowseTestSupport() {
    }

    /**
     * Starts activityClass the way starter (the app's own startMe) does from another screen, and
     * returns it created, resumed and visible.
     */
    public static <T extends Activity> T launch(Class<T> activityClass, Consumer<Activity> starter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        return open(activityClass);
    }

    /**
     * The next activity of activityClass the app started (earlier ones are skipped), created,
     * resumed and visible.
     */
    public static <T extends Activity> T open(Class<T> activityClass) {
        Intent intent = AppTestSupport.nextStarted(activityClass);
        assertNotNull("not started: " + activityClass.getSimpleName(), intent);
        return Robolectric.buildActivity(activityClass, intent).setup().visible().get();
    }

    /**
     * The next share chooser the app started (other started activities are skipped), or null.
     */
    public static Intent nextChooser() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !Intent.ACTION_CHOOSER.equals(intent.getAction()));
        return intent;
    }

    /**
     * Installs WeChat (a version that takes mini program cards) on the device.
     */
    public static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature("0102")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x26080000);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The share request WeChat was last started with (earlier started activities are skipped), or
     * null.
     */
    public static SendMessageToWX.Req sentToWeChat() {
        Intent intent;
        SendMessageToWX.Req req = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName())) {
                req = new SendMessageToWX.Req(intent.getExtras());
            }
        }
        return req;
    }

    /**
     * The next request the app sent to the API path "HOST/PATH" (earlier other requests are
     * skipped), or null when none came within a few seconds.
     */
    public static RecordedRequest request(BackendRule backend, String hostAndPath) throws InterruptedException {
        RecordedRequest request;
        while ((request = backend.backend().server().takeRequest(3, TimeUnit.SECONDS)) != null) {
            if (request.getPath().startsWith("/" + hostAndPath)) {
                return request;
            }
        }
        return null;
    }

    /**
     * The next request the app sent to "HOST/PATH" whose form body holds text (others are
     * skipped): its form body, or null.
     */
    public static String requestBody(BackendRule backend, String hostAndPath, String text) throws InterruptedException {
        RecordedRequest request;
        while ((request = request(backend, hostAndPath)) != null) {
            String body = request.getBody().readUtf8();
            if (body.contains(text)) {
                return body;
            }
        }
        return null;
    }

    /**
     * Forgets the roots FileProvider cached (statically, per authority) in an earlier test of the
     * same Robolectric sandbox: each test has its own temp directories, so the cached ones no
     * longer contain the files a later test shares.
     */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (cache.get(null)) {
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
