/*
 * Stand-in for Google Play services (see README, "Stand-ins"): data items of the in-process data
 * layer.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public final class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public static final class DataItemResult implements Result {
        private final DataItem mDataItem;

        DataItemResult(DataItem dataItem) {
            mDataItem = dataItem;
        }

        /** Null when no item is stored at the uri asked for. */
        public DataItem getDataItem() {
            return mDataItem;
        }
    }

    DataApi() {
    }

    /**
     * Stores the item only in this application's in-process layer, whereas Play services also
     * syncs it to other nodes.
     */
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        return new PendingResult<>(new DataItemResult(DataLayer.of(client).putItem(request.getPath(), request.getData())));
    }

    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        return new PendingResult<>(new DataItemResult(DataLayer.of(client).getItem(uri)));
    }

    public void addListener(GoogleApiClient client, DataListener listener) {
        DataLayer layer = DataLayer.of(client);
        layer.add(client, layer.mDataListeners, listener);
    }
}
