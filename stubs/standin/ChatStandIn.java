/*
 * Stand-in for the customer-service chat server (the vchat2 live chat's host), which can't be had.
 * A local TLS server on 127.0.0.1 (okhttp's MockWebServer) that takes the chat websocket
 * (/memberBeatWs), the HTTP heartbeat (/memberBeat.do), the evaluation labels (/evaluation/tabs.do, for
 * five and one stars) and serves a plain page for any other path
 * (the chat pages, which the chat probes before it loads them). It keeps what the client sends
 * (takeReceived), pushes messages to the open sockets (push) and can drop them (drop), as the
 * server does when a connection breaks.
 * The chat only speaks TLS (wss/https, checked against the platform trust store), so the
 * stand-in makes a key and certificate for 127.0.0.1 once per run with the JDK's keytool and
 * points the JVM's trust store (javax.net.ssl.trustStore) at that certificate; call start()
 * before the chat's first connection. Send the chat host here with LocalBackend.route(host,
 * baseUrl()).
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ChatStandIn {

    private static final char[] PASSWORD = "chat-standin".toCharArray();
    private static SSLContext sslContext;

    private final MockWebServer server = new MockWebServer();
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final AtomicInteger connections = new AtomicInteger();

    public void start() throws Exception {
        server.useHttps(sslContext().getSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public void shutdown() throws IOException {
        drop();
        server.shutdown();
    }

    /** https://127.0.0.1:PORT */
    public String baseUrl() {
        return "https://127.0.0.1:" + server.getPort();
    }

    /** Sends a message to every open chat socket; false when none is open. */
    public boolean push(String message) {
        boolean sent = false;
        for (WebSocket socket : sockets) {
            sent |= socket.send(message);
        }
        return sent;
    }

    /** Closes every open chat socket from the server side. */
    public void drop() {
        for (WebSocket socket : sockets) {
            socket.close(1001, "server going away");
        }
        sockets.clear();
    }

    /** The next websocket frame or heartbeat POST body the chat sent, or null after the timeout. */
    public String takeReceived(long timeoutMillis) throws InterruptedException {
        return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** How many chat sockets were opened so far. */
    public int getConnectionCount() {
        return connections.get();
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getPath();
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        if (path.endsWith("/memberBeatWs")) {
            connections.incrementAndGet();
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    sockets.add(webSocket);
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    received.add(text);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    sockets.remove(webSocket);
                    webSocket.close(1000, null);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    sockets.remove(webSocket);
                }
            });
        }
        if (path.endsWith("/evaluation/tabs.do")) {
            // the evaluation labels, which the server has for some ratings only
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody("[{\"star\":5,\"content\":\"回复及时;态度很好\"},{\"star\":1,\"content\":\"回复太慢;问题未解决\"}]");
        }
        if (path.endsWith("/memberBeat.do")) {
            received.add(request.getBody().readUtf8());
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody("[]");
        }
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><title>chat</title></head><body></body></html>");
    }

    /**
     * The server's TLS context; the first call makes the key and certificate and makes the JVM
     * trust the certificate.
     */
    private static synchronized SSLContext sslContext() throws Exception {
        if (sslContext != null) {
            return sslContext;
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "chat-standin-" + System.nanoTime());
        if (!dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        File keyFile = new File(dir, "server.p12");
        File trustFile = new File(dir, "trust.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "chat", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", keyFile.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            keyStore.load(in, PASSWORD);
        }
        Certificate certificate = keyStore.getCertificate("chat");
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, PASSWORD);
        trustStore.setCertificateEntry("chat", certificate);
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trustStore.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        sslContext = context;
        return sslContext;
    }
}
