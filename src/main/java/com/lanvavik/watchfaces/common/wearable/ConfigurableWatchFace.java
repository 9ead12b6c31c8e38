/*
 * Base watch face that routes wearable connection, data and message callbacks to a dispatcher of
 * extensions, one for metrics and one for configuration. onCreate builds a WearableAPIHelper with
 * this object as its listener and then registers both extensions, so the helper's connection
 * callbacks arrive here and are forwarded to the dispatcher. The configuration extension receives
 * this object as its ConfigChangeResponder, so subclasses override the two empty
 * onWatchFaceConfigChanged methods to react to new settings. The helper methods look up one
 * extension by class and log any NullPointerException instead of throwing it.
 */
package com.lanvavik.watchfaces.common.wearable;

import android.content.SharedPreferences;
import android.support.annotation.CallSuper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.clockwise.wearable.ConnectedWatchFace;
import com.lanvavik.watchfaces.common.wearable.data.extensions.ConfigWatchFaceExtension;
import com.lanvavik.watchfaces.common.wearable.data.extensions.MetricsWatchFaceExtension;
import com.lanvavik.watchfaces.common.wearable.data.extensions.WatchFaceExtensionDispatcher;

/**
 * Specializes the ConnectedWatchFace to ease creating watchfaces that utilize a companion configuration controller.
 * Also adds support for the uses of WatchFaceExtension.
 */
public abstract class ConfigurableWatchFace extends ConnectedWatchFace
        implements WearableAPIHelper.WearableAPIHelperListener, ConfigChangeResponder {
    private static final String TAG = ConfigurableWatchFace.class.getSimpleName();

    protected WatchFaceExtensionDispatcher mExtensionDispatcher;
    protected WearableAPIHelper mWearableAPIHelper;

    @CallSuper
    @Override
    public void onCreate() {
        super.onCreate();

        // The helper must exist before the extensions, because both extensions take it in their
        // constructors.
        mWearableAPIHelper = new WearableAPIHelper(this, this);

        // The runtime subclass name, not ConfigurableWatchFace, goes to the metrics extension, so
        // each concrete watch face reports under its own name.
        String watchFaceName = this.getClass().getSimpleName();
        mExtensionDispatcher = new WatchFaceExtensionDispatcher();
        mExtensionDispatcher.addExtension(new MetricsWatchFaceExtension(this, mWearableAPIHelper, watchFaceName, getWatchShape()));
        mExtensionDispatcher.addExtension(new ConfigWatchFaceExtension(this, mWearableAPIHelper, this));
    }

    public WatchFaceExtensionDispatcher getExtensions() {
        return mExtensionDispatcher;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that follows an unfinished onCreate. The dispatcher is
        // torn down before the helper that its extensions were built with.
        if (mExtensionDispatcher != null) {
            mExtensionDispatcher.onDestroy();
        }
        if (mWearableAPIHelper != null) {
            mWearableAPIHelper.onDestroy();
        }
    }

    @Override
    protected void onLayoutCompleted() {
        super.onLayoutCompleted();
        // Layout completion is forwarded only to the configuration extension. A
        // NullPointerException, such as one from a null dispatcher, is logged and ignored.
        try {
            mExtensionDispatcher.get(ConfigWatchFaceExtension.class).onLayoutCompleted();
        } catch (NullPointerException npe) {
            Log.w(TAG, String.format("Caught exception in onLayoutCompleted: %s", npe));
        }
    }

    /**
     * This default is empty. The configuration extension calls these methods through the
     * ConfigChangeResponder reference given in onCreate, and subclasses override them.
     */
    @Override
    public void onWatchFaceConfigChanged(SharedPreferences configPrefs, String key) {

    }

    @Override
    public void onWatchFaceConfigChanged(DataMap freshConfigKeys) {

    }

    /**
     * This is reached through the helper, since onCreate registered this object as the helper's
     * listener.
     */
    @Override
    public void onWearableAPIConnected(GoogleApiClient googleApiClient) {
        if (mExtensionDispatcher != null) {
            mExtensionDispatcher.onConnected(googleApiClient);
        }
    }

    @Override
    public void onWearableAPIConnectionSuspended(int reason) {
        if (mExtensionDispatcher != null) {
            mExtensionDispatcher.onConnectionSuspended(reason);
        }
    }

    @Override
    public void onWearableAPIConnectionFailed(ConnectionResult result) {
        if (mExtensionDispatcher != null) {
            mExtensionDispatcher.onConnectionFailed(result);
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        if(mExtensionDispatcher != null) {
            mExtensionDispatcher.onDataChanged(dataEvents);
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (mExtensionDispatcher != null){
            mExtensionDispatcher.onMessageReceived(messageEvent);
        }
    }

    /**
     * The DataMap is handed to the configuration extension, and nothing is pushed if the lookup
     * throws.
     */
    public void pushConfigurationChange(DataMap dataMap) {
        try {
            mExtensionDispatcher.get(ConfigWatchFaceExtension.class).pushConfigurationChange(dataMap);
        } catch (NullPointerException npe) {
            Log.w(TAG, String.format("Caught exception in pushConfigurationChange: %s", npe));
        }
    }

    public String getMetricSessionId() {
        // This value is returned as-is when the dispatcher or the metrics extension lookup throws
        // a NullPointerException.
        String result = "UNKNOWN";
        try {
            result = mExtensionDispatcher.get(MetricsWatchFaceExtension.class).getMetricSessionId();
        } catch (NullPointerException npe) {
            Log.w(TAG, String.format("Caught exception in getMetricSessionId: %s", npe));
        }
        return result;
    }

    protected void addMetricsLoadedEvent(DataMap configDataMap) {
        try {
            mExtensionDispatcher.get(MetricsWatchFaceExtension.class).addMetricsLoadedEvent(configDataMap);
        } catch (NullPointerException npe) {
            Log.w(TAG, String.format("Caught exception in addMetricsLoadedEvent: %s", npe));
        }
    }
}
