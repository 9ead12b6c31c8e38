/*
 * Stand-in for Google Play services (see README, "Stand-ins"): a stored item, at
 * wear://<node id><path>, holding a DataMap's bytes.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public final class DataItem {

    private final Uri mUri;
    private final byte[] mData;

    DataItem(Uri uri, byte[] data) {
        mUri = uri;
        mData = data;
    }

    public Uri getUri() {
        return mUri;
    }

    public byte[] getData() {
        return mData;
    }
}
