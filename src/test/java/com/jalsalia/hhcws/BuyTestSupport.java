/*
 * Helpers for buying-screen tests that read what the app sent to the local backend. fields decodes
 * a request's query and form body into one map. nextFields, settleNetwork and drain pace the app
 * against real network threads and the paused main looper. started, withText and clickText inspect
 * and tap the resulting screens. drain is meant to run before nextFields, so older requests are
 * not mistaken for new ones.
 */
package com.jalsalia.hhcws;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.hhcws.session.TestUser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

import standin.BackendRule;

/**
 * Test support for the buying screens: the form fields of a request to the stand-in.
 */
public final class BuyTestSupport {

    private BuyTestSupport() {
    }

    /** The fields the app posted (form body) or sent in the query, decoded. */
    public static Map<String, String> fields(RecordedRequest request) {
        Map<String, String> fields = new HashMap<>();
        String path = request.getPath();
        // Query fields are parsed first and body fields second, so a body field with the same name
        // overwrites the query's value.
        int q = path.indexOf('?');
        if (q >= 0) {
            parse(path.substring(q + 1), fields);
        }
        // The body is cloned before reading so the recorded request keeps its body for any later
        // reader.
        parse(request.getBody().clone().readUtf8(), fields);
        return fields;
    }

    /** The fields of the next request to host/path, letting the app work while it waits; null when none came. */
    public static Map<String, String> nextFields(BackendRule backend, String hostAndPath) throws InterruptedException {
        // Up to 20 rounds, each a short wait for a matching request followed by settle(100), so
        // the app gets roughly 2 s or more of work between tries.
        for (int i = 0; i < 20; i++) {
            RecordedRequest request = TestUser.request(backend, hostAndPath, 100);
            if (request != null) {
                return fields(request);
            }
            settle(100);
        }
        return null;
    }

    /**
     * Lets the app work until the stand-in has had no new request and no presenter's task has run for half a
     * second (at most 15 s):
     * requests run on their own threads in real time, the main looper follows.
     */
    public static void settleNetwork(BackendRule backend) {
        // quiet counts consecutive 100 ms rounds with no new request and an idle background pool.
        // Five such rounds end the wait, any new request resets the count to 0, and 150 rounds cap
        // it at 15 s.
        int quiet = 0;
        int count = backend.backend().getRequestCount();
        for (int i = 0; i < 150 && quiet < 5; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            int now = backend.backend().getRequestCount();
            quiet = now == count && !AppTestSupport.backgroundBusy() ? quiet + 1 : 0;
            count = now;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the requests made so far, so the next nextFields sees only new ones. */
    public static void drain(BackendRule backend) throws InterruptedException {
        // Each take waits up to 50 ms, so draining stops at the first 50 ms gap with no request; a
        // request arriving later is still seen by the next nextFields.
        while (backend.backend().takeRequest(50) != null) {
            // skip
        }
    }

    /** The class names of the activities the app started since the last call (in order). */
    public static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent intent;
        // Drains the whole started-activity queue; intents without a component are consumed but
        // left out of the list.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                names.add(intent.getComponent().getClassName());
            }
        }
        return names;
    }

    /** The stand-in's answer for host/path (its JSON file under stubs/backend). */
    public static String standIn(String hostAndPath) {
        try {
            // The path is relative to the working directory; a missing file fails as an
            // IllegalStateException.
            return new String(Files.readAllBytes(Paths.get("stubs/backend/" + hostAndPath + ".json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first view under root whose text is the one given, or null. */
    public static View withText(View root, String text) {
        // Matches the whole text exactly and searches depth-first. Visibility is not checked,
        // unlike AppTestSupport.texts.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user would: the view with that text, or the nearest of its parents that takes clicks. */
    public static void clickText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs to the first ancestor with a click listener, stopping at the topmost View. If
        // none has a listener, performClick still runs on that top view.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void parse(String s, Map<String, String> fields) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without = or with an empty name are skipped. For example, "a=1&=2&b" yields
            // only a.
            if (eq <= 0) {
                continue;
            }
            try {
                // Both name and value are URL-decoded, so + becomes a space and %2C becomes a
                // comma.
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
