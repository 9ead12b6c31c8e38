/*
 * Stand-in for Google Play services (see README, "Stand-ins"): the status of a call. The
 * in-process data layer's calls do not fail, and nothing here reads it.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {
}
