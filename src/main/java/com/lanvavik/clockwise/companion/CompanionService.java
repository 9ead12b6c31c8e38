package com.lanvavik.clockwise.companion;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.lanvavik.clockwise.common.DataChangedHandler;
import com.lanvavik.clockwise.common.MessageReceivedHandler;
import com.lanvavik.clockwise.common.WearableAPIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's listener for what the watch sends. A data change goes to each handler with a
 * supported path that the item's path starts with, since items such as metrics carry more after
 * their path; a message goes to each handler that supports its exact path.
 */
public class CompanionService extends WearableListenerService {

    protected final List<DataChangedHandler> mDataChangedHandlers = new ArrayList<>();

    protected final List<MessageReceivedHandler> mMessageReceivedHandlers = new ArrayList<>();

    private WearableAPIHelper mWearableAPIHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // No listener: the helper only serves the reads and writes the handlers make.
        mWearableAPIHelper = new WearableAPIHelper(this, null);
    }

    @Override
    public void onDestroy() {
        // The helper is shut before the service itself is torn down.
        mWearableAPIHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataEvent dataEvent : dataEvents) {
            String path = dataEvent.getDataItem().getUri().getPath();
            for (DataChangedHandler handler : mDataChangedHandlers) {
                for (String supportedPath : handler.getSupportedPaths()) {
                    if (path.startsWith(supportedPath)) {
                        handler.onDataChanged(path, dataEvent, mWearableAPIHelper);
                        // Stops at the first matching path, so a handler sees each event at most
                        // once.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        for (MessageReceivedHandler handler : mMessageReceivedHandlers) {
            if (handler.getSupportedPaths().contains(path)) {
                // The payload must be a serialized DataMap; it is decoded again for each matching
                // handler.
                handler.onMessageReceived(path, DataMap.fromByteArray(messageEvent.getData()), mWearableAPIHelper);
            }
        }
    }
}
