/*
 * Stand-in for Google Play services (see README, "Stand-ins"): the outcome of a failed
 * connection. The in-process data layer never fails to connect, so none is made here.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
