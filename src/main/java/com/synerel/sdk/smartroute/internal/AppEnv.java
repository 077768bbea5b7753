/*
 * Supplies environment values to the native resolver through IDataBridge.get, keyed by string. A
 * fixed set of keys (location, model, OS, certificate path, network class, carrier, log directory)
 * is computed from the device on every call; any other key is looked up in the map copied during
 * init. init must run before get, because get reads both the context and the map. Writes through
 * put are ignored.
 */
package com.synerel.sdk.smartroute.internal;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppEnv implements IDataBridge {
    private static final String KEY_NETWORK = "network";
    private static final String KEY_ISP = "isp";
    private static final String KEY_LOG_PATH = "logPath";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_MODEL = "model";
    private static final String KEY_OS_VERSION = "os_version";
    private static final String KEY_OS_NAME = "os_name";
    private static final String KEY_CA_PATHNAME = "caPathname";


    /**
     * This is a copy made in init, so later edits to the caller's map are not seen here.
     */
    private Map<String, String> map;
    private Context appContext;

    private static volatile AppEnv instance;

    private AppEnv() {
    }

    public static AppEnv getInstance() {
        if (instance == null) {
            synchronized (AppEnv.class) {
                if (instance == null) {
                    instance = new AppEnv();
                }
            }
        }
        return instance;
    }

    public void init(Context appContext, Map<String, String> map) {
        this.appContext = appContext;
        this.map = new HashMap<String, String>(map);
    }

    @Override
    public byte[] get(String key) {
        // Returns null when no last known location exists or location permission is refused, since
        // the SecurityException is swallowed.
        if (KEY_LATITUDE.equals(key) || KEY_LONGITUDE.equals(key)) {
            try {
                Location location = AppEnvUtil.getLastKnownLocation(appContext);
                if (location != null) {
                    final double value = KEY_LATITUDE.equals(key) ? location.getLatitude() : location.getLongitude();
                    // Five decimal places, for example 31.2304167 becomes "31.23042"; a dot is
                    // always used as the decimal separator.
                    String valueStr = new DecimalFormat("#0.00000", new DecimalFormatSymbols(Locale.US)).format(value);
                    return valueStr.getBytes();
                }
            } catch (SecurityException se) {
                //DO NOTHING;
            }
            return null;
        } else if (KEY_MODEL.equals(key)) {
            return AppEnvUtil.getDeviceName().getBytes();
        } else if (KEY_OS_NAME.equals(key)) {
            return "Android".getBytes();
        } else if (KEY_OS_VERSION.equals(key)) {
            return Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE.getBytes() : null;
        } else if (KEY_CA_PATHNAME.equals(key)) {
            // The absolute path is returned whether or not the certificate copy actually exists.
            File cacertLocalFile = HttpsCertificate.getLocalPemFile(appContext);
            return cacertLocalFile.getAbsolutePath().getBytes();
        } else if (KEY_NETWORK.equals(key)) {
            // The integer network class is sent as its decimal text, for example 3 becomes "3".
            return (AppEnvUtil.getNetworkClass(appContext) + "").getBytes();
        } else if (KEY_ISP.equals(key)) {
            return AppEnvUtil.getServiceProvider(appContext).getBytes();
        } else if (KEY_LOG_PATH.equals(key)) {
            // getExternalFilesDir returns null when external storage is unavailable, and then no
            // log path is given; otherwise the smartroute subfolder is created if needed.
            File filesDir = appContext.getExternalFilesDir(null);
            if (filesDir != null) {
                String pathName = filesDir.getAbsolutePath() + "/smartroute";
                File file = new File(pathName);
                file.mkdirs();
                return pathName.getBytes();
            }
            return null;
        }

        // Unlisted keys such as "api_key" come from the init parameters; an absent key yields a
        // zero-length array rather than null.
        String value = map.get(key);
        return value == null ? new byte[0] : value.getBytes();
    }

    /**
     * Writes are discarded; this bridge is read-only.
     */
    @Override
    public void put(String key, byte[] value) {

    }

}
