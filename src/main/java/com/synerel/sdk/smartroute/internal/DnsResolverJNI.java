/*
 * Java side of the native resolver: it loads the SmartRouteJNI library and declares the native
 * methods that DnsResolver forwards to. soLoaded records whether the load succeeded; a failed load
 * is printed, leaves the flag false and can be retried by a later call. The native methods work
 * only after a successful load and otherwise throw UnsatisfiedLinkError.
 */
package com.synerel.sdk.smartroute.internal;

public class DnsResolverJNI {

    /**
     * Volatile so that a load done on one thread is seen by DnsResolver and NetworkMonitor on
     * other threads.
     */
    public static volatile boolean soLoaded = false;


    /**
     * 直接通过{@link #soLoaded}判断是否该CPU使用.
     */
    public static void loadLibrary() {
        try {
            if (!soLoaded) {
                System.loadLibrary("SmartRouteJNI");
                soLoaded = true;
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * 此方法请不要使用使用{@link #soLoaded}判断是否返回null, 然后再初始化操作
     */
    public static native DnsResolverJNI createDnsResolverJni();

    public native void init(IDataBridge appEnvBridge, IDataBridge dataStorageBridge, TrackingWrapper appTrackingBridge);
    public native String resolve(String host, String[] options, boolean isHttps);
    public native void throttle(String hostname, String tag, boolean isHttps);
    public native void markDown(String hostname, boolean isHttps);
    public native void resume();
    public native void pause();
    public native void refresh(int type);
    public native void enableTracking(boolean isEnable);
    public native boolean isDisableDomain();
    public native String[] allDomains();
    public native void setTrackingInterface(TrackingWrapper appTrackingBridgey);
    public native void setDataStorageInterface(IDataBridge dataStorageBridge);
    public native boolean probingEnabled();
}
