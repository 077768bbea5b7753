/*
 * Queues tracking objects for storage and uploads stored ones one at a time. cache posts a
 * CacheRunner to a shared background HandlerThread; the runner turns the object's public fields
 * into a JSON string and records it through BuryDBManager with a retry count of 0. send runs on
 * the caller's thread. It takes one record out of the database, submits its buryPointName and
 * extend values through BuryPresenter, and on an unsuccessful response records the same text again
 * with the count raised by one. empty reports whether anything is left to send.
 */
package com.jalsalia.hhcws.bury.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalsalia.hhcws.bury.presenter.BuryPresenter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuryDataStrategy implements IBuryDataStrategyImpl {

    /**
     * Thread name used to find and reuse the background thread across instances.
     */
    private static final String RECORD = "wdg_bury";
    private final Handler handler;
    private final Context mContext;

    public BuryDataStrategy(Context context) {
        this.mContext = context;
        HandlerThread handlerThread = initRecorder();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Searches the live threads for a HandlerThread with this name so that every instance posts to
     * the same thread; a new one is started only when none is found.
     */
    private HandlerThread initRecorder() {
        HandlerThread handlerThread = null;
        Iterator<Thread> threads = Thread.getAllStackTraces().keySet().iterator();
        while (threads.hasNext()) {
            Thread thread = threads.next();
            if ((thread instanceof HandlerThread) && RECORD.equals(thread.getName())) {
                handlerThread = (HandlerThread) thread;
                break;
            }
        }
        if (handlerThread == null) {
            handlerThread = new HandlerThread(RECORD);
            handlerThread.start();
        }
        return handlerThread;
    }

    /**
     * Does nothing.
     */
    @Override
    public void save() {
    }

    /**
     * 缓存一条记录到数据库当中
     */
    @Override
    public void cache(Object log) {
        // Returns at once; serialization and the insert happen later on the background thread, in
        // posting order.
        handler.post(new CacheRunner(log));
    }

    @Override
    public void send() {
        // get has already deleted the row, so a failed upload survives only through the record
        // call in the callback.
        final LogDatas datas = BuryDBManager.get();
        if (datas != null && datas.data != null) {
            // data 为 JSON，包含 buryPointName 与 extend
            JSONObject dataJson = null;
            try {
                dataJson = new JSONObject(datas.data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Every key is copied as a string, but only buryPointName and extend are submitted; a
            // missing key gives null.
            Map<String, String> param = new HashMap<>();
            Iterator<String> iterator = dataJson.keys();
            while (iterator.hasNext()) {
                String paramKey = iterator.next();
                String paramValue = null;
                try {
                    paramValue = dataJson.getString(paramKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                param.put(paramKey, paramValue);
            }
            BuryPresenter burySubmitPresenter = new BuryPresenter(mContext);
            burySubmitPresenter.burySubmit(param.get("buryPointName"), param.get("extend"), (response, taskId) -> {
                if (!response.isSuccess()) {
                    // The count rises by one per failed attempt, for example from 0 to 1 after the
                    // first failure. Rows with higher counts are trimmed first when the table is
                    // over its cap.
                    BuryDBManager.record(datas.data, ++datas.times);
                }
            });
        }
    }

    @Override
    public boolean empty() {
        return BuryDBManager.empty();
    }

    /**
     * 缓存Runner
     */
    private static class CacheRunner implements Runnable {
        private final Object log;

        public CacheRunner(Object log) {
            this.log = log;
        }

        @Override
        public void run() {
            synchronized (this) {
                // Exceptions are caught here so that a failing object does not propagate out of
                // the runnable on the background thread.
                try {
                    BuryDBManager.record(getLogJson(log), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * getFields returns public fields, inherited ones included, and null values are left out
         * of the JSON. Integer and Long values are stored as numbers, strings as strings, and
         * anything else is passed to JSONObject as it is. For send to submit values, the object
         * needs public fields named buryPointName and extend.
         */
        private String getLogJson(Object log) throws Exception {
            JSONObject js = new JSONObject();
            Class<?> clz = log.getClass();
            Field[] fields = clz.getFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                Object fieldValue = clz.getField(fieldName).get(log);
                if (fieldValue != null) {
                    if (fieldValue instanceof Integer) {
                        js.put(fieldName, Integer.parseInt(String.valueOf(fieldValue)));
                    } else if (fieldValue instanceof String) {
                        js.put(fieldName, fieldValue);
                    } else if (fieldValue instanceof Long) {
                        js.put(fieldName, Long.parseLong(fieldValue.toString()));
                    } else {
                        js.put(fieldName, fieldValue);
                    }
                }
            }
            return js.toString();
        }
    }

    /**
     * One record taken from the table: the stored JSON text and its count of failed uploads.
     */
    public static class LogDatas {
        public String data;
        public int times;
    }

}
