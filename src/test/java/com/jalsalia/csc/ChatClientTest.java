/*
 * Checks the csc chat client against a local mock backend held by BackendRule. One test follows
 * the whole fallback path. A speed test ranks the single local server, connect fails to upgrade to
 * a websocket and switches to HTTP on chat.do, and the POSTed heartbeat and the answer are
 * checked. The other tests check single pieces: a server answering an error is dropped from the
 * ranking, a form post keeps special characters, and the client's own WebSocket reads a long
 * message whole and keeps its framing after a pong. client and socket are fields so that tearDown
 * can close whatever a test opened.
 */
package com.jalsalia.csc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalsalia.csc.chat2.android.ChatClient;
import com.jalsalia.csc.chat2.callback.AndroidWebSocketInboundHanndler;
import com.jalsalia.csc.chat2.callback.MessageReceiveListener;
import com.jalsalia.csc.chat2.util.Constracts;
import com.jalsalia.csc.chat2.util.HttpUtil;
import com.jalsalia.csc.chat2.util.TestSpeed;
import com.jalsalia.csc.chat2.vo.ServerScoreVo;
import com.jalsalia.csc.chat2.vo.UAAccount;
import com.jalsalia.csc.websocket2.WebSocket;
import com.jalsalia.csc.websocket2.frame.PongFrame;
import com.jalsalia.csc.websocket2.frame.TextFrame;

import java.net.URI;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.PriorityQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendRule;

