/*
 * Allows a fixed number of consecutive failures: each failure uses one retry and each success
 * restores the full count. For example, with a maximum of 3, canRetry is true after zero, one or
 * two failures and false after the third.
 */
package com.lanvavik.watchfaces.common.retry;

public class ClientRetryStrategy extends RetryStrategy {
    private static final String TAG = ClientRetryStrategy.class.getSimpleName();
    /**
     * Set to the maximum by the constructor, so a new strategy starts with every retry available.
     */
    private int mRetriesRemaining = 0;
    private int mMaxRetryCount = 0;


    public ClientRetryStrategy(int maxRetryCount) {
        mMaxRetryCount = maxRetryCount;
        initialize();
    }


    public int getMaxRetryCount() {
        return mMaxRetryCount;
    }


    public int getRetriesRemaining() {
        return mRetriesRemaining;
    }


    @Override
    public boolean canRetry() {
        return mRetriesRemaining > 0;
    }


    @Override
    public void handleFailure() {
        // Not clamped at zero; further failures drive it negative, and canRetry stays false.
        mRetriesRemaining--;
    }


    @Override
    public void handleSuccess() {
        initialize();
    }


    @Override
    public String toString() {
        return String.format("%d of %d retries remaining", mRetriesRemaining, mMaxRetryCount);
    }


    private void initialize() {
        mRetriesRemaining = mMaxRetryCount;
    }
}
