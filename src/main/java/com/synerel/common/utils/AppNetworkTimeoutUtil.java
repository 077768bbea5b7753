/*
 * Picks connect timeouts by network type and purpose (API, H5 and a third static type).
 * getTimeoutTime asks NetworkHelper for the current network type and reads the per-type seconds
 * from the NetWorkTimeoutModel passed to setDynamicTimeout. If no model or no matching entry
 * exists, it falls back to built-in defaults, and it returns milliseconds. Results are cached per
 * type in a SparseIntArray that is dropped whenever the network type changes or a new config
 * arrives. The lookup and the setter both hold the class lock, so the cache and the last network
 * type change together.
 */
package com.synerel.common.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

import com.synerel.sdk.log.MyLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 连接超时时间管理类
 */
public class AppNetworkTimeoutUtil {
    /*非H5超时*/
    public static final int TIMEOUT_TYPE_API = 2;
    /**
     * Fallback API timeouts in seconds: 10 on most network types and 30 on network types 2 and 3.
     */
    private static final int DEFAULT_API_TIMEOUT = 10;
    private static final int DEFAULT_API_3G2G_TIMEOUT = 30;

    /*仅限H5超时*/
    public static final int TIMEOUT_TYPE_H5 = 1;
    /**
     * H5 fallback in seconds, used on every network type.
     */
    private static final int DEFAULT_H5_TIMEOUT = 20;

    /**
     * Third timeout type; with no config entry it falls back to 30 seconds.
     */
    public static final int TIMEOUT_TYPE_VIPSTATIC = 3;

    /**
     * Config set through setDynamicTimeout. It stays null until then, and while it is null every
     * lookup uses the defaults.
     */
    private static NetWorkTimeoutModel mDynamicTimeout;


    public static NetWorkTimeoutModel getDynamicTimeout() {
        return mDynamicTimeout;
    }

    /**
     * A null argument is ignored and keeps the current config. Resetting mLastNetType and clearing
     * the cache makes the next lookup recompute from the new config. Without that, values computed
     * from the old config could still be served.
     */
    public static synchronized void setDynamicTimeout(NetWorkTimeoutModel dynamicTimeout) {
        if (dynamicTimeout == null) return;
        mLastNetType = -99;
        mCacheValue.clear();
        mDynamicTimeout = dynamicTimeout;
    }

    /*上次的网络类型*/
    private static int mLastNetType = -99;

    /**
     * Cache of seconds per timeout type, valid only while the network type equals mLastNetType;
     * any network change makes every entry stale. Requests read it from several threads at once, so
     * it is only touched under the class lock (a SparseIntArray put at the same time breaks it).
     */
    private static final SparseIntArray mCacheValue = new SparseIntArray(2);

    /**
     * 获取请求超时时间（对应的网络下）
     *
     * @param context
     * @return timeout milliseconds
     */
    public static int getTimeoutTime(Context context, @TIMEOUT_TYPE int type) {
        // Converts seconds to milliseconds, e.g. 10 becomes 10000.
        return getTimeoutTimeInner(context, type) * 1000;
    }

    /**
     * A cache hit needs both an unchanged network type and a stored entry for the type. Otherwise
     * the value is computed and stored. mLastNetType is updated only after the cache check:
     * setting it earlier would make the comparison always match, and entries from the previous
     * network would be reused.
     */
    private static synchronized int getTimeoutTimeInner(Context context, @TIMEOUT_TYPE int type) {
        int netType = NetworkHelper.getNetworkType(context);
        int timeout = -1;
        /*检测缓存是否可用*/
        if (mLastNetType == netType) {
            // The -1 fallback means nothing is cached yet for this type on this network.
            timeout = mCacheValue.get(type, -1);
        } else {
            // The network type changed, so every cached entry belongs to the old network.
            mCacheValue.clear();
        }
        /*为-1地方一共只有两个*/
        if (timeout == -1) {
            /*获得运营配置实体并生成秒级超时*/
            timeout = getTimeoutByNetType(netType, type, getTimeoutModelByType(type));
            // The raw value is cached, so a 0 from the config stays 0 in the cache and is clamped
            // again on each call.
            mCacheValue.put(type, timeout);
        }
        /*这里一定要放在缓存处理之后*/
        mLastNetType = netType;
        // Values of 1 or less, such as an unset 0 in the config, become 10 seconds for every type.
        // This includes H5, whose own default is 20.
        if (timeout <= 1) timeout = DEFAULT_API_TIMEOUT;

        MyLog.debug(AppNetworkTimeoutUtil.class, type + " net: " + netType + " timeout set = " + timeout + "s");
        return timeout;
    }

