/*
 * Collects the watch's own battery percentage and charging state from the system battery
 * broadcast, and the paired phone's battery level through the Wearable Data Layer, all kept in one
 * shared BatteryModel. The constructor registers a broadcast receiver plus data and node
 * listeners, then loads a cached phone level from a local data item and asks the phone only when
 * none is cached. To ask, requestPhoneBatteryData counts connected non-cloud nodes, then either
 * marks the phone level unknown or messages the phone, whose reply comes back as a data item in
 * onDataChanged. Each update goes to the latest callback given to requestBatteryData and to the
 * listener given at construction. onDestroy undoes every registration.
 */
package com.lanvavik.watchfaces.common.wearable.data.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.common.wearable.data.MessageMediator;
import com.lanvavik.watchfaces.common.wearable.data.MessagePriority;
import com.lanvavik.watchfaces.common.wearable.data.PollingWatchDataClient;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataContext;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataListener;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataResponseCallback;

import java.util.List;

/**
 * This class can be used to listen to battery level and charging change events on the Wear
 * device, and to the phone's battery level, at which point it will send the latest information
 * to the provided callback and listener.
 */
public class BatteryClient extends PollingWatchDataClient
    implements DataApi.DataListener, NodeApi.NodeListener {

    /**
     * Used to register and unregister the battery receiver and to read the sticky battery intent.
     */
    private Context mContext;
    private WearableAPIHelper mWearableAPIHelper;
    /**
     * The one model every update path changes in place; callbacks and listeners receive this same
     * object each time, not a snapshot.
     */
    private BatteryModel mBatteryModel = new BatteryModel();
    private WatchDataContext mWatchDataContext;
    /**
     * Null until requestBatteryData is first called, so earlier updates reach only the listener;
     * each later call replaces it.
     */
    private WatchDataResponseCallback<BatteryModel> mCallback;
    private WatchDataListener<BatteryModel> mWatchDataListener;

    public BatteryClient(final WatchDataContext watchDataContext,
                         final WatchDataListener<BatteryModel> batteryDataListener,
                         final MessageMediator messageMediator) {
        super(messageMediator);

        mWatchDataContext = watchDataContext;
        mContext = watchDataContext.getContext();
        mWatchDataListener = batteryDataListener;
        mWearableAPIHelper = watchDataContext.getWearableAPIHelper();

        // Registered up front, so battery broadcasts update the model and notify the listener
        // before any explicit request.
        mContext.registerReceiver(
            mBatteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        Wearable.DataApi.addListener(mWearableAPIHelper.getGoogleApiClient(), this);
        // The node listener lets onPeerConnected ask for a fresh phone level whenever a non-cloud
        // peer connects.
        Wearable.NodeApi.addListener(mWatchDataContext.getWearableAPIHelper().getGoogleApiClient(), this);

        // Runs after both listeners are registered, so the phone's reply to a request made here is
        // delivered to onDataChanged.
        initModel();
    }

    @Override
    public List<String> getRequiredWearablePermissions() {
        return null;
    }

    @Override
    public List<String> getRequiredCompanionPermissions() {
        return null;
    }

    /**
     * Call when no longer in use in order to perform required clean up.
     */
    @Override
    public void onDestroy() {
        // Must run once per instance, because unregisterReceiver throws IllegalArgumentException
        // for a receiver that is no longer registered.
        super.onDestroy();
        mContext.unregisterReceiver(mBatteryChangedReceiver);
        Wearable.DataApi.removeListener(mWearableAPIHelper.getGoogleApiClient(), this);
        Wearable.NodeApi.removeListener(mWatchDataContext.getWearableAPIHelper().getGoogleApiClient(), this);
    }

    /**
     * Loads the cached phone battery level into our model, or requests it from the phone if none
     * is cached.
     */
    private void initModel() {
        // A cached level is only stored in the model, not sent on, so it first appears with the
        // next notification; a DataMap without the key starts a phone request.
        mWearableAPIHelper.getLocalDataItem("/battery_response_phone_level", new WearableAPIHelper.FetchDataMapCallback() {
            @Override
            public void onDataMapFetched(DataMap dataMap) {
                if (dataMap.containsKey("phone_level")) {
                    int phoneBatteryLevel = dataMap.getInt("phone_level");
                    mBatteryModel.setPhoneBatteryLevel(phoneBatteryLevel);
                } else {
                    requestPhoneBatteryData();
                }
            }
        });
    }

    /**
     * Reads the current sticky battery changed intent, updates the model from it and notifies
     * the callback and listener of the current battery level.
     */
    public void requestBatteryData(WatchDataResponseCallback<BatteryModel> callback) {
        // Kept for later broadcast and phone updates as well, not just this reply.
        mCallback = callback;
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver returns the current sticky battery intent without registering
        // anything.
        Intent batteryStatus = mContext.registerReceiver(null, batteryLevelFilter);
        updateModelFromBatteryIntent(mBatteryModel, batteryStatus);
        if(mCallback != null) {
            // The second argument is 0 on every notification path here.
            mCallback.onResponse(mBatteryModel, 0);
        }
        if(mWatchDataListener != null) {
            mWatchDataListener.onWatchDataUpdated(mBatteryModel);
        }
    }

    /**
     * {@link BroadcastReceiver} that should receive the battery changed events in order
     * to pass them on to the callback and listener.
     */
    private final BroadcastReceiver mBatteryChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateModelFromBatteryIntent(mBatteryModel, intent);
            if(mCallback != null) {
                mCallback.onResponse(mBatteryModel, 0);
            }
            if(mWatchDataListener != null) {
                mWatchDataListener.onWatchDataUpdated(mBatteryModel);
            }
        }
    };

    /**
     * Converts the raw level to a percentage, e.g. level 45 of scale 100 gives 45, and level 3 of
     * scale 5 gives 60. Both CHARGING and FULL count as charging. A null intent or a scale of 0
     * throws, and the catch stores -1 and not charging.
     */
    private void updateModelFromBatteryIntent(BatteryModel model, Intent batteryStatusIntent){
        try {
            int level = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Integer division truncates, e.g. level 2 of scale 3 gives 66.
            int batteryLevelPercentage = (level * 100) / scale;

            model.setBatteryLevel(batteryLevelPercentage);

            final int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            model.setIsCharging((status == BatteryManager.BATTERY_STATUS_CHARGING) ||
                    (status == BatteryManager.BATTERY_STATUS_FULL));
        } catch(Exception ex) {
            model.setBatteryLevel(-1);
            model.setIsCharging(false);
        }
    }

    public void requestPhoneBatteryData() {
        // Asynchronous; the result callback decides between reporting no phone and messaging it.
        Wearable.NodeApi.getConnectedNodes(mWatchDataContext.getWearableAPIHelper()
                .getGoogleApiClient()).setResultCallback(
                new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                    @Override
                    public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                        // Only non-cloud nodes count as a reachable phone.
                        int nodeCount = 0;
                        for(Node node : getConnectedNodesResult.getNodes()) {
                            if(!isCloudNode(node)) {
                                nodeCount++;
                            }
                        }
                        // With no phone connected the level becomes -1 and both receivers are told
                        // at once, since no reply will come.
                        if(nodeCount == 0) {
                            mBatteryModel.setPhoneBatteryLevel(-1);
                            if(mCallback != null) {
                                mCallback.onResponse(mBatteryModel, 0);
                            }
                            if(mWatchDataListener != null) {
                                mWatchDataListener.onWatchDataUpdated(mBatteryModel);
                            }
                        }
                        else {
                            doRequestPhoneBatteryLevel();
                        }
                    }
        });
    }

    @Override
    public void importantPeerConnected(final Node node, final String mediatingCapability) {
        /* Nothing to do here */
    }

    private boolean isCloudNode(Node node) {
        // Compares the node id against "cloud", ignoring case.
        return node.getId().equalsIgnoreCase("cloud");
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // Items are matched by path suffix alone. The model changes only when a listener exists,
        // and DataMap.getInt yields 0 if the key is missing.
        for (DataEvent dataEvent : dataEvents) {
            Uri uri = dataEvent.getDataItem().getUri();
            if(uri.getPath().endsWith("/battery_response_phone_level") &&
                    mWatchDataListener != null) {
                DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.getDataItem());
                DataMap dataMap = dataMapItem.getDataMap();
                int phoneBatteryLevel = dataMap.getInt("phone_level");
                mBatteryModel.setPhoneBatteryLevel(phoneBatteryLevel);
                if(mCallback != null) {
                    mCallback.onResponse(mBatteryModel, 0);
                }
                if(mWatchDataListener != null) {
                    mWatchDataListener.onWatchDataUpdated(mBatteryModel);
                }
            }
        }
    }

    private void doRequestPhoneBatteryLevel() {
        // Sends no payload; the reply arrives as a data item handled in onDataChanged.
        sendMessageToPhone(mWearableAPIHelper, "/battery_request_phone_level", null, MessagePriority.NORMAL);
    }

    @Override
    public void onPeerConnected(Node node) {
        // The connecting node is itself present, so no node count is needed before requesting.
        if(!isCloudNode(node)) {
            doRequestPhoneBatteryLevel();
        }
    }

    @Override
    public void onPeerDisconnected(Node node) {

    }
}
