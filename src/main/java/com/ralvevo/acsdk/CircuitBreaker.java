/*
 * Gates work with a three-state breaker whose state, counters and timestamps are static and shared
 * by all callers. Callers ask allowRequest before an attempt and call recordFailure when it fails;
 * both hold lock, so each state change and its counter update happen together. Closed lets
 * everything through until 15 failures are recorded, then opens; open refuses requests until five
 * minutes pass since it opened or last failed, then becomes half-open; half-open lets a few probes
 * through, and any failure or an extra request reopens it.
 */
package com.ralvevo.acsdk;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.NoWhenBranchMatchedException;

public abstract class CircuitBreaker {
    public static final AtomicInteger consecutiveFailures = new AtomicInteger(0);
    public static final Object lock = new Object();
    public static volatile CircuitStatus state = CircuitStatus.CLOSED;
    public static volatile int failureCount;
    public static volatile long lastOpenTimeMillis;
    public static volatile int halfOpenProbeCount;

    private static final int failureThreshold = 15;
    /**
     * Five minutes, compared against System.currentTimeMillis, so a change to the device clock
     * changes the effective wait.
     */
    private static final long openTimeoutMs = 300000L;
    private static final int halfOpenMaxAttempts = 2;

    public static boolean allowRequest() {
        boolean allowed;
        synchronized (lock) {
            int stateOrdinal = state.ordinal();
            allowed = true;
            if (stateOrdinal != 0) {
                if (stateOrdinal == 1) {
                    // open: switch to half-open once the timeout has passed
                    if (System.currentTimeMillis() - lastOpenTimeMillis > openTimeoutMs) {
                        state = CircuitStatus.HALF_OPEN;
                        // Clearing the probe count gives each half-open period its own allowance
                        // of probes.
                        halfOpenProbeCount = 0;
                    } else {
                        System.currentTimeMillis();
                        allowed = false;
                    }
                } else if (stateOrdinal == 2) {
                    // Example: the request that turns open into half-open passes without counting,
                    // the next two pass with the count at 1 and 2, and the fourth is refused and
                    // reopens the breaker with a fresh timestamp.
                    if (halfOpenProbeCount < halfOpenMaxAttempts) {
                        halfOpenProbeCount++;
                    } else {
                        state = CircuitStatus.OPEN;
                        lastOpenTimeMillis = System.currentTimeMillis();
                        allowed = false;
                    }
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            }
        }
        return allowed;
    }

    public static void recordFailure() {
        synchronized (lock) {
            int stateOrdinal = state.ordinal();
            if (stateOrdinal == 0) {
                failureCount++;
                // Example: with failureThreshold 15, the fifteenth failure recorded while closed
                // opens the breaker and starts the five-minute wait.
                if (failureCount >= failureThreshold) {
                    state = CircuitStatus.OPEN;
                    lastOpenTimeMillis = System.currentTimeMillis();
                }
            } else if (stateOrdinal == 1) {
                // A failure reported while open moves the timestamp forward, restarting the full
                // wait.
                lastOpenTimeMillis = System.currentTimeMillis();
            } else if (stateOrdinal == 2) {
                // A single failed probe is enough to reopen the breaker.
                state = CircuitStatus.OPEN;
                lastOpenTimeMillis = System.currentTimeMillis();
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
    }
}
