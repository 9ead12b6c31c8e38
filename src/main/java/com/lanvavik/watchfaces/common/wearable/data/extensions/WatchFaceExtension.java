package com.lanvavik.watchfaces.common.wearable.data.extensions;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * A part a watch face adds to itself through its {@link WatchFaceExtensionDispatcher}.
 */
public interface WatchFaceExtension {

    /**
     * Called with the connected client, in the order the extensions were added.
     */
    void onWearableAPIConnected(GoogleApiClient googleApiClient);

    void onDestroy();
}