    /**
     * Returns null when no config has been set or the type is unknown, which sends the caller to
     * the defaults.
     */
    private static TimeoutModel getTimeoutModelByType(@TIMEOUT_TYPE int type) {
        if (mDynamicTimeout == null) return null;
        switch (type) {
            case TIMEOUT_TYPE_API:
                return mDynamicTimeout.getNetwork();
            case TIMEOUT_TYPE_H5:
                return mDynamicTimeout.getH5();
            case TIMEOUT_TYPE_VIPSTATIC:
                return mDynamicTimeout.getVipstatic();
            default:
                return null;
        }
    }

    /**
     * Network types 1, 2–3 and 4–5 read the wifi, g3g2 and g4 fields. For example, netType 3 with
     * g3g2 = 15 gives 15. Any other network type, or a null model, goes to
     * getDefaultTimeoutByType.
     */
    private static int getTimeoutByNetType(int netType, @TIMEOUT_TYPE int type, TimeoutModel timeoutModel) {
        if (timeoutModel != null) {
            // network types as reported by NetworkHelper.getNetworkType
            switch (netType) {
                case 1:
                    return timeoutModel.getWifi();
                case 2:
                case 3:
                    return timeoutModel.getG3g2();
                case 4:
                case 5:
                    return timeoutModel.getG4();
            }
        }
        return getDefaultTimeoutByType(type, netType);
    }

    /**
     * With no config, H5 gets 20 on any network. API gets 30 on network types 2 and 3 and 10
     * elsewhere, and every other type gets 30.
     */
    private static int getDefaultTimeoutByType(@TIMEOUT_TYPE int type, int netType) {
        switch (type) {
            case TIMEOUT_TYPE_H5:
                return DEFAULT_H5_TIMEOUT;
            case TIMEOUT_TYPE_API:
                switch (netType) {
                    case 2:
                    case 3:
                        return DEFAULT_API_3G2G_TIMEOUT;
                    default:
                        return DEFAULT_API_TIMEOUT;
                }
            default:
                return DEFAULT_API_3G2G_TIMEOUT;
        }
    }

    /**
     * Source-only marker on type parameters; nothing checks the values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TIMEOUT_TYPE {
    }

    /**
     * Holds one TimeoutModel per timeout type. Any of them may be null, which makes that type use
     * its defaults.
     */
    public static class NetWorkTimeoutModel implements Parcelable {
        private TimeoutModel h5;
        private TimeoutModel network;
        private TimeoutModel vipstatic;

        public TimeoutModel getVipstatic() {
            return vipstatic;
        }

        public TimeoutModel getH5() {
            return h5;
        }

        public TimeoutModel getNetwork() {
            return network;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes h5, network, then vipstatic; the Parcel constructor must read them in this
            // same order.
            dest.writeParcelable(this.h5, 0);
            dest.writeParcelable(this.network, 0);
            dest.writeParcelable(this.vipstatic, 0);
        }

        public NetWorkTimeoutModel() {
        }

        protected NetWorkTimeoutModel(Parcel in) {
            this.h5 = in.readParcelable(TimeoutModel.class.getClassLoader());
            this.network = in.readParcelable(TimeoutModel.class.getClassLoader());
            this.vipstatic = in.readParcelable(TimeoutModel.class.getClassLoader());
        }

        public static final Parcelable.Creator<NetWorkTimeoutModel> CREATOR = new Parcelable.Creator<NetWorkTimeoutModel>() {
            @Override
            public NetWorkTimeoutModel createFromParcel(Parcel source) {
                return new NetWorkTimeoutModel(source);
            }

            @Override
            public NetWorkTimeoutModel[] newArray(int size) {
                return new NetWorkTimeoutModel[size];
            }
        };
    }

    /**
     * Timeout seconds per network class. Fields left at 0 end up as 10 seconds after clamping in
     * getTimeoutTimeInner.
     */
    public static class TimeoutModel implements Parcelable {
        private int g3g2;
        private int g4;
        private int wifi;

        public int getG3g2() {
            return g3g2;
        }

        public int getG4() {
            return g4;
        }

        public int getWifi() {
            return wifi;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order g3g2, g4, wifi must match the read order in the Parcel constructor.
            dest.writeInt(this.g3g2);
            dest.writeInt(this.g4);
            dest.writeInt(this.wifi);
        }

        public TimeoutModel() {
        }

        protected TimeoutModel(Parcel in) {
            this.g3g2 = in.readInt();
            this.g4 = in.readInt();
            this.wifi = in.readInt();
        }

        public static final Parcelable.Creator<TimeoutModel> CREATOR = new Parcelable.Creator<TimeoutModel>() {
            @Override
            public TimeoutModel createFromParcel(Parcel source) {
                return new TimeoutModel(source);
            }

            @Override
            public TimeoutModel[] newArray(int size) {
                return new TimeoutModel[size];
            }
        };
    }
}
