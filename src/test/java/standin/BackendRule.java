package standin;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.synerel.common.api.ApiConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support: starts the backend stand-in (LocalBackend, answers from stubs/backend/) and sets its
 * request-URL strategy on ApiConfig, so every API host goes to 127.0.0.1; undoes both afterwards.
 * Pictures the app hands to Glide as plain URLs, past the strategy, are sent there too, as a device's
 * network would reach the picture host.
 *
 *   @Rule public BackendRule backend = new BackendRule();
 */
public class BackendRule extends ExternalResource {
    private final LocalBackend backend = new LocalBackend();

    @Override
    protected void before() throws Throwable {
        backend.start();
        ApiConfig.getInstance().setRequestUrlStrategy(backend.urlStrategy());
        OkHttpClient pictures = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(backend.rewrite(chain.request().url().toString())).build())).build();
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(pictures));
    }

    @Override
    protected void after() {
        ApiConfig.getInstance().setRequestUrlStrategy(null);
        try {
            backend.shutdown();
        } catch (Exception e) {
            // the server is going away anyway
        }
    }

    public LocalBackend backend() {
        return backend;
    }

    /** Answers host/path with a handler instead of its JSON file (for this test only). */
    public void handle(String hostAndPath, LocalBackend.Handler handler) {
        backend.handle(hostAndPath, handler);
    }

    /** Serves a width x height PNG picture at host/path (for this test only); returns its URL. */
    public String handlePicture(String hostAndPath, int width, int height) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] picture = png.toByteArray();
        backend.handle(hostAndPath, request -> new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(picture)));
        return backend.baseUrl() + "/" + hostAndPath;
    }

    /** The next request the stand-in received (waits up to 5 s), or null. */
    public RecordedRequest takeRequest() throws InterruptedException {
        return backend.takeRequest(5000);
    }
}
