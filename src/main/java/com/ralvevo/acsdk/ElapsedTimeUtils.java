package com.ralvevo.acsdk;

import java.util.concurrent.TimeUnit;

public abstract class ElapsedTimeUtils {
    // converts the nanoTime difference, read in the given unit, to microseconds
    public static long elapsedSince(long start, TimeUnit unit) {
        // The difference is in nanoseconds regardless; passing anything but NANOSECONDS gives a
        // scaled wrong result.
        return unit.toMicros(System.nanoTime() - start);
    }
}
