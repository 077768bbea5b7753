/*
 * Queues statistics objects in a local SQLite log table and uploads them one row at a time. cache
 * posts a CacheRunner to a shared background HandlerThread, which turns the object's public fields
 * into JSON and stores it through LogDBManager with a retry count of 0. send runs on the caller's
 * thread: it takes one row out of the table, hands it to the uploader, and writes it back with a
 * higher count when the upload fails or throws.
 */
package com.jalsalia.statistics.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalsalia.statistics.Statistics;

import java.lang.reflect.Field;
import java.util.Set;

import org.json.JSONObject;

/**
 * db缓存策略
 * <p>
 */
public class Get_DB_Strategy implements DataStrategyImpl {

    private static final String RECORD = "vip_statistics_record";
    private Statistics.IUploader uploader;
    private HandlerThread record_th;
    private Handler handler;

    public Get_DB_Strategy(Context context) {
        this(context, new Statistics.AqueryGet(context));
    }

    public Get_DB_Strategy(Context context, Statistics.IUploader uploader) {
        this.uploader=uploader;
        record_th = initRecorder();
        // Bound to the recorder's looper, so posted CacheRunners run off the caller's thread and
        // in post order.
        handler = new Handler(record_th.getLooper());
    }

    /**
     * Scans all live threads for a HandlerThread with the RECORD name and reuses it, so several
     * instances share one thread and queue; a new thread is started only when none is found.
     */
    private HandlerThread initRecorder() {
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        HandlerThread recorder = null;
        for (Thread t : threads) {
            if (t instanceof HandlerThread && RECORD.equals(t.getName())) {
                recorder = (HandlerThread) t;
                break;
            }
        }

        if (recorder == null) {
            recorder = new HandlerThread(RECORD);
            recorder.start();
        }

        return recorder;
    }

    /**
     * 缓存到db
     */
    private static class CacheRunner implements Runnable {

        @Override
        public void run() {
            synchronized (CacheRunner.this) {
                try {
                    // Any exception from building the JSON or recording is swallowed, so that
                    // object is not stored.
                    LogDBManager.record(getLogJson(log), 0, null);
                } catch (Exception e) {

                }
            }
        }

        private Object log;

        public CacheRunner(Object log) {
            super();
            this.log = log;
        }

        /**
         * getFields returns only public fields, inherited ones included; null values are skipped,
         * so a field that was never set produces no key at all.
         */
        private String getLogJson(Object log) throws Exception {
            JSONObject js = new JSONObject();
            Class clzz = log.getClass();
            Field[] fs = clzz.getFields();
            for (Field f : fs) {
                String key = f.getName();
                Field realF = clzz.getField(key);
                Object value = realF.get(log);
                if (value != null) {
                    if (value instanceof Integer) {
                        js.put(key, Integer.parseInt(value.toString()));
                    } else if (value instanceof String) {
                        js.put(key, (String) value);
                    } else if (value instanceof Long) {
                        js.put(key, Long.parseLong(value.toString()));
                    } else {
                        js.put(key, value);
                    }
                }
            }
            return js.toString();
        }
    }

    @Override
    public void cache(Object o) {
        handler.post(new CacheRunner(o));
    }

    @Override
    public void send() {
        LogDatas logDatas = LogDBManager.get();
        if (logDatas != null && logDatas.data != null) {
            boolean isOk;
            String url = null;
            try {
                // If upload throws, url stays null and the row counts as failed.
                url = (String) uploader.upload(logDatas);
                isOk = uploader.status(url);
            } catch (Exception e) {
                isOk = false;
            }
            String extra = "";
            try {
                // extra is requested even after a failure, possibly with a null url; an exception
                // here leaves it empty.
                extra = uploader.extra(url);
            } catch (Exception e) {
            }
            // get already deleted the row, so a failed upload must insert it again; times goes up
            // by one, for example from 2 to 3, which moves the row nearer the ones record prunes
            // first.
            if (!isOk) {
                LogDBManager.record(logDatas.data, ++logDatas.times, extra);
            }
        }
    }

    @Override
    public boolean empty() {
        return LogDBManager.empty();
    }

    @Override
    public void save() {
    }

    /**
     * One row taken from the log table: the JSON data, its stored extra and its retry count.
     */
    public static class LogDatas {
        public String data;
        public String extra;
        public int times;
    }
}
