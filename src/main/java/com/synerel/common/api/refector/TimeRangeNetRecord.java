package com.synerel.common.api.refector;

import com.synerel.sdk.log.MyLog;

import java.util.Arrays;

/**
 * Time-keyed store, newest first. keys[0] is the newest time and keys[size - 1] the oldest.
 * Entries older than timeRange before now are dropped on each put.
 */
public class TimeRangeNetRecord<E> {
    private static final Class TAG = TimeRangeNetRecord.class;
    /**
     * The maximum size of array to allocate.
     * Some VMs reserve some header words in an array.
     * Attempts to allocate larger arrays may result in
     * OutOfMemoryError: Requested array size exceeds VM limit
     */
    private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;

    /**
     * Creates a new TimeRangeNetRecord using the given timeRange.
     *
     * @param timeRange Milliseconds of the maximum time
     *                  range of the cache
     */
    public TimeRangeNetRecord(int timeRange) {
        this.timeRange = timeRange;
        // Starts with 30 slots and grows by half each time it fills.
        keys = new long[30];
        values = new Object[30];
    }

    public TimeRangeNetRecord() {
        // Default window of one day: 24 * 60 * 60 * 1000 = 86400000 ms.
        this(24 * 60 * 60 * 1000);
    }

    private long[] keys;

    private Object[] values;

    /**
     * Newest and oldest stored keys
     */
    private long maxTime;
    private long minTime;

    private int timeRange;  //default one day
    /**
     * The number of records currently stored.
     */
    private int size;

    /**
     * Flushes the cache, emptying it completely.
     */
    public final void evictAll() {
        // A limit of -1 is at or below zero, which takes the full reset path.
        trimToSize(-1);
    }

    /**
     * Sets the value of a key (time) to a value. If an entry already exists for the specified
     * key it will be overwritten.
     *
     * @param key long: A time key.
     * @param value E: The value for the key.
     */
    public synchronized void put(long key, E value) {
        if (size == 0) {
            maxTime = key;
            minTime = key;
        } else if (key > maxTime()) {
            maxTime = key;
        } else if (key < minTime()) {
            minTime = key;
        }

        // A non-negative result is an existing index for an equal key. A negative result encodes
        // the insertion point, keeping descending order.
        int index = binarySearch(keys, size, key);

        if (index >= 0) {
            if(keys[index] == 0) {
                keys[index] = key;
                values[index] = value;
            } else {
                ensureCapacity(size+1);
                insert(keys, size, index, key);
                insert(values, size, index, value);
                size++;
            }

        } else {
            int i = ~index; // ~index ：相当于 - (index+1)
            ensureCapacity(size+1);
            insert(keys, size, i, key);
            insert(values, size, i, value);
            size++;
        }

        // Trimming runs after every insert, against the current wall-clock time rather than the
        // inserted key.
        trimToLimited();
    }

    private synchronized void trimToLimited() {
        long currentTimestamp = System.currentTimeMillis();
        trimToSize(currentTimestamp - timeRange);
    }

    /**
     * 删除 小于 limitedTime 限定的时间的 数据
     */
    private synchronized void trimToSize(long limitedTime) {
        // A limit of zero or less clears everything.
        if(limitedTime <= 0) {
            reset();
            MyLog.debug(TAG, "trimToSize limitedTime: " + limitedTime + " trim to zero");
        } else if( limitedTime > maxTime() || minTime() < limitedTime ){

            int removeSpeed = 0;
            int numMoved = 0;
            // Because keys are descending, every key below the limit sits at the tail. Shrinking
            // size by their count drops exactly those entries.
            for(int i = size-1; i>=0; i--) {
                if(keys[i] < limitedTime) { //数量
                    numMoved ++;
                }
            }

            size -= numMoved;
            if(size > 0) {
                // After trimming, the newest key is at the front and the oldest is at the new
                // tail.
                maxTime = keys[0];
                minTime = keys[size - 1];
            } else {
                maxTime = 0;
                minTime = 0;
            }

            MyLog.debug(TAG, "trimToSize limitedTime: " + limitedTime
                    + " numMoved: " + numMoved
                    + " removeSpeed: " + removeSpeed
                    + " maxTime: " + maxTime
                    + " minTime: " + minTime);
        }
    }


    /**
     * Index 0 is the newest entry. The bound is checked against size rather than array length,
     * since slots past size may hold stale data.
     */
    public E get(int index) {
        if (index >= size)
            throw new IndexOutOfBoundsException(outOfBoundsMsg(index));
        return (E) values[index];
    }

    private String outOfBoundsMsg(int index) {
        return "Index: "+index+", Size: "+size;
    }

    private synchronized void reset() {
        size = 0;
        maxTime = 0;
        minTime = 0;
    }

    /**
     * Returns the number of records currently stored.
     */
    public final synchronized int size() {
        return size;
    }

    public final synchronized long maxTime() {
        return maxTime;
    }

    public final synchronized long minTime() {
        return minTime;
    }

    /**
     * Binary search over a descending array. Returns the match index, or ~insertionPoint. For
     * example, with keys [9, 5, 2], searching 4 returns ~2.
     */
    private static int binarySearch(long[] array, int size, long value) {
        // keys are kept in descending order
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // An unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];

            if (midVal > value) {
                lo = mid + 1;
            } else if (midVal < value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    private void insert(Object[] array, int size, int location, Object value) {
        System.arraycopy(array, location, array, location + 1, size - location);
        array[location] = value;
    }

    private void insert(long[] array, int size, int location, long value) {
        System.arraycopy(array, location, array, location + 1, size - location);
        array[location] = value;
    }

    private void ensureCapacity(int minCapacity) {
        if (minCapacity - keys.length > 0)
            grow(minCapacity);
    }

    /**
     * Growth is 1.5x, e.g. 30 -> 45. Both arrays are resized together so keys and values keep the
     * same indices.
     */
    private void grow(int minCapacity) {
        // overflow-conscious code
        int oldCapacity = keys.length;
        int newCapacity = oldCapacity + (oldCapacity >> 1);
        if (newCapacity - minCapacity < 0)
            newCapacity = minCapacity;
        if (newCapacity - MAX_ARRAY_SIZE > 0)
            newCapacity = hugeCapacity(minCapacity);
        keys = Arrays.copyOf(keys, newCapacity);
        values = Arrays.copyOf(values, newCapacity);
    }
    private static int hugeCapacity(int minCapacity) {
        if (minCapacity < 0) // overflow
            throw new OutOfMemoryError();
        return (minCapacity > MAX_ARRAY_SIZE) ?
                Integer.MAX_VALUE :
                MAX_ARRAY_SIZE;
    }

    @Override
    public String toString() {
        return "TimeRangeNetRecord{" +
                "keys=" + Arrays.toString(keys) +
                ", values=" + Arrays.toString(values) +
                ", maxTime=" + maxTime +
                ", minTime=" + minTime +
                ", timeRange=" + timeRange +
                ", size=" + size +
                '}';
    }
}
