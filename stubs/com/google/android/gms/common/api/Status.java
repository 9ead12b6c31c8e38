/*
 * Stand-in for Google Play services (see README, "Stand-ins"): a call's status code, 0 for
 * success.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {

    public static final int SUCCESS = 0;
    /** A message was sent to a node that is not connected. */
    public static final int TARGET_NODE_NOT_CONNECTED = 4000;

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public boolean isSuccess() {
        return mStatusCode == SUCCESS;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
