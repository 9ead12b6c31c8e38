/*
 * Stand-in for Google Play services (see README, "Stand-ins"): what to store at a path.
 */
package com.google.android.gms.wearable;

public final class PutDataRequest {

    private final String mPath;
    private byte[] mData;

    private PutDataRequest(String path) {
        mPath = path;
    }

    public static PutDataRequest create(String path) {
        return new PutDataRequest(path);
    }

    public PutDataRequest setData(byte[] data) {
        mData = data;
        return this;
    }

    String getPath() {
        return mPath;
    }

    byte[] getData() {
        return mData;
    }
}
