/*
 * Base phone-side configuration screen for a watch face. onCreate reads the peer node id and the
 * watch face component from the launching intent and creates a WearableAPIHelper. Once the helper
 * connects, the config data item is fetched from a wear-scheme URI whose authority is the peer id
 * and passed to the subclass's onConfigurationChanged. Subclasses send edits back through
 * pushConfigurationChange, and the helper is released in onDestroy.
 */
package com.lanvavik.watchfaces.common.companion.config;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.support.wearable.companion.WatchFaceCompanionConfigActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.companion.common.R;

public abstract class CompanionConfigActivity extends Activity {

    private static final String TAG = CompanionConfigActivity.class.getSimpleName();
    private String mPeerId;

    private ComponentName mComponentName;

    private WearableAPIHelper mWearableAPIHelper;
    /**
     * Only a successful connection does anything; after suspension or failure no configuration is
     * loaded.
     */
    private WearableAPIHelper.WearableAPIHelperListener mWearableAPIHelperListener = new WearableAPIHelper.WearableAPIHelperListener() {

        @Override
        public void onWearableAPIConnected(GoogleApiClient googleApiClient) {
            refreshConfig();
        }

        @Override
        public void onWearableAPIConnectionSuspended(int reason) {
        }

        @Override
        public void onWearableAPIConnectionFailed(ConnectionResult connectionResult) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the intent lacks this extra, mPeerId stays null and refreshConfig does nothing.
        mPeerId = getIntent().getStringExtra(WatchFaceCompanionConfigActivity.EXTRA_PEER_ID);
        mComponentName = getIntent().getParcelableExtra(WatchFaceCompanionConfigActivity.EXTRA_WATCH_FACE_COMPONENT);

        mWearableAPIHelper = new WearableAPIHelper(this, mWearableAPIHelperListener);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a helper that was never created.
        if (mWearableAPIHelper != null) mWearableAPIHelper.onDestroy();

        super.onDestroy();
    }

    private void refreshConfig() {

        if (mPeerId != null) {

            // Setting the peer id as authority limits the lookup to the item that node wrote at
            // the config path.
            Uri configUri = new Uri.Builder()
                    .scheme("wear")
                    .path(getString(R.string.data_path_config))
                    .authority(mPeerId)
                    .build();

            mWearableAPIHelper.getDataItem(configUri, new ResultCallback<DataApi.DataItemResult>() {
                @Override
                public void onResult(DataApi.DataItemResult dataItem) {
                    // An unsuccessful result or a missing item is dropped without notice, so the
                    // subclass gets no initial configuration.
                    if (dataItem.getStatus().isSuccess()) {
                        if(dataItem.getDataItem() != null) {
                            DataMap dataMap = DataMapItem.fromDataItem(dataItem.getDataItem()).getDataMap();
                            onConfigurationChanged(dataMap);
                        }
                    }
                }
            });
        }
    }

    public void pushConfigurationChange(DataMap configDataMap) {
        // The config goes out as a message, serialized with DataMap.toByteArray, not as a data
        // item. It needs the helper built in onCreate.
        mWearableAPIHelper.putMessage(getString(R.string.data_path_config), configDataMap.toByteArray(), null);
    }

    /**
     * Called with the map stored in the peer's config data item once it has been fetched.
     */
    public abstract void onConfigurationChanged(DataMap configDataMap);

}
