/*
 * Base for config screens. On creation it builds a WearableAPIHelper with itself as listener, and
 * once the API connects it fetches the stored config and hands it to the subclass through
 * onConfigurationChanged. Subclasses push edits with pushConfigurationChange, which merges them
 * into the stored item rather than replacing it. The helper is released in onDestroy.
 */
package com.lanvavik.watchfaces.common.wearable.config;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.wearable.common.R;

/**
 * Base activity for config screens that read and write the config Data Map.
 */
public abstract class WearableConfigActivity
        extends Activity implements WearableAPIHelper.WearableAPIHelperListener {
    private static final String TAG = WearableConfigActivity.class.getSimpleName();

    private String mPeerId;
    private ComponentName mComponentName;

    private WearableAPIHelper mWearableAPIHelper;
    /**
     * Reused to do the merge-and-write for every pushed change.
     */
    private CompanionConfigMessageReceivedHandler mConfigMessageReceivedHandler;

    public WearableAPIHelper getWearableAPIHelper() {
        return mWearableAPIHelper;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from the launching intent and are null if the intent lacks them.
        mPeerId = getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID");
        mComponentName = getIntent().getParcelableExtra("android.support.wearable.watchface.extra.WATCH_FACE_COMPONENT");

        mWearableAPIHelper = new WearableAPIHelper(this, this);
        mConfigMessageReceivedHandler = new CompanionConfigMessageReceivedHandler(this);
    }

    @Override
    protected void onDestroy() {
        if (mWearableAPIHelper != null) {
            mWearableAPIHelper.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Retrieve the current config for your app
     */
    private void refreshConfig() {
        // This is asynchronous: the subclass callback runs only after the stored item at the
        // config path has been fetched.
        mWearableAPIHelper.getLocalDataItem(getString(R.string.data_path_config),
                new WearableAPIHelper.FetchDataMapCallback() {
                    @Override
                    public void onDataMapFetched(final DataMap config) {
                        onConfigurationChanged(config);
                    }
                });
    }

    /**
     * Push an updated configuration back to your app.
     */
    public void pushConfigurationChange(final DataMap configDataMap) {
        String path = getString(R.string.data_path_config);
        pushConfigurationChange(configDataMap, path);
    }

    /**
     * Push an updated configuration back to your app on a specific path.
     */
    public void pushConfigurationChange(final DataMap configDataMap,
                                        final String path) {
        // Goes through the same handler used for incoming messages, so a push runs the
        // fetch-merge-write cycle at the given path.
        mConfigMessageReceivedHandler.onMessageReceived(path, configDataMap, mWearableAPIHelper);
    }

    @Override
    public void onWearableAPIConnected(GoogleApiClient googleApiClient) {
        // Each connection reloads the config, so the UI is initialised only after connecting.
        refreshConfig();
    }

    @Override
    public void onWearableAPIConnectionSuspended(int reason) {

    }

    @Override
    public void onWearableAPIConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * This will be invoked after the Wearable API connects. Initialize your UI with the config
     * values.
     */
    public abstract void onConfigurationChanged(final DataMap config);
}
