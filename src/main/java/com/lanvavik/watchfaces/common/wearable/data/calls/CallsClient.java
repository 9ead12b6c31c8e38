/*
 * Asks the paired phone for missed-call data and reports it to a listener through one CallsModel.
 * A request first passes the rate limiter, then a companion permission check for READ_CALL_LOG.
 * With permission it records the request with the limiter and messages the phone; without it the
 * model is marked denied and the listener told. The reply arrives as a data item in onDataChanged,
 * which records the update with the limiter and copies count, contact and time into the model.
 * importantPeerConnected requests again without asking the limiter first.
 */
package com.lanvavik.watchfaces.common.wearable.data.calls;

import android.Manifest;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.clockwise.wearable.permissions.PermissionsRequest;
import com.lanvavik.clockwise.wearable.permissions.PermissionsRequestor;
import com.lanvavik.clockwise.wearable.permissions.PermissionsResponse;
import com.lanvavik.watchfaces.common.util.RequestRateLimiter;
import com.lanvavik.watchfaces.common.wearable.data.MessageMediator;
import com.lanvavik.watchfaces.common.wearable.data.MessagePriority;
import com.lanvavik.watchfaces.common.wearable.data.PollingWatchDataClient;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataContext;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataListener;
import com.lanvavik.wearable.common.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This class can be used to query for number of missed calls on the Android phone that the Wear
 * device is paired with.
 */
public class CallsClient extends PollingWatchDataClient implements DataApi.DataListener {

    /**
     * Both intervals go to the rate limiter with the label "Calls"; how they are applied is up to
     * RequestRateLimiter.
     */
    private static final long UPDATE_INTERVAL = 300000;
    private static final long MAX_RETRY_INTERVAL = 600000;
    private RequestRateLimiter mRequestRateLimiter =
            new RequestRateLimiter(UPDATE_INTERVAL, MAX_RETRY_INTERVAL, "Calls");

    private Context mContext;
    private WearableAPIHelper mWearableAPIHelper;
    private WatchDataListener<CallsModel> mWatchDataListener;
    private CallsModel mCallsModel = new CallsModel();

    public CallsClient(final WatchDataContext watchDataContext,
                       final WatchDataListener<CallsModel> callsDataListener,
                       final MessageMediator messageMediator) {
        super(messageMediator);

        mContext = watchDataContext.getContext();
        mWearableAPIHelper = watchDataContext.getWearableAPIHelper();
        mWatchDataListener = callsDataListener;

        Wearable.DataApi.addListener(mWearableAPIHelper.getGoogleApiClient(), this);
    }

    /**
     * Call to query the phone for number of missed calls. The phone will respond with a data item
     * that is received in {@link #onDataChanged(com.google.android.gms.wearable.DataEventBuffer)}.
     */
    public void requestMissedCalls() {
        // When the limiter refuses, nothing happens and the listener hears nothing.
        if(mRequestRateLimiter.canRequest()) {
            doRequest();
        }
    }

    private void doRequest() {
        // The permission result comes back asynchronously in onCompleted.
        final PermissionsRequest request = createSilentPermissionsRequest(mContext);
        PermissionsRequestor requestor = new PermissionsRequestor(mContext);
        requestor.request(request, new PermissionsRequestor.PermissionRequestListener() {
            @Override
            public void onCompleted(PermissionsResponse permissionResponse) {
                // Without a listener the result is dropped, so the model and limiter stay
                // unchanged and no message is sent.
                if(mWatchDataListener != null) {
                    Map<String, Boolean> permissionResults =
                        permissionResponse.getCompanionPermissionResults();
                    boolean hasPermission = permissionResults.get(
                        Manifest.permission.READ_CALL_LOG);
                    if (hasPermission) {
                        mCallsModel.setHasPermission(true);
                        mWatchDataListener.onPermissionGranted();
                        // Recorded only when a message is actually sent, so a denied permission
                        // leaves the limiter untouched.
                        mRequestRateLimiter.onRequest();
                        // The payload is an empty, serialized DataMap.
                        sendMessageToPhone(mWearableAPIHelper, "/calls_request_missed",
                            new DataMap().toByteArray(), MessagePriority.NORMAL);
                    } else {
                        mCallsModel.setHasPermission(false);
                        mWatchDataListener.onPermissionDenied();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the data listener added in the constructor so replies stop reaching this
        // instance.
        Wearable.DataApi.removeListener(mWearableAPIHelper.getGoogleApiClient(), this);
    }

    @Override
    public List<String> getRequiredWearablePermissions() {
        return null;
    }

    @Override
    public List<String> getRequiredCompanionPermissions() {
        return Arrays.asList(
            Manifest.permission.READ_CALL_LOG
        );
    }

    /**
     * This will be called when a response from the phone, i.e. the missed calls data, is
     * available.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // Items are matched by a path suffix from resources. A reply lacking a key gives 0 for
        // count and time and null for the contact.
        for (DataEvent dataEvent : dataEvents) {
            Uri uri = dataEvent.getDataItem().getUri();
            if(uri.getPath().endsWith(mContext.getString(R.string.data_path_calls_response)) &&
                    mWatchDataListener != null) {
                mRequestRateLimiter.onUpdate();
                // A reply from the phone sets the permission flag back to true, even after an
                // earlier denial.
                mCallsModel.setHasPermission(true);
                mCallsModel.setMissedCalls(DataMapItem.fromDataItem(dataEvent.getDataItem())
                    .getDataMap().getInt(mContext.getString(R.string.data_key_calls_missed_count)));
                mCallsModel.setContact(DataMapItem.fromDataItem(dataEvent.getDataItem())
                    .getDataMap().getString(mContext.getString(R.string.data_key_calls_missed_contact)));
                mCallsModel.setTimeStamp(DataMapItem.fromDataItem(dataEvent.getDataItem())
                    .getDataMap().getLong(mContext.getString(R.string.data_key_calls_missed_time)));
                if(mWatchDataListener != null) {
                    mWatchDataListener.onWatchDataUpdated(mCallsModel);
                }
            }
        }
    }

    @Override
    public void importantPeerConnected(final Node node, final String mediatingCapability) {
        // Skips canRequest, so each important peer connection runs the permission check and, if
        // granted, sends a message.
        doRequest();
    }
}
