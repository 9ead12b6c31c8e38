/*
 * Contract for tracking failures and successes to decide whether retrying is allowed.
 */
package com.lanvavik.watchfaces.common.retry;

public abstract class RetryStrategy {

    public abstract boolean canRetry();

    public abstract void handleFailure();

    public abstract void handleSuccess();
}
