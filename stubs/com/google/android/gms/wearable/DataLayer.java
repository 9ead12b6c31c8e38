/*
 * Stand-in for Google Play services (see README, "Stand-ins"): the data layer of one
 * application, kept in its process. It is one node; its items are kept per uri. Putting an item
 * delivers a data event, and sending a message to this node delivers the message, to every
 * listener and every live listener service, later, on the main thread.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

final class DataLayer {

    private static final Map<Context, DataLayer> sLayers = new WeakHashMap<>();

    private final String mNodeId = String.format(Locale.US, "%08x", new Random().nextInt());
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Uri, DataItem> mItems = new HashMap<>();
    /** Changed only through add and remove, under this layer's lock. */
    final List<DataApi.DataListener> mDataListeners = new ArrayList<>();
    final List<MessageApi.MessageListener> mMessageListeners = new ArrayList<>();

    static DataLayer of(GoogleApiClient client) {
        return of(client.getContext());
    }

    static synchronized DataLayer of(Context context) {
        Context application = context.getApplicationContext();
        DataLayer layer = sLayers.get(application);
        if (layer == null) {
            layer = new DataLayer();
            sLayers.put(application, layer);
        }
        return layer;
    }

    String getNodeId() {
        return mNodeId;
    }

    synchronized DataItem getItem(Uri uri) {
        return mItems.get(uri);
    }

    DataItem putItem(String path, byte[] data) {
        Uri uri = new Uri.Builder().scheme("wear").authority(mNodeId).path(path).build();
        final DataItem item = new DataItem(uri, data);
        synchronized (this) {
            mItems.put(uri, item);
        }
        // An event is posted even for unchanged bytes, unlike Play services, which reports only
        // real changes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataApi.DataListener listener : listeners(mDataListeners)) {
                    // Each listener gets its own one-event buffer here; Play services can batch
                    // several events in one.
                    listener.onDataChanged(new DataEventBuffer(new DataEvent(item)));
                }
            }
        });
        return item;
    }

    /** Drops a message to another node than this one: no other node is connected. */
    void sendMessage(String nodeId, final String path, final byte[] data) {
        if (!mNodeId.equals(nodeId)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageApi.MessageListener listener : listeners(mMessageListeners)) {
                    listener.onMessageReceived(new MessageEvent(path, data));
                }
            }
        });
    }

    private synchronized <T> List<T> listeners(List<T> listeners) {
        return new ArrayList<>(listeners);
    }

    synchronized <T> void add(List<T> listeners, T listener) {
        listeners.add(listener);
    }

    synchronized <T> void remove(List<T> listeners, T listener) {
        listeners.remove(listener);
    }

    /** Adds a listener until it is removed or its client disconnects. */
    <T> void add(GoogleApiClient client, final List<T> listeners, final T listener) {
        add(listeners, listener);
        client.onDisconnect(new Runnable() {
            @Override
            public void run() {
                remove(listeners, listener);
            }
        });
    }
}
