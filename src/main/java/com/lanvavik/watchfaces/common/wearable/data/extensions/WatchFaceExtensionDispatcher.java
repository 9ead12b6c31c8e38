package com.lanvavik.watchfaces.common.wearable.data.extensions;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a watch face's connection and teardown on to its extensions.
 */
public class WatchFaceExtensionDispatcher {

    private final List<WatchFaceExtension> mExtensions = new ArrayList<>();

    public void addExtension(WatchFaceExtension extension) {
        // Extensions are kept in the order added; an extension added twice is called twice.
        mExtensions.add(extension);
    }

    public void onWearableAPIConnected(GoogleApiClient googleApiClient) {
        // An extension added after the connection does not hear of it.
        for (WatchFaceExtension extension : mExtensions) {
            extension.onWearableAPIConnected(googleApiClient);
        }
    }

    /**
     * Destroys the extensions and drops them.
     */
    public void onDestroy() {
        for (WatchFaceExtension extension : mExtensions) {
            extension.onDestroy();
        }
        // Cleared after the loop, so extensions are destroyed before they are dropped.
        mExtensions.clear();
    }
}
