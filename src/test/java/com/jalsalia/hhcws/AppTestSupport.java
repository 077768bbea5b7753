/*
 * Helpers that let a Robolectric test drive the app while network calls run on real threads.
 * settle alternates real sleeps with advancing the paused main looper by the same amount, then
 * waits with the clock held while bolts' background pool is still busy. settleUntil repeats settle
 * until a condition holds. nextStarted and texts read what the app started and what it shows.
 * serveAskedAdZones registers a handler on the local backend that answers the batch advert API
 * from its JSON file, trimmed to the zones asked for.
 */
package com.jalsalia.hhcws;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import standin.LocalBackend;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import bolts.Task;

/**
 * Test support for the start and home screens.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Lets the app work for a while: requests to the backend stand-in run on their own threads in
     * real time (as long as the time given), the main looper and its delayed messages follow.
     */
    public static void settle(long millis) {
        // Each round sleeps 50 ms of real time so request threads progress, then moves the looper
        // clock by the same 50 ms so delayed messages due by then run. For example, settle(500) is
        // 10 rounds.
        long step = 50;
        for (long t = 0; t < millis; t += step) {
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS);
        }
        // idle runs what is due now without moving the clock, catching messages posted during the
        // last round.
        shadowOf(Looper.getMainLooper()).idle();
        // a slow machine: the presenters' requests still running get up to 10 s more, the clock held
        for (int i = 0; i < 200 && backgroundBusy(); i++) {
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Only idle here, never idleFor, so the looper clock stays where the timed rounds left
            // it. The bound is 200 rounds of 50 ms, which is 10 s.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the app work until the condition holds (at most 15 s): for a slow machine. */
    public static void settleUntil(java.util.function.BooleanSupplier done) {
        // At most 150 calls of settle(100), about 15 s plus any busy-pool waits. It returns
        // silently when the condition never holds, so callers must assert it themselves.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            settle(100);
        }
    }

    /** Whether a presenter's task (bolts' background pool) is still running. */
    public static boolean backgroundBusy() {
        // Assumes bolts' BACKGROUND_EXECUTOR is a ThreadPoolExecutor; the cast throws otherwise.
        // getActiveCount is only an estimate, so a task starting right after the check can be
        // missed.
        return ((ThreadPoolExecutor) Task.BACKGROUND_EXECUTOR).getActiveCount() > 0;
    }

    /**
     * The next activity the app started whose class is the one given (earlier ones are skipped),
     * or null.
     */
    public static Intent nextStarted(Class<?> activityClass) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Each call removes intents from the application's started-activity queue, so skipped
        // intents are gone for later callers. Intents without a component, such as implicit ones,
        // never match.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && activityClass.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The texts of the visible text views under root, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE prunes its whole subtree; only the visibility flag is
        // checked, not whether the view lies on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. The walk is depth-first pre-order, so texts come in child
        // order, which follows layout order only as far as the view tree does.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Answers the batch advert API as the server does, with only the zones the request names
     * (adIds or zoneIds); its JSON file holds every zone. Callers such as NewFlowBrandFragment read the first
     * zone of the answer.
     */
    public static void serveAskedAdZones(LocalBackend backend) {
        String path = "api.shop.example/wdg/ads/batch_list/v2";
        backend.handle(path, request -> {
            Set<String> asked = new HashSet<>();
            // Reads the form body, splits it on &, and for each adIds or zoneIds field decodes the
            // value and splits it on commas. For example, adIds=12%2C34 adds "12" and "34".
            String form = request.getBody().readUtf8();
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                if (name.equals("adIds") || name.equals("zoneIds")) {
                    try {
                        asked.addAll(Arrays.asList(URLDecoder.decode(pair.substring(eq + 1), "UTF-8").split(",")));
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            try {
                // Re-reads the JSON file under stubs/backend, relative to the working directory,
                // on every request. A read failure becomes an IllegalStateException inside the
                // handler.
                JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(
                        new File("stubs/backend/" + path + ".json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject zones = all.getAsJsonObject("data");
                JsonObject answer = new JsonObject();
                // Ids are trimmed, so "12, 34" still matches, and ids missing from the file are
                // dropped. The answer's zone order follows the HashSet, not the request.
                for (String id : asked) {
                    if (zones.has(id.trim())) {
                        answer.add(id.trim(), zones.get(id.trim()));
                    }
                }
                // Only data is replaced in the parsed file; every other top-level field is
                // returned as the file holds it.
                all.add("data", answer);
                return LocalBackend.json(200, all.toString());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
