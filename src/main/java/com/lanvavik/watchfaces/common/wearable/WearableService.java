/*
 * Background listener that receives wearable data changes and messages and routes each one by its
 * path to the handlers registered in onCreate. Until the WearableAPIHelper reports a connection,
 * events are held in two maps keyed by path, so only the latest event for each path is kept; on
 * connection they are replayed and cleared. After that, events go straight to dispatch. Message
 * bytes are parsed into a DataMap before a handler sees them, and every handler receives the
 * helper so it can reply.
 */
package com.lanvavik.watchfaces.common.wearable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.lanvavik.clockwise.common.DataChangedHandler;
import com.lanvavik.clockwise.common.MessageReceivedHandler;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.common.wearable.config.CompanionConfigMessageReceivedHandler;
import com.lanvavik.watchfaces.common.wearable.config.legacy.CompanionConfigChangedHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WearableService extends WearableListenerService {

    /**
     * Handlers are registered only in onCreate. Dispatch calls every handler whose supported paths
     * include the event path, in list order.
     */
    protected final List<DataChangedHandler> mDataHandlers = new ArrayList<>();

    protected final List<MessageReceivedHandler> mMessageHandlers = new ArrayList<>();

    protected WearableAPIHelper mWearableAPIHelper;

    /**
     * This is set true on the first connection. The suspension and failure callbacks leave it and
     * the queues unchanged.
     */
    private boolean mIsWearableAPIConnected = false;
    /**
     * Keyed by path: if two events arrive on one path before connecting, only the second is
     * replayed.
     */
    private final HashMap<String, DataEvent> mUnDispatchedDataEvents = new HashMap<>();
    private final HashMap<String, MessageEvent> mUnDispatchedMessageEvents = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();

        mDataHandlers.add(new CompanionConfigChangedHandler(this));

        mMessageHandlers.add(new CompanionConfigMessageReceivedHandler(this));

        mWearableAPIHelper = new WearableAPIHelper(this, new WearableAPIHelper.WearableAPIHelperListener() {
            @Override
            public void onWearableAPIConnected(GoogleApiClient googleApiClient) {
                mIsWearableAPIConnected = true;
                // Queued events are removed after replay, so a later reconnect does not dispatch
                // them again.
                for (String path : mUnDispatchedDataEvents.keySet()) {
                    dispatchDataChangedEvent(path, mUnDispatchedDataEvents.get(path));
                }
                mUnDispatchedDataEvents.clear();
                for (String path : mUnDispatchedMessageEvents.keySet()) {
                    dispatchMessageReceivedEvent(path, mUnDispatchedMessageEvents.get(path));
                }
                mUnDispatchedMessageEvents.clear();
            }

            @Override
            public void onWearableAPIConnectionSuspended(int reason) {

            }

            @Override
            public void onWearableAPIConnectionFailed(ConnectionResult result) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // The helper is shut down before the base service is destroyed.
        mWearableAPIHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // Frozen copies are taken so that queued events stay usable after this callback's buffer
        // is released.
        List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);
        for (DataEvent dataEvent : events) {
            String path = dataEvent.getDataItem().getUri().getPath();
            if (!mIsWearableAPIConnected) {
                mUnDispatchedDataEvents.put(path, dataEvent);
            } else {
                dispatchDataChangedEvent(path, dataEvent);
            }
        }
    }

    private void dispatchDataChangedEvent(String path, DataEvent dataEvent) {
        for(DataChangedHandler handler : mDataHandlers){
            // A path that matches no handler is dropped without notice.
            if(handler.getSupportedPaths().contains(path)) {
                handler.onDataChanged(path, dataEvent, mWearableAPIHelper);
            }
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        // Messages follow the same queue-until-connected rule as data events.
        if (!mIsWearableAPIConnected) {
            mUnDispatchedMessageEvents.put(path, messageEvent);
        } else {
            dispatchMessageReceivedEvent(path, messageEvent);
        }
    }

    private void dispatchMessageReceivedEvent(String path, MessageEvent messageEvent) {
        for (MessageReceivedHandler handler : mMessageHandlers) {
            if(handler.getSupportedPaths().contains(path)) {
                byte[] rawData = messageEvent.getData();
                // The bytes are parsed again for each matching handler, so each handler receives
                // its own DataMap.
                DataMap dataMap = DataMap.fromByteArray(rawData);
                handler.onMessageReceived(path, dataMap, mWearableAPIHelper);
            }
        }
    }
}
