/*
 * Starts the app the way the launcher does and records each screen reached as a PNG plus a printed
 * line of its visible texts. It finds the manifest's launcher activity, shoots the privacy dialog,
 * and taps agree. It then takes MainActivity from the started-activity queue and shoots each of
 * its five tabs. Between steps, settle gives real time to network threads and advances the main
 * looper. shot numbers the files in the order they are written.
 */
package com.jalsalia.hhcws;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalsalia.hhcws.home.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendRule;

/**
 * The start runner (not part of the plain test run): Robolectric is the host. It starts the
 * backend stand-in, launches the manifest's launcher activity as a first start, and for each
 * screen it reaches writes target/screens/NN-name.png and prints the screen's class and visible
 * texts: the privacy dialog, "agree", then MainActivity and its five tabs.
 *
 *   mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Relative to the working directory; shot grows by one per screen, so file names keep capture
     * order.
     */
    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        // Registers the advert batch handler before any activity starts, so the first home
        // requests already get filtered zones.
        AppTestSupport.serveAskedAdZones(backend.backend());
        Application app = RuntimeEnvironment.getApplication();

        // The manifest's launcher activity, as the system would start it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity that resolves for MAIN/LAUNCHER in the app's own package and
        // loads its class by name.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // The explicit component makes the intent match what the system hands the launcher
        // activity.
        launch.setClassName(app, launcher.activityInfo.name);

        ActivityController<? extends Activity> start = Robolectric.buildActivity(launcherClass, launch).setup().visible();
        settle(500);
        // After 500 ms of settling, the latest dialog is taken as the privacy dialog; without one,
        // the launcher activity's window is shot instead.
        Dialog privacy = ShadowDialog.getLatestDialog();
        screen("privacy", privacy != null ? privacy.getWindow().getDecorView() : start.get().getWindow().getDecorView(),
                privacy != null ? "PermissionNotifierDialogFragment" : launcherClass.getSimpleName());

        // "同意" (agree): the app stores the choice, starts its SDKs and opens the main screen.
        privacy.findViewById(R.id.ok).performClick();
        // Agreeing starts SDKs and navigation, so 2500 ms are given before the next shot.
        settle(2500);
        screen("startup", start.get().getWindow().getDecorView(), launcherClass.getSimpleName());

        Intent next = shadowOf(app).getNextStartedActivity();
        // Consumes started intents until the one for MainActivity, whose extras are then passed on
        // to the built activity.
        while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        settle(3000);
        // Array order follows the indices passed to switchFragment, and each name becomes part of
        // the file name.
        String[] tabs = {"home", "category", "center", "cart", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.get().switchFragment(i);
            settle(1500);
            screen("tab-" + tabs[i], main.get().getWindow().getDecorView(), tabName(main.get(), i));
        }
        // Both activities are taken down in lifecycle order, main first, so their listeners and
        // timers stop before the test ends.
        main.pause().stop().destroy();
        start.pause().stop().destroy();
    }

    private static String tabName(FragmentActivity activity, int index) {
        // Lists the visible fragments hosted in main_content_layout, so each printed line shows
        // which fragment a tab index actually displayed.
        List<String> shown = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content_layout && f.isVisible()) {
                shown.add(f.getClass().getSimpleName());
            }
        }
        return activity.getClass().getSimpleName() + " tab " + index + " " + shown;
    }

    private void screen(String name, View root, String title) throws Exception {
        shot++;
        // A view that has not been laid out has zero size, so 720 by 1280 is used then.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill first, so transparent areas of the window come out white in the PNG instead
        // of transparent.
        canvas.drawColor(Color.WHITE);
        root.jumpDrawablesToCurrentState(); // checked boxes drawn at the end of their animation
        root.draw(canvas);
        // Two-digit numbering, e.g. shot 3 named "tab-home" becomes 03-tab-home.png.
        File file = new File(screens, String.format("%02d-%s.png", shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Visible texts, in view-tree order, are printed on one line joined by " | ", beneath the
        // file path and title.
        List<String> texts = AppTestSupport.texts(root);
        System.out.println("== " + file.getPath() + "  " + title);
        System.out.println("   " + String.join(" | ", texts));
    }
}
