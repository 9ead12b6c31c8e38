/*
 * Stand-in for Google Play services (see README, "Stand-ins"): a device of the data layer.
 */
package com.google.android.gms.wearable;

public final class Node {

    private final String mId;

    Node(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
