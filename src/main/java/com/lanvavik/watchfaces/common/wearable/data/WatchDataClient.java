package com.lanvavik.watchfaces.common.wearable.data;

import android.content.Context;

import com.lanvavik.clockwise.common.permissions.PermissionRequestItem;
import com.lanvavik.clockwise.wearable.permissions.PermissionsRequest;

import java.util.List;

/**
 * A WatchDataClient is responsible for making data requests to the companion and observing
 * data that is passed back.
 */
public abstract class WatchDataClient {

    /**
     * Implementations should provide the permissions, if any, which the client requires
     * on the companion.
     */
    public abstract List<String> getRequiredCompanionPermissions();

    /**
     * Implementations should provide the necessary {@link android.Manifest.permission}, if any,
     * which is required on the wearable by the client.
     */
    public abstract List<String> getRequiredWearablePermissions();

    /**
     * Default does nothing; subclasses override to release their resources.
     */
    public void onDestroy() {
        // noop
    }

    /**
     * Builds one request item per permission, wearable ones first and then companion ones, each
     * with a single permission.
     */
    protected PermissionsRequest createSilentPermissionsRequest(Context context) {
        PermissionsRequest request = new PermissionsRequest();
        request.setContext(context);
        request.setRequestSilently(true);
        // A null list means no permissions on that side and is skipped; each getter is called
        // twice, so it should return the same list both times.
        if (getRequiredWearablePermissions() != null) {
            for (String permission : getRequiredWearablePermissions()) {
                PermissionRequestItem item = new PermissionRequestItem();
                item.setIsWearable(true);
                item.getPermissions().add(permission);
                request.getRequestItems().add(item);
            }
        }
        if (getRequiredCompanionPermissions() != null) {
            for (String permission : getRequiredCompanionPermissions()) {
                PermissionRequestItem item = new PermissionRequestItem();
                item.setIsWearable(false);
                item.getPermissions().add(permission);
                request.getRequestItems().add(item);
            }
        }
        return request;
    }
}
