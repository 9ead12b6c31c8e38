package com.lanvavik.clockwise.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Connects to the Wearable data layer as soon as it is made and tells its listener once the
 * local node is known; then it reads and writes this node's data items and sends messages.
 */
public class WearableAPIHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Its callbacks stop once onDestroy has run.
     */
    public interface WearableAPIHelperListener {
        void onWearableAPIConnected(GoogleApiClient googleApiClient);

        void onWearableAPIConnectionSuspended(int reason);

        void onWearableAPIConnectionFailed(ConnectionResult connectionResult);
    }

    public interface FetchDataMapCallback {
        /**
         * An empty DataMap when no item is stored at the path.
         */
        void onDataMapFetched(DataMap dataMap);
    }

    private final GoogleApiClient mGoogleApiClient;
    private WearableAPIHelperListener mListener;
    private String mLocalNodeId;

    /**
     * @param listener may be null when only reads and writes are wanted
     */
    public WearableAPIHelper(Context context, WearableAPIHelperListener listener) {
        mListener = listener;
        // Built and connected here, so every call after construction may go to a client that is
        // still connecting.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    /**
     * Null until the connection is made.
     */
    public String getLocalNodeId() {
        return mLocalNodeId;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The listener is told only after the local node id is set, so getLocalNodeId is non-null
        // from onWearableAPIConnected on.
        Wearable.NodeApi.getLocalNode(mGoogleApiClient).setResultCallback(new ResultCallback<NodeApi.GetLocalNodeResult>() {
            @Override
            public void onResult(NodeApi.GetLocalNodeResult result) {
                mLocalNodeId = result.getNode().getId();
                if (mListener != null) {
                    mListener.onWearableAPIConnected(mGoogleApiClient);
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (mListener != null) {
            mListener.onWearableAPIConnectionSuspended(cause);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (mListener != null) {
            mListener.onWearableAPIConnectionFailed(result);
        }
    }

    /**
     * Reads this node's item at the path.
     */
    public void getLocalDataItem(String path, final FetchDataMapCallback callback) {
        // A wear URI with this node as authority selects only the local copy of the item, not
        // other nodes' items at the same path.
        Uri uri = new Uri.Builder().scheme("wear").authority(mLocalNodeId).path(path).build();
        Wearable.DataApi.getDataItem(mGoogleApiClient, uri).setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(DataApi.DataItemResult result) {
                // A missing item gives an empty DataMap, so the callback never gets null.
                callback.onDataMapFetched(result.getDataItem() != null
                        ? DataMapItem.fromDataItem(result.getDataItem()).getDataMap()
                        : new DataMap());
            }
        });
    }

    /**
     * Stores the DataMap as this node's item at the path.
     *
     * @param callback may be null
     */
    public void putDataMap(String path, DataMap dataMap, ResultCallback<DataApi.DataItemResult> callback) {
        // The item's data is replaced whole; keys left out of dataMap are gone from it.
        PutDataRequest request = PutDataRequest.create(path).setData(dataMap.toByteArray());
        PendingResult<DataApi.DataItemResult> result = Wearable.DataApi.putDataItem(mGoogleApiClient, request);
        if (callback != null) {
            result.setResultCallback(callback);
        }
    }

    /**
     * @param callback may be null
     */
    public void putMessageToNode(String nodeId, String path, byte[] data, ResultCallback<MessageApi.SendMessageResult> callback) {
        PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient, nodeId, path, data);
        if (callback != null) {
            result.setResultCallback(callback);
        }
    }

    /**
     * Disconnects; the listener hears nothing more.
     */
    public void onDestroy() {
        // Cleared first, so a result arriving during or after the disconnect reaches no listener.
        mListener = null;
        mGoogleApiClient.disconnect();
    }
}
