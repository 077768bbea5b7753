/*
 * Helpers for browse-screen tests built on Robolectric's record of started activities and on the
 * local backend's recorded requests. launch and open take a screen through the intent the app
 * itself produced. nextChooser and sentToWeChat drain that same started-activity queue, so calls
 * consume each other's intents. request and requestBody consume recorded requests in order. The
 * bitmap helpers (drawn, holdsColour, area, sharedPicture, qrCodeIn) inspect pixels with a colour
 * tolerance sized for JPEG.
 */
package com.jalsalia.hhcws;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.IOException;
import java.io.InputStream;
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
        // A bare Activity is set up as the caller, so starter can call startActivity on it; the
        // resulting intent lands in the application's started-activity queue that open reads.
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
        // Built from the captured intent so its extras reach the screen. setup runs the create to
        // resume sequence, and visible attaches the window so views get laid out.
        return Robolectric.buildActivity(activityClass, intent).setup().visible().get();
    }

    /**
     * The next share chooser the app started (other started activities are skipped), or null.
     */
    public static Intent nextChooser() {
        Intent intent;
        // Non-chooser intents are consumed and lost; the loop returns null once the queue is
        // empty.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !Intent.ACTION_CHOOSER.equals(intent.getAction()));
        return intent;
    }

    /**
     * Installs WeChat (a version that takes mini program cards) on the device.
     */
    public static void installWeChat() {
        // Registers a package with the shadow package manager so share code finds it installed.
        // The package name is set on both the package and its application info, and the signature
        // and metadata values are used exactly as given.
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
        // Unlike nextChooser, this drains the whole queue and keeps the last matching intent.
        // Intents for other packages are discarded, and the request is rebuilt from the intent's
        // extras.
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
        // Each wait lasts at most 3 s, and non-matching requests are consumed. Requests reach the
        // backend as /HOST/PATH, so a prefix test with a leading slash matches; a query string
        // after the path also matches.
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
            // readUtf8 empties the body buffer, so a skipped request's body can't be read again by
            // a later helper.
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
            // Reads the private static sCache field by reflection and clears it while holding the
            // map's own lock. A missing field fails the test as an AssertionError.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (cache.get(null)) {
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the view draws, as a picture (with NATIVE graphics). */
    public static Bitmap drawn(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }

    private static int[] pixels(Bitmap picture) {
        // Pixels are row-major with a stride of the width, so index i is x = i % width, y = i /
        // width.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        return pixels;
    }

    /** Whether the pixel is the colour 0xRRGGBB, give or take what JPEG shifts. */
    private static boolean near(int pixel, int rgb) {
        // The sum of absolute channel differences must be under 24, and alpha is ignored. For
        // example, target 0xFF0000 against pixel (250, 8, 5) gives 5 + 8 + 5 = 18, which counts as
        // near.
        return Math.abs(Color.red(pixel) - Color.red(rgb)) + Math.abs(Color.green(pixel) - Color.green(rgb))
                + Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 24;
    }

    /** Whether the picture holds the colour 0xRRGGBB anywhere. */
    public static boolean holdsColour(Bitmap picture, int rgb) {
        for (int pixel : pixels(picture)) {
            if (near(pixel, rgb)) {
                return true;
            }
        }
        return false;
    }

    /** The box the picture's pixels of the colour 0xRRGGBB take: left, top, right, bottom. */
    public static int[] area(Bitmap picture, int rgb) {
        int[] pixels = pixels(picture);
        // The box starts inverted (left = width, top = height, right = bottom = -1), so with no
        // matching pixel it comes back as {width, height, -1, -1}; right and bottom are inclusive.
        int[] box = {picture.getWidth(), picture.getHeight(), -1, -1};
        for (int i = 0; i < pixels.length; i++) {
            if (near(pixels[i], rgb)) {
                int x = i % picture.getWidth();
                int y = i / picture.getWidth();
                box[0] = Math.min(box[0], x);
                box[1] = Math.min(box[1], y);
                box[2] = Math.max(box[2], x);
                box[3] = Math.max(box[3], y);
            }
        }
        return box;
    }

    /** The picture shared through the chooser. */
    public static Bitmap sharedPicture(Intent chooser) throws IOException {
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent carries the picture's
        // content URI as EXTRA_STREAM.
        return picture(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The picture a shared content URI holds. */
    public static Bitmap picture(Uri uri) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            // decodeStream gives null for data it can't decode; the stream is closed either way.
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The text of the QR code the picture holds, or null where it holds none. */
    public static String qrCodeIn(Bitmap picture) {
        try {
            // The ARGB pixels go through a hybrid binarizer into the QR reader. Not finding a code
            // and checksum or format errors all give null, while other exceptions propagate.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels(picture))))).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
    }
}
