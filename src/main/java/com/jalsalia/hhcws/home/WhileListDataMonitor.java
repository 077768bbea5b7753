/*
 * Removes expired items from a list supplied by an IDataTransfer and wakes itself on the main
 * looper just after the earliest end time. monitor() takes the minimum end time in seconds over
 * types 0 and 1, and over types 3 and 10 when they carry adInfo, then queues a what-1 message. Its
 * handler deletes every such item whose end has passed, calls notifyDataChanged(), and runs
 * monitor() again for the next end. Removal passes run at most once per five seconds, and
 * cancelMonitor() queues a what-2 message that drops pending wakeups.
 */
package com.jalsalia.hhcws.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.synerel.sdk.api.ParametersUtils;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.home.model.HotSellModel;

import java.util.ArrayList;
import java.util.List;

public class WhileListDataMonitor {
    private long mLastCheckingOnsaleTime;
    /**
     * Its getDataSources() list is edited in place, so that list must support remove().
     */
    private final IDataTransfer mTransfer;
    private Handler mHandler;

    public WhileListDataMonitor(IDataTransfer transfer) {
        this.mTransfer = transfer;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // What 2 cancels queued wakeups; anything else runs one removal pass and then
                // reschedules.
                if (msg.what == 2) {
                    this.removeMessages(1);
                } else {
                    filterTimeoutData();
                    monitor();
                }
            }
        };
    }

    public void monitor() {
        long min = minLeavingTime();
        if (min > 0) {
            // Seconds arithmetic: end 500 with now 480 delays 21 s, i.e. 21000 ms, since an item is
            // removed only once now passes its end. A past end time fires once the throttle allows.
            long triggerTime = min + 1 - ParametersUtils.getExactlyCurrentTime() / 1000;
            if (triggerTime > 0) {
                mHandler.sendMessageDelayed(Message.obtain(mHandler, 1), triggerTime * 1000);
            } else {
                // Waits out the rest of the throttle window. Example: a removal 2000 ms ago gives
                // 3000 ms; once the window has passed, Math.max makes the wait 0.
                long wait = 5000 - (SystemClock.uptimeMillis() - mLastCheckingOnsaleTime);
                mHandler.sendMessageDelayed(Message.obtain(mHandler, 1), Math.max(0, wait));
            }
        }
    }

    public void cancelMonitor() {
        mHandler.sendMessage(Message.obtain(mHandler, 2));
    }

    /**
     * 过滤过期数据并刷新
     */
    public void filterTimeoutData() {
        checkOnSaleData();
    }

    /**
     * 寄售过期数据检查并在数据源中删除过期数据
     */
    private void checkOnSaleData() {
        // The stamp changes only when something was removed, so passes that remove nothing do not
        // delay the next one.
        if (SystemClock.uptimeMillis() - mLastCheckingOnsaleTime < 5000) {
            return;
        }

        List<HotSellModel> sources = mTransfer.getDataSources();
        if (sources == null || sources.isEmpty()) {
            return;
        }
        List<HotSellModel> disposeable = new ArrayList<>();
        long now = ParametersUtils.getExactlyCurrentTime() / 1000;
        // Walking backwards keeps the indices of earlier, unvisited items valid after a removal.
        // remove(Object) drops the first equal element.
        for (int i = sources.size() - 1; i > -1; i--) {
            HotSellModel data = sources.get(i);
            if (data.getData() == null) {
                continue;
            }
            boolean expired = false;
            // Types 3 and 10 are skipped without adInfo; types 0/1 assume brandInfo is present.
            if ((data.getData().type == 3 && data.getData().adInfo != null && now > data.getData().adInfo.endTime) ||
                    (data.getData().type == 10 && data.getData().adInfo != null && now > data.getData().adInfo.endTime) ||
                    ((data.getData().type == 0 || data.getData().type == 1) && now > data.getData().brandInfo.endTime)) {
                expired = true;
            }
            if (expired) {
                sources.remove(data);
                disposeable.add(data);
            }
        }
        // disposeable is only counted, so a single notifyDataChanged() covers all removals in a
        // pass.
        if (disposeable.size() > 0) {
            mTransfer.notifyDataChanged();
            mLastCheckingOnsaleTime = SystemClock.uptimeMillis();
        }
    }

    long minLeavingTime() {
        return onsaleMinStartTime();
    }

    /**
     * 寄售最早闭场时间
     */
    private long onsaleMinStartTime() {
        List<HotSellModel> sources = mTransfer.getDataSources();
        if (sources == null || sources.isEmpty()) {
            return -1;
        }

        // Yields the earliest end time, or -1 when nothing qualifies. Example: ends 900 and 600
        // give 600; a result of -1 stops monitor() from scheduling.
        long min = -1;
        for (HotSellModel data : sources) {
            BrandItem brandItem = data.getData();
            if (brandItem == null) {
                continue;
            }
            long endTime = -1;
            if ((brandItem.type == 3 || brandItem.type == 10) && brandItem.adInfo != null) {
                endTime = brandItem.adInfo.endTime;
            } else if (brandItem.type == 0 || brandItem.type == 1) {
                endTime = brandItem.brandInfo.endTime;
            } else { // 资源位
                continue;
            }
            if (min == -1 || min > endTime) {
                min = endTime;
            }
        }
        return min;
    }

    public interface IDataTransfer {
        List<HotSellModel> getDataSources();

        void notifyDataChanged();
    }
}
