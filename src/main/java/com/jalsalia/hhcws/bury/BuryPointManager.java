/*
 * Queues tracking events and uploads them in the background. submit builds a param whose extend
 * field is JSON with device fields merged in. Record caches the param through the storage strategy
 * and starts a one-second Timer. Each tick calls the strategy's send while cached data remains and
 * the network is up, and stops when the cache is empty or after REPEAT_UPLOAD ticks. RecordClose
 * stops the timer, saves, and drops the singleton.
 */
package com.jalsalia.hhcws.bury;

import android.os.Build;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.NetworkUtils;
import com.jalsalia.hhcws.bury.db.BuryDataStrategy;
import com.jalsalia.hhcws.bury.db.IBuryDataStrategyImpl;
import com.jalsalia.hhcws.bury.model.BurySubmitParam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BuryPointManager {
    /**
     * Guards creation and cancellation of the timer; stop is reached from both the caller's thread
     * and the timer thread.
     */
    private final byte[] mLock = new byte[0];// 线程锁

    public static final int REPEAT_UPLOAD = 5;//尝试上传次数
    /**
     * This is in milliseconds, used for both the first delay and the period, so up to five
     * attempts fire within about five seconds, after the queued write has landed.
     */
    public static final int SEND_TIME = 1000;//启动任务的延迟执行，第一次间隔时间

    private Timer timer;
    private int mScheduleTimes;//定时器循环的次数
    private static BuryPointManager instance;
    /**
     * Storage strategy for cached events. RecordClose sets it to null; after that, Record, upload
     * and RecordClose skip it and empty returns false.
     */
    private IBuryDataStrategyImpl IMPL;

    private BuryPointManager() {
        IMPL = new BuryDataStrategy(BaseApplication.getAppContext());
    }

    public static synchronized BuryPointManager getInstance() {
        if (null == instance) {
            instance = new BuryPointManager();
        }
        return instance;
    }

    /**
     * start
     * 启动上传的任务
     */
    private void start() {
        synchronized (mLock) {
            if (timer == null) {
                mScheduleTimes = 0;
                timer = new Timer();
                TimerTask task = new UploadTimerTask();
                timer.schedule(task, SEND_TIME, SEND_TIME);
            }
        }
    }
    /**
     * stop
     * 停止上传任务
     */
    private void stop() {
        synchronized (mLock) {
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * submit
     * 提交
     * @param name
     */
    public void submit(String name) {
        BurySubmitParam param = new BurySubmitParam();
        param.buryPointName = name;
        Map<String, String> map = new HashMap<>();
        map.put("phoneModelId", Build.MODEL);
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("osDisplay", Build.DISPLAY);
        map.put("platform", "android");
        param.extend = JsonMapToString(map);
        Record(param);
    }
    public void submit(String name,Map<String,String> extend) {
        BurySubmitParam param = new BurySubmitParam();
        param.buryPointName = name;
        // The device fields are written into the caller's own map; a null map skips them, and the
        // extend string becomes {}.
        if(extend != null){
            extend.put("phoneModelId", Build.MODEL);
            extend.put("manufacturer", Build.MANUFACTURER);
            extend.put("osVersion", Build.VERSION.RELEASE);
            extend.put("osDisplay", Build.DISPLAY);
            extend.put("platform", "android");
        }
        param.extend = JsonMapToString(extend);
        Record(param);
    }

    /**
     * Record
     * 记录，并开启定时器
     * @param data
     */
    public void Record(Object data) {
        if (null != IMPL) {
            IMPL.cache(data);
            start();// 开启定时器
        }
    }

    /**
     * Afterwards this object is detached: holders of the old reference have their Records ignored,
     * while getInstance builds a new manager and strategy.
     */
    public void RecordClose() {
        stop();// 关闭定时器
        if (null != IMPL) {
            IMPL.save();
            IMPL = null;
        }
        instance = null;
    }


    //--------------------------缓存策略判断数据是否为空--------------------------
    public boolean empty() {
        if (null != IMPL) {
            return IMPL.empty();
        }
        // With no strategy this returns false, so a tick that still runs counts toward the limit
        // and its upload does nothing.
        return false;
    }

    //------------------------------上传-------------------------------
    private void upload() {
        if (null != IMPL) {
            IMPL.send();
        }
    }
    /**
     * JsonMapToString
     * map
     * @return
     */
    public String JsonMapToString(Map<String,String> map){
        try {
            JSONObject mapJo = new JSONObject() ;
            if (map != null) {
                // Android's JSONObject.put drops a key whose value is null, so a null msg leaves
                // no msg field. A null key makes put throw JSONException, and the method then
                // returns an empty string.
                Iterator iterator = map.keySet().iterator(); //迭代器：用来保存map集合中的key

                while(iterator.hasNext()){
                    String key = (String)iterator.next();
                    String value = map.get(key);
                    mapJo.put(key,value);
                }
            }
            return mapJo.toString() ;
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * 提交的任务类
     */
    class UploadTimerTask extends TimerTask {
        @Override
        public void run() {
            // Example: ticks at 1s through 5s raise mScheduleTimes to 5, and each tick may upload;
            // the tick at 6s sees 5 >= 5 and stops. Because only start resets the count, events
            // recorded during a run do not extend it; the next Record after a stop begins a fresh
            // run.
            if (mScheduleTimes >= REPEAT_UPLOAD) {
                BuryPointManager.this.stop();
                return;
            }
            ++mScheduleTimes;
            if (!empty()) {
                if (NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
                    upload();
                } else {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // An empty cache ends the run early; the next Record starts a fresh timer.
                BuryPointManager.this.stop();
            }
        }
    }

}
