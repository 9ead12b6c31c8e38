/*
 * Receives updated watch data of type T and permission grant or denial outcomes.
 */
package com.lanvavik.watchfaces.common.wearable.data;

public interface WatchDataListener<T> {

    void onWatchDataUpdated(T data);
    void onPermissionGranted();
    void onPermissionDenied();
}
