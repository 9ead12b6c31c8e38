package com.lanvavik.clockwise.common;

import com.google.android.gms.wearable.DataEvent;

import java.util.List;

/**
 * Handles changes of the data items on its supported paths.
 */
public interface DataChangedHandler {

    /**
     * Called at most once per event for each handler, even when several of its supported paths
     * match.
     */
    void onDataChanged(String path, DataEvent dataEvent, WearableAPIHelper wearableAPIHelper);

    List<String> getSupportedPaths();
}
