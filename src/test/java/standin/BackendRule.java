package standin;

import com.synerel.common.api.ApiConfig;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;

/**
 * Test support: starts the backend stand-in (LocalBackend, answers from stubs/backend/) and sets its
 * request-URL strategy on ApiConfig, so every API host goes to 127.0.0.1; undoes both afterwards.
 *
 *   @Rule public BackendRule backend = new BackendRule();
 */
public class BackendRule extends ExternalResource {
    private final LocalBackend backend = new LocalBackend();

    @Override
    protected void before() throws Throwable {
        backend.start();
        ApiConfig.getInstance().setRequestUrlStrategy(backend.urlStrategy());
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

    /** The next request the stand-in received (waits up to 5 s), or null. */
    public RecordedRequest takeRequest() throws InterruptedException {
        return backend.takeRequest(5000);
    }
}
