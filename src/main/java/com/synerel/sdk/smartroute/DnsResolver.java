/*
 * Wraps a native resolver library in a process-wide singleton that apps call to swap a request
 * URI's host for a chosen IP and to report domain use, failures and network state. init must run
 * first: it loads the library, copies the bundled certificate into storage, fills AppEnv with the
 * caller's parameters plus the SDK version, hands the native side two IDataBridge objects and a
 * TrackingWrapper, then starts NetworkMonitor. Every later call first checks that init finished
 * and the native object exists; if not, it does nothing or returns its input unchanged.
 * UnsatisfiedLinkError from the native calls is caught and printed in every method except the
 * native factory call in init.
 */
package com.synerel.sdk.smartroute;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.synerel.sdk.smartroute.internal.AppEnv;
import com.synerel.sdk.smartroute.internal.DataStorageImpl;
import com.synerel.sdk.smartroute.internal.DnsResolverJNI;
import com.synerel.sdk.smartroute.internal.HttpsCertificate;
import com.synerel.sdk.smartroute.internal.IDataBridge;
import com.synerel.sdk.smartroute.internal.NetworkMonitor;
import com.synerel.sdk.smartroute.internal.TrackingWrapper;

import java.util.Map;

public final class DnsResolver {
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_INTERNAL_LOG_ENABLED = "internal_log_enabled";
    public static final String KEY_CONFIG_SERVICE_URL = "configServiceUrl";
    public static final String KEY_API_SECRET = "api_secret";
    public static final String KEY_API_KEY = "api_key";
    public static final String KEY_API_ENCRYPED_KEY = "api_encrypted_key";
    public static final String KEY_MID = "mid";
    private static final String KEY_SDK_VERSION = "sdk_version";
    public static final int REFRESH_EVENT_APP_START = 1;
    public static final int REFRESH_EVENT_ENTER_FORGROUND = 2;

    /**
     * Set only in init; if the native factory returns null, init still marks itself initialized
     * and every later call treats the resolver as absent.
     */
    private DnsResolverJNI resolverJNI;
    private IDataBridge appEnvBridge;
    private IDataBridge dataStorageBridge;
    private TrackingWrapper trackingWrapper;
    /**
     * The two flags form the init guard: initializing is claimed under the lock so only one caller
     * runs setup, and other callers return at once, even before that setup has finished.
     */
    private volatile boolean initialized = false;
    private volatile boolean initializing = false;

    private static volatile DnsResolver instance;

