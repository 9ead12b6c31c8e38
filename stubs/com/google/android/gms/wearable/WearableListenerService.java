/*
 * Stand-in for Google Play services (see README, "Stand-ins"). While an instance is alive
 * (created and not destroyed) it receives every data event and message of its application's
 * data layer. Play services would start it for them; nothing starts it here.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service implements DataApi.DataListener, MessageApi.MessageListener {

    @Override
    public void onCreate() {
        super.onCreate();
        DataLayer layer = DataLayer.of(this);
        layer.add(layer.mDataListeners, (DataApi.DataListener) this);
        layer.add(layer.mMessageListeners, (MessageApi.MessageListener) this);
    }

    @Override
    public void onDestroy() {
        DataLayer layer = DataLayer.of(this);
        layer.remove(layer.mDataListeners, (DataApi.DataListener) this);
        layer.remove(layer.mMessageListeners, (MessageApi.MessageListener) this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null here; Play services binds to the real service.
        return null;
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
