/*
 * Throttles requests in two ways: a request waits until a minimum time has passed since the last
 * successful update, and also until a Fibonacci-growing backoff, capped at a maximum, has passed
 * since the last request. Callers call onRequest when they send a request and onUpdate when one
 * succeeds, and ask canRequest before sending. All times are milliseconds from
 * SystemClock.elapsedRealtime.
 */
package com.lanvavik.watchfaces.common.util;

import android.os.SystemClock;

public class RequestRateLimiter {

    /**
     * A minimum update interval equal to this makes canRequest always false; a maximum retry
     * interval equal to it makes the capped backoff -1, so the backoff check always passes.
     */
    public static final long UNKNOWN_INTERVAL = -1;

    private long mMinimumUpdateInterval = UNKNOWN_INTERVAL;
    private long mMaximumRetryInterval = UNKNOWN_INTERVAL;

    /**
     * Both start at 0, so the first checks measure time since boot.
     */
    private long mLastUpdateTime = 0;
    private long mLastRequestTime = 0;

    /**
     * Counts requests since the last successful update; onRequest increments it and onUpdate
     * zeroes it.
     */
    private int mCurrentRetryAttempt = 0;

    private String mDebugTag = "RateLimiter";


    public RequestRateLimiter(
            final long minimumUpdateInterval,
            final long maximumRetryInterval) {
        mMinimumUpdateInterval = minimumUpdateInterval;
        mMaximumRetryInterval = maximumRetryInterval;
        mCurrentRetryAttempt = 0;
    }


    public RequestRateLimiter(
            final long minimumUpdateInterval,
            final long maximumRetryInterval,
            final String debugTag) {
        mMinimumUpdateInterval = minimumUpdateInterval;
        mMaximumRetryInterval = maximumRetryInterval;
        mDebugTag = debugTag + "Limiter";
        mCurrentRetryAttempt = 0;
    }


    public String getDebugTag() {
        return mDebugTag;
    }


    private static long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }


    public static long fibonacci(int fibIndex) {

        // Base case.
        if (fibIndex <= 1) {
            return fibIndex;
        }

        // Recursive step.
        return fibonacci(fibIndex - 1) + fibonacci(fibIndex - 2);
    }


    /**
     * Attempt 0 and attempt 1 both give 1 minute; attempt 4 gives fibonacci(4) = 3 minutes.
     */
    private static long getRetryIntervalMinutes(int retryAttempt) {

        // first time is just 1 minute
        if (retryAttempt <= 0) {
            return 1;
        }

        // back off by the fibonacci sequence: 1, 1, 2, 3, 5... minutes between retries
        return fibonacci(retryAttempt);
    }


    public void onUpdate() {
        LogHelper.d(mDebugTag, String.format("onUpdate"));
        mCurrentRetryAttempt = 0;
        mLastUpdateTime = getCurrentTime();
    }


    /**
     * Incrementing here lengthens the interval the next canRequest uses: after a third unanswered
     * request the wait is fibonacci(3) = 2 minutes.
     */
    public void onRequest() {
        mCurrentRetryAttempt++;
        LogHelper.d(mDebugTag, String.format("onRequest: attempt #%d", mCurrentRetryAttempt));
        mLastRequestTime = getCurrentTime();
    }


    public boolean canRequest() {
        // Converts minutes to milliseconds and caps by the maximum, so mMaximumRetryInterval must
        // be in milliseconds; for example attempt 5 gives 5 minutes = 300000 ms, cut to 120000 if
        // the maximum is 120000.
        long retryInterval = Math.min(mMaximumRetryInterval, getRetryIntervalMinutes(mCurrentRetryAttempt) * 60 * 1000);
        LogHelper.d(mDebugTag, String.format("Checking if can request w/ interval %d", retryInterval));

        long currentTime = getCurrentTime();

        // Both conditions must hold, and both comparisons are strict, so an elapsed time exactly
        // equal to an interval is still refused.
        if (mMinimumUpdateInterval != UNKNOWN_INTERVAL && currentTime - mLastUpdateTime > mMinimumUpdateInterval) {
            if (currentTime - mLastRequestTime > retryInterval) {
                LogHelper.d(mDebugTag, String.format("Can request"));
                return true;
            } else {
                LogHelper.d(mDebugTag, String.format("Cannot request, retry not allowed: %d <= %d", currentTime - mLastRequestTime, retryInterval));
            }

        } else {
            LogHelper.d(mDebugTag, String.format("Cannot request, update not allowed: %d <= %d", currentTime - mLastUpdateTime, mMinimumUpdateInterval));
        }

        return false;
    }
}
