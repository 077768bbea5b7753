/*
 * Queues statistics records for upload on one background thread. Record stores an object through
 * DataStrategyImpl and posts sendRound, which calls strategy.send() up to SEND_BATCH times while
 * records remain. The AqueryGet subclass built in the constructor copies each status result into
 * lastSent; that is how a round learns whether the last send worked. Whatever is left is retried
 * every RETRY_DELAY ms until the strategy reports empty.
 */
package com.jalsalia.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.synerel.common.api.ApiConfig;
import com.synerel.common.api.refector.IRequestUrlStrategy;
import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.statistics.db.DataStrategyImpl;
import com.jalsalia.statistics.db.Get_DB_Strategy;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 统计入口：每条记录先存入数据库（logTB），再由同一线程逐条上传；上传成功的记录删除，失败的放回并稍后重试。
 */
public class Statistics {

    // The writer thread of Get_DB_Strategy: uploads run on it too, after the writes queued before them.
    private static final String RECORD = "vip_statistics_record";
    // Records sent in one round at most, so a failing server does not keep the thread busy.
    private static final int SEND_BATCH = 20;
    /**
     * One minute between retry rounds.
     */
    private static final long RETRY_DELAY = 60 * 1000;

    /**
     * Guarded by the synchronized getInstance and created on first use with the application
     * context.
     */
    private static Statistics instance;

    private final DataStrategyImpl strategy;
    private final Handler handler;
    // Outcome of the last upload: a round stops at the first failure.
    private volatile boolean lastSent;
    /**
     * Runs only on the handler thread, so two rounds never overlap.
     */
    private final Runnable sendRound = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < SEND_BATCH && !strategy.empty(); i++) {
                // Cleared before each send, so a send that never asks for status counts as failed
                // and stops the round.
                lastSent = false;
                strategy.send();
                if (!lastSent) {
                    break;
                }
            }
            // Whatever is left (failed or beyond the batch) is tried again later.
            if (!strategy.empty()) {
                // Drops any pending retry before scheduling, so at most one delayed round is
                // queued. Example: 45 records that all succeed go out in rounds of 20, 20 and 5, a
                // minute apart, unless a new Record starts a round sooner.
                handler.removeCallbacks(this);
                handler.postDelayed(this, RETRY_DELAY);
            }
        }
    };

    private Statistics(Context context) {
        // One thread per process, started here and never quit; all rounds run on its looper.
        HandlerThread thread = new HandlerThread(RECORD);
        thread.start();
        handler = new Handler(thread.getLooper());
        strategy = new Get_DB_Strategy(context, new AqueryGet(context) {
            @Override
            public boolean status(String url) {
                // Assigns and returns in one step: the result goes both to the caller and to
                // lastSent.
                return lastSent = super.status(url);
            }
        });
    }

    public static synchronized Statistics getInstance() {
        if (instance == null) {
            instance = new Statistics(BaseApplication.getAppContext());
        }
        return instance;
    }

    /**
     * 记录一条统计（ClientParam、PageParam、EventParam...），存库后尽快上传。
     */
    public void Record(Object obj) {
        if (obj == null) {
            return;
        }
        // Stored on the caller's thread before the upload is scheduled.
        strategy.cache(obj);
        // Removing first cancels a pending delayed retry or duplicate, so a new record starts a
        // round at once instead of waiting up to a minute.
        handler.removeCallbacks(sendRound);
        handler.post(sendRound);
    }

    /**
     * 上传一条记录。upload 返回本次请求的标识（url），status/extra 按它取结果。
     */
    public interface IUploader {
        /**
         * May throw on a network or JSON error; in that case no result is stored for the record.
         */
        Object upload(Get_DB_Strategy.LogDatas datas) throws Exception;

        boolean status(String url);

        String extra(String url);
    }

    /**
     * GET 上传：记录的每个字段作为一个参数。
     */
    public static class AqueryGet implements IUploader {
        private static final String SERVER = "https://stat.example/cp/log";
        private static final int TIMEOUT = 15 * 1000;

        /**
         * HTTP status per request URL; an entry stays until extra removes it.
         */
        private final Map<String, Integer> results = new ConcurrentHashMap<String, Integer>();

        public AqueryGet(Context context) {
        }

        @Override
        public Object upload(Get_DB_Strategy.LogDatas datas) throws Exception {
            // datas.data must be a JSON object string, and each key becomes one query parameter.
            // Example: {"a":"1","b":"x y"} gives ?a=1&b=x+y, with keys in the order keys() yields
            // them.
            JSONObject json = new JSONObject(datas.data);
            StringBuilder url = new StringBuilder(SERVER).append('?');
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                url.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(json.optString(key), "UTF-8"));
                if (keys.hasNext()) {
                    url.append('&');
                }
            }
            String request = url.toString();
            IRequestUrlStrategy urlStrategy = ApiConfig.getInstance().getRequestUrlStrategy();
            // The result is keyed by the URL before any rewrite, so status and extra find it with
            // the value upload returns.
            String target = urlStrategy != null ? urlStrategy.getRequestUrl(request) : request;
            HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                int code = conn.getResponseCode();
                // The body is only opened and closed, never read; only the status code matters.
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                if (in != null) {
                    in.close();
                }
                // Not reached if the connection throws, so a failed connection leaves no entry and
                // status returns false.
                results.put(request, code);
            } finally {
                conn.disconnect();
            }
            return request;
        }

        @Override
        public boolean status(String url) {
            Integer code = url == null ? null : results.get(url);
            // Only 200 counts as sent; other 2xx codes count as failures too.
            return code != null && code == HttpURLConnection.HTTP_OK;
        }

        /**
         * 失败原因（HTTP 状态码），成功为空；取后即清除。
         */
        @Override
        public String extra(String url) {
            // Removes the entry, so a second call for the same URL returns an empty string.
            Integer code = url == null ? null : results.remove(url);
            return code == null || code == HttpURLConnection.HTTP_OK ? "" : "http " + code;
        }
    }
}
