/*
 * Connects Chat2Service to ChatStandIn through the AIDL interface of the binder from onBind, as
 * the chat page does. Callbacks arrive through the service's static listener registry and are
 * queued in events as "type:message". nextEvent reads from that queue, and nextSocketBeat reads
 * frames received by ChatStandIn; both run against a 15 s deadline. The single test connects,
 * checks the beats and a pushed message, then drops the socket and expects beats over HTTP and a
 * second connection.
 */
package com.jalsalia.vchat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalsalia.vchat2.aidl.ChatServiceAidl;
import com.jalsalia.vchat2.service.Chat2Service;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.BackendRule;
import standin.ChatStandIn;

/**
 * The live chat (Chat2Service, as the chat page starts it through its binder) against the chat
 * server stand-in: it connects its websocket, beats, receives, and reconnects after a drop.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final ChatStandIn chat = new ChatStandIn();
    /**
     * Filled by the service's own threads, so reads block until an event arrives or the deadline
     * passes.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private ServiceController<Chat2Service> service;
    private ChatServiceAidl binder;

    @Before
    public void setUp() throws Exception {
        // set by the Android runtime on a device; the chat's HTTP requests put it in their User-Agent
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        chat.start();
        // The chat's host goes to ChatStandIn, so both the socket and the HTTP beats reach it.
        backend.backend().route("400.synerel.com", chat.baseUrl());
        service = Robolectric.buildService(Chat2Service.class).create();
        binder = ChatServiceAidl.Stub.asInterface(service.get().onBind(new Intent()));
        // Registered under the key "test", which tearDown uses to remove it again.
        Chat2Service.registerMsgListener("test", (type, message) -> events.add(type + ":" + message));
    }

    @After
    public void tearDown() throws Exception {
        Chat2Service.unregisterMsgListener("test");
        // Disconnects before the service is destroyed, then stops ChatStandIn.
        binder.disConnect();
        service.destroy();
        chat.shutdown();
    }

    /**
     * Skips events of other types and returns what follows "type:", so "MESSAGE:{...}" gives
     * "{...}"; returns null if the 15 s deadline shared by all polls passes.
     */
    private String nextEvent(String type) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        String event;
        while ((event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (event.startsWith(type + ":")) {
                return event.substring(type.length() + 1);
            }
        }
        return null;
    }

    /**
     * ChatStandIn receives both socket frames and HTTP beats; socket beats are JSON and start with
     * "{", so anything else is skipped.
     */
    private String nextSocketBeat() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        String frame;
        while ((frame = chat.takeReceived(end - System.currentTimeMillis())) != null) {
            if (frame.startsWith("{")) {
                return frame;
            }
        }
        return null;
    }

    @Test
    public void connectsBeatsReceivesAndReconnectsAfterADrop() throws Exception {
        // Connects as sender-1 with token-1 in mode mb; the last argument is passed as false.
        binder.connectServer("sender-1", "token-1", "mb", false);

        assertNotNull(nextEvent("CONNECT_FINISH"));
        String beat = nextSocketBeat();
        assertNotNull("no heartbeat over the socket", beat);
        assertTrue(beat, beat.contains("\"type\":\"HEARTBEAT\"") && beat.contains("\"senderId\":\"sender-1\""));
        // Before any message arrives, the beats carry msgIndex 0.
        assertTrue(beat, beat.contains("\"msgIndex\":\"0\""));
        assertEquals(1, chat.getConnectionCount());

        // a message from the server reaches the page's listener, and its index goes into the next beats
        String message = "{\"success\":\"true\",\"msgBatch\":{\"msgIndex\":\"42\"},\"msgs\":[\"您好\"]}";
        assertTrue(chat.push(message));
        assertEquals(message, nextEvent("MESSAGE"));
        String nextBeat;
        // Beats sent before the message was handled still carry the old index, so beats are read
        // until one carries 42.
        do {
            nextBeat = nextSocketBeat();
            assertNotNull(nextBeat);
        } while (!nextBeat.contains("\"msgIndex\":\"42\""));

        // the server drops the socket: the chat beats over HTTP meanwhile and opens a new socket
        chat.drop();
        long end = System.currentTimeMillis() + 15000;
        String httpBeat;
        // Socket frames still queued from before the drop start with "{" and are skipped until an
        // HTTP beat arrives.
        do {
            httpBeat = chat.takeReceived(end - System.currentTimeMillis());
            assertNotNull("no HTTP heartbeat while the socket was down", httpBeat);
        } while (httpBeat.startsWith("{"));
        // The HTTP beat sends its fields as parameters, and it still carries the index 42 received
        // before the drop.
        assertTrue(httpBeat, httpBeat.contains("senderId=sender-1") && httpBeat.contains("msgIndex=42"));
        end = System.currentTimeMillis() + 20000;
        // Allows up to 20 s, polling every 200 ms, for the chat to open its second socket.
        while (chat.getConnectionCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertEquals(2, chat.getConnectionCount());
        // The new socket must carry beats as the first one did.
        assertNotNull("no heartbeat over the new socket", nextSocketBeat());
    }
}
