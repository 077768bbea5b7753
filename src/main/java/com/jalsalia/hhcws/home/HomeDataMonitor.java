/*
 * Watches the home list supplied by an IDataTransfer and wakes on the main looper when the
 * earliest item time (in seconds) is reached. For the presale kind that time is the earliest
 * start; otherwise it is the earliest end. monitor() queues a what-1 message, and its handler runs
 * filterTimeoutData() and then monitor() again, so the cycle goes on while that earliest time is
 * positive. For the presale kind, an item whose start has passed posts a TriggerHomeRefreshEvent,
 * at most once per five seconds.
 */
package com.jalsalia.hhcws.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.synerel.sdk.api.ParametersUtils;
import com.jalsalia.hhcws.home.event.TriggerHomeRefreshEvent;
import com.jalsalia.hhcws.home.model.BrandItem;
import com.jalsalia.hhcws.home.model.HotSellModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeDataMonitor {
    private long mLastCheckingOnsaleTime;
    private long mLastCheckingPresaleTime;
    private final IDataTransfer mTransfer;
    /**
     * Fixed at construction: true selects start times and the refresh check, false selects end
     * times and no check.
     */
    private boolean mIsPresaleType;
    /**
     * Bound to the main looper, so the passes it drives run on the main thread whichever thread
     * queues the message.
     */
    private Handler mHandler;

    public HomeDataMonitor(IDataTransfer transfer, boolean isPresaleType) {
        this.mTransfer = transfer;
        this.mIsPresaleType = isPresaleType;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // What 2 drops queued what-1 wakeups without rescheduling; any other message runs
                // one filter pass and then schedules the next wakeup.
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
        // A result of -1 (no list, or no timed item) or any other non-positive time queues nothing
        // and ends the cycle. Each call adds a message without clearing earlier ones.
        long min = minLeavingTime();
        if (min > 0) {
            // Example: earliest start 500 and now 480 give 20, so the wakeup is queued 20000 ms
            // ahead.
            long triggerTime = min - ParametersUtils.getExactlyCurrentTime() / 1000;
            if (triggerTime > 0) {
                mHandler.sendMessageDelayed(Message.obtain(mHandler, 1), triggerTime * 1000);
            } else {
                // Already due: retry after the refresh throttle window instead of spinning.
                mHandler.sendMessageDelayed(Message.obtain(mHandler, 1), 5000);
            }
        }
    }

    public void cancelMonitor() {
        // The removal happens when the main looper handles this message, not during the call.
        mHandler.sendMessage(Message.obtain(mHandler, 2));
    }

    /**
     * 过滤过期数据并刷新
     */
    public void filterTimeoutData() {
        if (mIsPresaleType) {
            checkPresaleData();
        }
    }

    /**
     * 预售过期检查并刷新
     */
    private void checkPresaleData() {
        // The stamp moves only when a refresh is posted, so passes that find nothing never delay
        // the next one.
        if (SystemClock.uptimeMillis() - mLastCheckingPresaleTime < 5000) {
            return;
        }

        List<HotSellModel> sources = mTransfer.getDataSources();
        if (sources == null || sources.isEmpty()) {
            return;
        }
        long now = ParametersUtils.getExactlyCurrentTime() / 1000;
        boolean expired = false;
        // Scans from the end and stops at the first started item. Type 3 compares adInfo's start
        // and every other type compares brandInfo's; items missing that info are skipped.
        for (int i = sources.size() - 1; i > -1; i--) {
            HotSellModel data = sources.get(i);
            if (data.getData() == null) {
                continue;
            }
            if ((data.getData().type == 3 && data.getData().adInfo != null && now > data.getData().adInfo.startTime) ||
                    (data.getData().type != 3 && data.getData().brandInfo != null && now > data.getData().brandInfo.startTime)) {
                expired = true;
                break;
            }
        }
        if (expired) {
            // The flag is false here, since this runs only for the presale kind. The list itself
            // is left unchanged.
            EventBus.getDefault().post(new TriggerHomeRefreshEvent(!mIsPresaleType));
            mLastCheckingPresaleTime = SystemClock.uptimeMillis();
        }
    }

    long minLeavingTime() {
        return mIsPresaleType ? presaleMinStartTime() : onsaleMinStartTime();
    }

    /**
     * 预售最早开场时间
     */
    private long presaleMinStartTime() {
        List<HotSellModel> sources = mTransfer.getDataSources();
        if (sources == null || sources.isEmpty()) {
            return -1;
        }

        // -1 means no value yet and is returned when nothing qualifies. Example: starts 700 and
        // 650 plus a type 5 item give 650, with the type 5 item skipped.
        long min = -1;
        for (HotSellModel data : sources) {
            BrandItem brandItem = data.getData();
            if (brandItem == null) {
                continue;
            }
            long startTime = -1;
            if ((brandItem.type == 3 || brandItem.type == 10) && brandItem.adInfo != null) {
                startTime = brandItem.adInfo.startTime;
            } else if (brandItem.type == 0 || brandItem.type == 1) {
                startTime = brandItem.brandInfo.startTime;
            } else { // 资源位
                continue;
            }
            if (min == -1 || min > startTime) {
                min = startTime;
            }
        }
        return min;
    }

    /**
     * 寄售最早闭场时间
     */
    private long onsaleMinStartTime() {
        List<HotSellModel> sources = mTransfer.getDataSources();
        if (sources == null || sources.isEmpty()) {
            return -1;
        }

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
