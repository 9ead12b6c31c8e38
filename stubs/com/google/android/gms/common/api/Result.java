/*
 * Stand-in for Google Play services (see README, "Stand-ins"): the outcome of an API call.
 */
package com.google.android.gms.common.api;

/**
 * Has no getStatus(), unlike Play services' Result.
 */
public interface Result {
}