/**
 * The older chat client (csc ChatClient) against the backend stand-in, which takes no websocket:
 * it speed-tests its server, fails the websocket handshake and falls back to HTTP, where it beats
 * and receives the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatClientTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ChatClient client;
    private WebSocket socket;

    @After
    public void tearDown() throws Exception {
        // Both are closed after every test, pass or fail, so a running client or socket can't
        // reach the next test's backend.
        if (client != null) {
            client.disConnect(true);
        }
        if (socket != null) {
            socket.close();
        }
    }

    @Test
    public void fallsBackToHttpWhenTheWebsocketFails() throws Exception {
        // "/" answers the speed test's probe with 200; the 503 test below shows that an error
        // there drops the server.
        backend.handle("/", request -> new MockResponse().setBody("ok"));
        // Every request to chat.do gets the same chat message back, and that message is what
        // reaches received at the end.
        backend.handle("chat.do", request -> LocalBackendJson.message());
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        UAAccount account = new UAAccount();
        account.setUa_account_num("visitor-1");
        account.setUa_token("token-1");
        // Errors and the close callback go into the same queue as messages, so an unexpected error
        // or close becomes the polled value and fails the final assertEquals.
        client = ChatClient.getInstance(into(received), account, msg -> received.add("closed: " + msg), false);

        URI local = URI.create(backend.backend().baseUrl());
        ServerScoreVo server = new ServerScoreVo();
        server.setHost(local.getHost());
        server.setPort(local.getPort());
        // The single server carries the backend's host and port, and the ranked queue must hold
        // exactly it.
        PriorityQueue<ServerScoreVo> ranked = client.speedTest(null, Collections.singletonList(server));
        assertNotNull("the stand-in answered the speed test", ranked);
        assertEquals(1, ranked.size());

        // This test registers no websocket handler, so the upgrade fails and connect succeeds only
        // through the HTTP fallback, which shows as isWebSocketMode false.
        assertTrue(client.connect(1000, ranked));
        assertFalse(ChatClient.isWebSocketMode);
        assertFalse(client.isDisConnect());
        // The fallback URL is host and port followed by the chat path, which gives the doubled
        // slash expected here.
        assertEquals("http://" + local.getHost() + ":" + local.getPort() + "//chat.do", ChatClient.httpConnectUrl);

        RecordedRequest beat;
        // Requests arrive in order, including the speed test's GET of "/", so GETs are skipped
        // until the first POST; a null from takeRequest fails the test.
        do {
            beat = backend.takeRequest();
            assertNotNull("no HTTP heartbeat", beat);
        } while (!"POST".equals(beat.getMethod()));
        // The body is form-encoded, so it is URL-decoded before the JSON in msg is checked for the
        // heartbeat type and the account number as senderId.
        String body = URLDecoder.decode(beat.getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.startsWith("msg={") && body.contains("\"type\":\"HEARTBEAT\"")
                && body.contains("\"senderId\":\"visitor-1\""));
        assertEquals(LocalBackendJson.MESSAGE, received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aServerThatAnswersAnErrorIsNotRanked() throws Exception {
        // A 503 on the probe path makes testIps leave the server out, so the result is empty.
        backend.handle("/", request -> new MockResponse().setResponseCode(503));
        URI local = URI.create(backend.backend().baseUrl());
        ServerScoreVo server = new ServerScoreVo();
        server.setHost(local.getHost());
        server.setPort(local.getPort());
        assertTrue(TestSpeed.testIps(Collections.singletonList(server), 1000).isEmpty());
    }

    @Test
    public void aPostedMessageReachesTheServerAsSent() throws Exception {
        backend.handle("chat.do", request -> new MockResponse().setResponseCode(202));
        // The '+', '/', '=' and '&' must all be escaped: an unescaped '+' would decode as a space
        // and an unescaped '&' would split the field. Decoding everything after "msg=" must
        // therefore give back the exact string.
        String msg = "{\"token\":\"a+b/c==\",\"content\":\"1&2\"}";
        HttpUtil.httpPost(false, backend.backend().baseUrl() + "/chat.do", Collections.singletonMap("msg", msg), 1000, null);
        String body = backend.takeRequest().getBody().readUtf8();
        assertEquals(msg, URLDecoder.decode(body.substring("msg=".length()), "UTF-8"));
    }

    @Test
    public void aMessageLongerThanOneReadArrivesWhole() throws Exception {
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        okhttp3.WebSocket server = openWebsocket(into(received), new LinkedBlockingQueue<>());
        // more than the 2 MB the client reads at once
        String message = "{\"type\":\"MSG\",\"content\":\"" + "您好".repeat(400_000) + "\"}";
        // send returns true once okhttp has queued the frame; the client must deliver it as one
        // string within ten seconds.
        assertTrue(server.send(message));
        assertEquals(message, received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void aMaskedPongLeavesTheNextFrameReadable() throws Exception {
        BlockingQueue<String> atServer = new LinkedBlockingQueue<>();
        // No client listener is needed here; only what the server end receives is checked.
        openWebsocket(null, atServer);
        // okhttp handles control frames itself, so only the text frame reaches onMessage; if it
        // arrives intact, the pong's bytes were framed correctly.
        socket.sendMsg(new PongFrame(true, true));
        TextFrame text = new TextFrame(true, true);
        text.setTextData("after the pong");
        socket.sendMsg(text);
        assertEquals("after the pong", atServer.poll(5, TimeUnit.SECONDS));
    }

    /** A listener that puts each message, and each error as "error: ...", into received. */
    private static MessageReceiveListener into(BlockingQueue<String> received) {
        return new MessageReceiveListener() {
            @Override
            public void receiveMsg(String msg) {
                received.add(msg);
            }

            @Override
            public void onError(Exception e) {
                received.add("error: " + e);
            }
        };
    }

    /** Opens the chat's websocket on the stand-in; the texts the server gets go to atServer. */
    private okhttp3.WebSocket openWebsocket(MessageReceiveListener listener, BlockingQueue<String> atServer) throws Exception {
        // The server end arrives asynchronously in onOpen, so it is handed to the test through a
        // queue.
        final BlockingQueue<okhttp3.WebSocket> opened = new LinkedBlockingQueue<>();
        backend.handle("websocket", request -> new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                opened.add(webSocket);
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, String text) {
                atServer.add(text);
            }
        }));
        URI local = URI.create(backend.backend().baseUrl());
        // The client connects to WSURI on the backend's host and port; its close callback does
        // nothing.
        socket = new WebSocket("ws://" + local.getHost() + ":" + local.getPort() + Constracts.WSURI,
                new AndroidWebSocketInboundHanndler(listener, msg -> { }), false);
        socket.init();
        // connect must report success within 3000 ms. The server end is then awaited for up to
        // five seconds and is null if onOpen never ran.
        assertTrue(socket.connect(3000));
        return opened.poll(5, TimeUnit.SECONDS);
    }

    private static class LocalBackendJson {
        static final String MESSAGE = "{\"type\":\"MSG\",\"content\":\"您好\"}";

        static MockResponse message() {
            // The charset in Content-Type lets the client decode 您好 as UTF-8.
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(MESSAGE);
        }
    }
}
