/*
 * Stand-in for Google Play services (see README, "Stand-ins"): receives a call's result on the
 * main thread.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