    private DnsResolver() {
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static DnsResolver getInstance() {
        if (instance == null) {
            synchronized (DnsResolver.class) {
                if (instance == null) {
                    instance = new DnsResolver();
                }
            }
        }
        return instance;
    }

    /**
     * 通过该接口初始化SmartRoute
     */
    public void init(final Context appContext,
                     final Map<String, String> params,
                     final ITracking tracking) {
        // Fast path without the lock; the check is repeated inside it because another thread may
        // claim setup in between.
        if (initialized || initializing) {
            return;
        }
        synchronized (this) {
            if (initialized || initializing) {
                return;
            }
            initializing = true;
        }
        // Safe to call repeatedly: the library is loaded only while soLoaded is still false.
        DnsResolverJNI.loadLibrary();
        if (DnsResolverJNI.soLoaded) {
            resolverJNI = DnsResolverJNI.createDnsResolverJni();
            if (resolverJNI != null) {
                final String version = getVersion();
                try {
                    //证书导入
                    HttpsCertificate.init(appContext);
                    // The version is written into the caller's own map before AppEnv copies it, so
                    // the caller also sees the sdk_version key afterwards.
                    if (params != null) {
                        if (version != null && version.length() > 0) {
                            params.put(KEY_SDK_VERSION, version);
                        }
                    }
                    // AppEnv must hold the context and parameters before it is handed to native
                    // code, because its get reads both.
                    AppEnv.getInstance().init(appContext, params);

                    appEnvBridge = AppEnv.getInstance();
                    dataStorageBridge = new DataStorageImpl(appContext);
                    //内部追踪事件
                    TrackingWrapper trackingWrapper = new TrackingWrapper(tracking);
                    this.trackingWrapper = trackingWrapper;
                    // Native init runs after both bridges and the tracking wrapper exist, and the
                    // network monitor starts only afterwards, so connectivity changes reach an
                    // already initialized resolver.
                    resolverJNI.init(appEnvBridge, dataStorageBridge, trackingWrapper);
                    NetworkMonitor.getInstance().start(appContext);
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    // initialized stays false here, so a later init call can try the whole setup
                    // again.
                    initializing = false;
                    return;
                }
            }
            // Both flags change under the same lock that claimed setup, so no caller sees neither
            // flag set partway through.
            synchronized (this) {
                initializing = false;
                initialized = true;
            }
        } else {
            Log.e("SmartRoute", "DnsResolverJNI: .so file not loaded");
            // soLoaded stays false, so a retried init will try to load the library again.
            initializing = false;
            return;
        }
    }

    /**
     * type is expected to be REFRESH_EVENT_APP_START or REFRESH_EVENT_ENTER_FORGROUND; calls made
     * before init are ignored.
     */
    public void refresh(int type) {
        if (initialized && resolverJNI != null) {
            try {
                resolverJNI.refresh(type);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    public Uri resolve(final Uri uri) {
        // The cast selects the varargs overload with a null extras array instead of an array
        // holding one null.
        return resolve(uri, (String[]) null);
    }

    /**
     * 域名解析方法，获取域名最佳IP
     */
    public Uri resolve(final Uri uri, final String... extras) {
        // A null uri throws even before init, unlike throttle, which silently ignores it.
        if (uri == null) {
            throw new NullPointerException("The uri passed is empty!");
        }
        if (!initialized || resolverJNI == null) {
            return uri;
        }

        try {
            String domain = uri.getHost();
            if (TextUtils.isEmpty(domain)) {
                return uri;
            }

            String ip = resolverJNI.resolve(domain, extras, isHttpSecure(uri));
            // An empty answer, or one equal to the host, means no substitution, and the original
            // uri is returned.
            if (!TextUtils.isEmpty(ip) && !domain.equals(ip)) {
                // Only the host part of the authority is replaced; user info, port, path, query
                // and fragment are kept as they are.
                String userInfo = uri.getEncodedUserInfo();
                int port = uri.getPort();
                String authority = (userInfo != null ? userInfo + "@" : "") + ip
                        + (port != -1 ? ":" + port : "");
                return uri.buildUpon().encodedAuthority(authority).build();
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 告知SmartRoute App使用的域名
     */
    public void throttle(final Uri uri, final String extras) {
        if (!initialized || resolverJNI == null) {
            return;
        }

        if (uri == null) {
            return;
        }
        final String domain = uri.getHost();
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        try {
            // A null extras value is passed to native code as an empty string.
            resolverJNI.throttle(domain, extras == null ? "" : extras, isHttpSecure(uri));
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * 某个域名的请求失败时调用该方法
     */
    public void markDown(final Uri uri) {
        if (uri == null) {
            throw new NullPointerException("The uri passed is empty!");
        }
        if (!initialized || resolverJNI == null) {
            return;
        }

        // Besides link errors, any other exception from this block is also printed and swallowed.
        try {
            String domain = uri.getHost();
            if (domain == null || domain.length() == 0) {
                return;
            }
            resolverJNI.markDown(domain, isHttpSecure(uri));
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络恢复时调用该方法
     */
    public void resume() {
        if (initialized && resolverJNI != null) {
            try {
                resolverJNI.resume();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 网络中断时调用该方法
     */
    public void pause() {
        if (initialized && resolverJNI != null) {
            try {
                resolverJNI.pause();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reflects only whether the library load succeeded, so it stays false until init has called
     * loadLibrary.
     */
    public boolean currentCpuSupport() {
        return DnsResolverJNI.soLoaded;
    }

    /**
     * false 关闭上报 true 打开上报
     */
    public void enableTracking(boolean enable) {
        if (!initialized || resolverJNI == null) {
            return;
        }
        try {
            resolverJNI.enableTracking(enable);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both before init and after a link error, so callers cannot tell these cases
     * apart.
     */
    public boolean isDisableDomain() {
        if (!initialized || resolverJNI == null) {
            return false;
        }
        try {
            return resolverJNI.isDisableDomain();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取所有配置的域名列表
     */
    public String[] allDomains() {
        // Returns null, not an empty array, when the resolver is not ready or the native call
        // fails.
        if (!initialized || resolverJNI == null) {
            return null;
        }
        try {
            return resolverJNI.allDomains();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isHttpSecure(Uri uri) {
        // The comparison is exact and case-sensitive, so "HTTPS" or a missing scheme counts as not
        // secure.
        return uri != null && "https".equals(uri.getScheme());
    }


    public String getVersion() {
        return "3.2.6";
    }

    public boolean probingEnabled() {
        return true;
    }
}
