/*
 * Collects timing data for each HTTP request, grouped by request name into time-windowed records,
 * and can reduce a group to one averaged model with per-status error counts. The record-taking add
 * overload unpacks its timing steps into the flat add, which stamps a NetworkSettleModel with the
 * current wall-clock time and stores it in that name's TimeRangeNetRecord. Every public entry
 * point returns early unless the static init flag is set. onStart and onStop toggle a started flag
 * that gates checkpoint messages on cpHandler, and the handler re-posts itself every five minutes
 * while initialised. The signal listener and receiver turn cellular and Wi-Fi readings into levels
 * from 0 to 31 stored in fields.
 */
package com.synerel.common.api.refector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.text.TextUtils;

import com.synerel.common.config.CommonsConfig;
import com.synerel.sdk.log.MyLog;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class NetDataSettleManager {
    private final static Class TAG = NetDataSettleManager.class;

    public static Class netStatisticProxyClass;

    /**
     * Number of levels passed to calculateSignalLevel, so the stored signal levels range from 0 to
     * 31.
     */
    private final static int MAX_SIGNAL_STRENGTH = 32; //信号最大值
    private final static int NET_STATISTIC_CP_MSG = 1;
    /**
     * 5 * 60 * 1000 = 300000 ms between checkpoint messages.
     */
    private final static int NET_STATISTIC_CP_TIME = 5 * 60 * 1000;

    /**
     * Set by onStart and cleared by onStop, so a second onStop without an onStart in between posts
     * nothing.
     */
    private boolean mOnStarted = false;
    /**
     * One time-windowed record per request name; add creates entries on first use.
     */
    private HashMap<String, TimeRangeNetRecord<NetworkSettleModel>> mRecordList;

    private int mWifiSignalStrength;
    private int mSignalStrength;
    private WifiSignalStrengthChangedReceiver mWifiSignalStrengthChangedReceiver;
    private CustomPhoneStateListener mPhoneStateListener;
    private Handler cpHandler;
    /**
     * Read by isInit; while false, add, onStart, onStop and the handler's re-posting all do
     * nothing.
     */
    private static boolean mAllHasInit;

    private NetDataSettleManager() {

    }

    public static NetDataSettleManager getInstance() {
        if (mInstance == null) {
            synchronized (NetDataSettleManager.class) {
                if (mInstance == null) {
                    mInstance = new NetDataSettleManager();
                }
            }
        }
        return mInstance;
    }

    private static NetDataSettleManager mInstance;

    /**
     * Calls with an empty name or a null record are dropped before each timing step is read from
     * the record.
     */
    public void add(String requestName, HttpStepTimeRecord stepRecord) {
        if (!isInit()) {
            return;
        }

        if (TextUtils.isEmpty(requestName) || stepRecord == null) {
            return;
        }

        add(requestName, stepRecord.getHost(), stepRecord.getContentLength(), stepRecord.duration(), stepRecord.latency()
                , stepRecord.dnsCostTime(), stepRecord.connectionCostTime(), stepRecord.sslCostTime(), stepRecord.requestCostTime()
                , stepRecord.waitResponseCostTime(), stepRecord.responseCostTime(), stepRecord.getCode());
    }

    public void add(String requestName, String host, long contentLength, int duration, int latency
            , int dnsCostTime, int connectionCostTime, int sslCostTime, int requestCostTime
            , int waitResponseCostTime, int responseCostTime, int code) {
        if (!isInit()) {
            return;
        }

        if (TextUtils.isEmpty(requestName)) {
            return;
        }
        // A name seen for the first time gets a record with the default one-day window.
        TimeRangeNetRecord<NetworkSettleModel> netRecord = mRecordList.get(requestName);
        if (netRecord == null) {
            netRecord = new TimeRangeNetRecord<>();
            mRecordList.put(requestName, netRecord);
        }

        NetworkSettleModel model = new NetworkSettleModel();
        model.host = host;
        model.dataLength = contentLength;
        model.duration = duration;
        model.latency = latency;
        model.domainLookupTime = dnsCostTime;
        model.connectTime = connectionCostTime;
        model.secureConnectTime = sslCostTime;
        model.requestTime = requestCostTime;
        model.waitResponseTime = waitResponseCostTime;
        model.responseTime = responseCostTime;
        model.code = code;
        // The key is wall-clock milliseconds; two adds in the same millisecond hit the same key
        // and both are kept, since put inserts again when the found key is non-zero, and each put
        // also trims entries older than the window.
        netRecord.put(System.currentTimeMillis(), model);

        if (CommonsConfig.getInstance().isDebug()) {
            MyLog.debug(TAG, "add-> data: " + model.toString());
        }
    }

    public static boolean isInit() {
        return mAllHasInit;
    }

    /**
     * Only marks the started state; no message is posted here.
     */
    public void onStart() {
        MyLog.debug(TAG, "onStart-> "+ isInit() + " "+ mOnStarted);
        if (!isInit()) {
            return;
        }

        mOnStarted = true;
    }

    public void onStop() {
        MyLog.debug(TAG, "onStop-> "+ isInit() + " "+ mOnStarted);
        if (!isInit()) {
            return;
        }

        // For example, onStart then onStop posts one checkpoint and rearms the timer, while a
        // following onStop skips both steps.
        if (mOnStarted) {
            mOnStarted = false;
            cpHandler.sendEmptyMessage(NET_STATISTIC_CP_MSG);

            resetClock();
        }

    }

    /**
     * Removing pending checkpoint messages before posting keeps at most one delayed checkpoint
     * queued, so repeated calls do not stack timers.
     */
    private void resetClock() {
        if (cpHandler != null) {
            cpHandler.removeMessages(NET_STATISTIC_CP_MSG);
            cpHandler.sendEmptyMessageDelayed(NET_STATISTIC_CP_MSG, NET_STATISTIC_CP_TIME);
        }
    }

    /**
     * Returns null for a null or empty record; otherwise only status-200 entries are summed, while
     * other codes are counted per code in errorCount.
     */
    private NetworkSettleModel averageData(TimeRangeNetRecord<NetworkSettleModel> timeRangeNetRecord) {
        if (timeRangeNetRecord == null || timeRangeNetRecord.size() == 0) {
            return null;
        }

        NetworkSettleModel result = new NetworkSettleModel();
        int mSize = timeRangeNetRecord.size();

        //sum
        int duration = 0;
        int latency = 0;
        int contentLength = 0;
        int domainLookupTime = 0;
        int connectTime = 0;
        int secureConnectTime = 0;
        int requestTime = 0;
        int waitResponseTime = 0;
        int responseTime = 0;

        NetworkSettleModel tempData;
        for (int i = 0; i < mSize; i++) {
            tempData = timeRangeNetRecord.get(i);
            if (tempData.code == HttpURLConnection.HTTP_OK) {
                contentLength += tempData.dataLength;

                duration += tempData.duration;
                latency += tempData.latency;

                domainLookupTime += tempData.domainLookupTime;
                connectTime += tempData.connectTime;
                secureConnectTime += tempData.secureConnectTime;
                requestTime += tempData.requestTime;
                waitResponseTime += tempData.waitResponseTime;
                responseTime += tempData.responseTime;
            } else {
                // Created on the first non-200 entry, so errorCount stays null when every entry
                // succeeded.
                if (result.errorCount == null) {
                    result.errorCount = new HashMap<>();
                }

                Integer value = result.errorCount.get(tempData.code);
                if (value == null) {
                    value = 0;
                }
                // Pre-increment stores the count plus one, e.g. a second 404 turns {404=1} into
                // {404=2}.
                result.errorCount.put(tempData.code, ++value);
            }
        }

        // The divisor is the full size including non-200 entries, with integer division; e.g.
        // durations 100 and 200 at 200 plus one 404 give 300 / 3 = 100.
        result.count = mSize;

        result.dataLength = contentLength / mSize;
        result.duration = duration / mSize;
        result.latency = latency / mSize;

        result.domainLookupTime = domainLookupTime / mSize;
        result.connectTime = connectTime / mSize;
        result.secureConnectTime = secureConnectTime / mSize;
        result.requestTime = requestTime / mSize;
        result.waitResponseTime = waitResponseTime / mSize;
        result.responseTime = responseTime / mSize;

        return result;
    }


    private class CustomPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            int dbm;
            // A GSM reading of 99 is the "unknown" value and is passed through unchanged;
            // otherwise it is converted to dBm, e.g. 20 * 2 - 113 = -73.
            if (signalStrength.isGsm()) {
                if (signalStrength.getGsmSignalStrength() != 99) {
                    dbm = signalStrength.getGsmSignalStrength() * 2 - 113;
                } else {
                    dbm = signalStrength.getGsmSignalStrength();
                }
            } else {
                dbm = signalStrength.getCdmaDbm();
            }

            // calculateSignalLevel maps the dBm value onto levels 0 to 31.
            mSignalStrength = WifiManager.calculateSignalLevel(dbm, MAX_SIGNAL_STRENGTH);
        }
    }

    private class WifiSignalStrengthChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a missing extra yields an RSSI of 0.
            int newRssi = intent != null ? intent
                    .getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0) : 0;

            mWifiSignalStrength = WifiManager.calculateSignalLevel(newRssi, MAX_SIGNAL_STRENGTH);
        }
    }

    private class CpHandler extends Handler {
        public CpHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each checkpoint schedules the next one five minutes later, forming a repeating timer
            // that stops once isInit returns false.
            if (msg.what == NET_STATISTIC_CP_MSG) {
                if(isInit()) {
                    sendEmptyMessageDelayed(NET_STATISTIC_CP_MSG, NET_STATISTIC_CP_TIME);
                }
            }
        }
    }
}
