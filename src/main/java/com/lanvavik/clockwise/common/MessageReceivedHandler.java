package com.lanvavik.clockwise.common;

import com.google.android.gms.wearable.DataMap;

import java.util.List;

/**
 * Handles the messages sent on its supported paths; the message's payload comes as a DataMap.
 */
public interface MessageReceivedHandler {

    /**
     * Each matching handler gets its own DataMap, decoded afresh from the message bytes.
     */
    void onMessageReceived(String path, DataMap data, WearableAPIHelper wearableAPIHelper);

    List<String> getSupportedPaths();
}
