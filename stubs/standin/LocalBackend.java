/*
 * Stand-in for the app's backend servers (the *.example and maker hosts), which can't be had.
 * A local HTTP server on 127.0.0.1 (okhttp's MockWebServer) that answers each API path from a
 * JSON file under stubs/backend/, laid out as host/path:
 *
 *   https://api.shop.example/wdg/cart/get/v1?x=1  ->  stubs/backend/api.shop.example/wdg/cart/get/v1.json
 *
 * The file holds the response body as BaseApiResponse reads it ({"code":"200","msg":"","data":...});
 * it is served with HTTP 200 for GET and POST alike. A path with no file answers HTTP 404 with
 * {"code":"404","msg":"no stand-in data for <path>"}. A picture is answered from the stored file at
 * its host/path as it stands, with the content type its name gives (a plain placeholder of one solid
 * colour): https://img.shop.example/share/top100.png -> stubs/backend/img.shop.example/share/top100.png.
 * A sized name, as GlideUtils.getImageUrl asks for it (a_200x100_80.jpg), is answered as an image host
 * does: the stored a.jpg scaled to 200x100.
 * A part that needs more than a fixed answer (a websocket, a computed reply) registers a Handler for
 * its host/path with handle(...), or routes a host to a server of its own with route(...).
 * urlStrategy() is the request-URL strategy to set on ApiConfig: it sends every API and picture host here.
 * Every request is recorded (takeRequest).
 */
package standin;

import com.synerel.common.api.refector.IRequestUrlStrategy;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class LocalBackend {

    /** Answers one host/path instead of its JSON file. */
    public interface Handler {
        MockResponse handle(RecordedRequest request);
    }

    /** A sized picture name: base, width, height, (quality,) extension. */
    private static final Pattern SIZED = Pattern.compile("(.+)_(\\d+)x(\\d+)_\\d+(\\.\\w+)");

    private final MockWebServer server = new MockWebServer();
    private final File dataDir;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, String> routes = new ConcurrentHashMap<>();

    /** Data from stubs/backend (or the directory named by the system property backend.dir). */
    public LocalBackend() {
        this(new File(System.getProperty("backend.dir", "stubs/backend")));
    }

    public LocalBackend(File dataDir) {
        this.dataDir = dataDir;
    }

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Registers a handler for "host/path", e.g. "chat.example/memberBeatWs". */
    public void handle(String hostAndPath, Handler handler) {
        handlers.put(trimSlashes(hostAndPath), handler);
    }

    /**
     * Sends a host to another local server (e.g. a TLS chat stand-in): rewrite() then gives
     * baseUrl + path + query for that host, e.g. route("chat.example", "https://127.0.0.1:4443").
     */
    public void route(String host, String baseUrl) {
        routes.put(host, trimSlashes(baseUrl));
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** The local URL for an API URL: http://127.0.0.1:PORT/host/path?query; local URLs stay as they are. */
    public String rewrite(String url) {
        if (url == null) {
            return null;
        }
        URI uri;
        try {
            uri = URI.create(url.trim());
        } catch (IllegalArgumentException e) {
            return url;
        }
        String host = uri.getHost();
        if (host == null || "127.0.0.1".equals(host) || "localhost".equals(host)) {
            return url;
        }
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        String routed = routes.get(host);
        if (routed != null) {
            return routed + (path.isEmpty() ? "/" : path) + query;
        }
        return baseUrl() + "/" + host + path + query;
    }

    /** The request-URL strategy for ApiConfig: API requests and pictures go to this server; H5 URLs are left alone. */
    public IRequestUrlStrategy urlStrategy() {
        return new IRequestUrlStrategy() {
            @Override
            public String getRequestUrl(String url) {
                return rewrite(url);
            }

            @Override
            public String getRequestH5(String url) {
                return url;
            }

            @Override
            public String getRequestImg(String url) {
                return rewrite(url);
            }
        };
    }

    /** The next recorded request, or null after the timeout. */
    public RecordedRequest takeRequest(long timeoutMillis) throws InterruptedException {
        return server.takeRequest(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public int getRequestCount() {
        return server.getRequestCount();
    }

    public MockWebServer server() {
        return server;
    }

    private MockResponse answer(RecordedRequest request) {
        String target = request.getPath();
        int q = target.indexOf('?');
        String path = trimSlashes(q >= 0 ? target.substring(0, q) : target);
        Handler handler = handlers.get(path);
        if (handler != null) {
            return handler.handle(request);
        }
        File file = new File(dataDir, path + ".json");
        File picture = new File(dataDir, path);
        if (!path.isEmpty() && !path.contains("..")) {
            try {
                if (file.isFile()) {
                    return json(200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                }
                Matcher sized = SIZED.matcher(path);
                byte[] body = picture.isFile() ? Files.readAllBytes(picture.toPath())
                        : sized.matches() ? scaled(new File(dataDir, sized.group(1) + sized.group(4)),
                                Integer.parseInt(sized.group(2)), Integer.parseInt(sized.group(3))) : null;
                if (body != null) {
                    String type = URLConnection.guessContentTypeFromName(picture.getName());
                    return new MockResponse().setResponseCode(200)
                            .setHeader("Content-Type", type != null ? type : "application/octet-stream")
                            .setBody(new Buffer().write(body));
                }
            } catch (IOException e) {
                return json(500, "{\"code\":\"500\",\"msg\":\"cannot read " + path + "\"}");
            }
        }
        return json(404, "{\"code\":\"404\",\"msg\":\"no stand-in data for " + path.replace("\"", "") + "\"}");
    }

    /** The stored picture scaled to width x height in its own format, or null where there is none. */
    private static byte[] scaled(File original, int width, int height) throws IOException {
        BufferedImage image = original.isFile() ? ImageIO.read(original) : null;
        if (image == null) {
            return null;
        }
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String name = original.getName();
        ImageIO.write(out, name.substring(name.lastIndexOf('.') + 1), bytes);
        return bytes.toByteArray();
    }

    /** A JSON response with the given HTTP status. */
    public static MockResponse json(int status, String body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body);
    }

    private static String trimSlashes(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == '/') {
            start++;
        }
        while (end > start && s.charAt(end - 1) == '/') {
            end--;
        }
        return s.substring(start, end);
    }
}
