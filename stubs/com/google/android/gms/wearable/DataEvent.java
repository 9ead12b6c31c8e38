/*
 * Stand-in for Google Play services (see README, "Stand-ins"): a data item was put.
 */
package com.google.android.gms.wearable;

/**
 * Has no getType(); every event here is a change.
 */
public final class DataEvent {

    private final DataItem mDataItem;

    DataEvent(DataItem dataItem) {
        mDataItem = dataItem;
    }

    public DataItem getDataItem() {
        return mDataItem;
    }
}
