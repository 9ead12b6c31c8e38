package com.lanvavik.watchfaces.common.wearable.data;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.common.util.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * CompanionClient is responsible for handling the communication between the wearable and the
 * "companion", the device that we're pushing requests to (for example, the phone).
 * <p/>
 * It acts as the message mediator for clients requesting data from the companion, forwarding
 * their messages to the best node that provides the companion capability.
 */
public class CompanionClient implements MessageMediator, CapabilityApi.CapabilityListener, WearableAPIHelper.WearableAPIHelperListener {

    private final static String TAG = CompanionClient.class.getSimpleName();
    /**
     * Bounds how long the initial capability lookup may wait for its result before the callback
     * gives up.
     */
    private final static int CAPABILITY_API_TIMEOUT_MINUTES = 5;

    private final String mCompanionCapability;
    private WearableAPIHelper mWearableAPIHelper;
    /**
     * Registered clients; guarded by mSendersLock for register, unregister and clear, and holds
     * each client at most once.
     */
    private List<PollingWatchDataClient> mSenders = new ArrayList<>(6);
    private final Object mSendersLock = new Object();

    /**
     * Null until a capability result names a node; send refuses to hand off while this is null.
     */
    private String mDataRequestHandlerNodeId = null;
    /**
     * Becomes true after the first result listing at least one node and never goes back to false,
     * even when later results empty the node list.
     */
    private boolean mIsCurrent = false;

    /**
     * Constructor.
     *
     * @param companionCapability The capability we should use to locate the peer we communicate
     *                            with to get data.
     * @param context             Context of the wearable app.
     */
    public CompanionClient(@NonNull String companionCapability, Context context) {
        mCompanionCapability = companionCapability;
        mWearableAPIHelper = new WearableAPIHelper(context, this);
    }

    /**
     * Setups the listener that watches for changes in the capability of which node we
     * are talking to.
     */
    private void setupCapabilityListener() {
        Wearable.CapabilityApi.addCapabilityListener(mWearableAPIHelper.getGoogleApiClient(), this, mCompanionCapability);
    }

    /**
     * Removes the capability listener.  Called during cleanup or when the connection fails.
     */
    private void teardownCapabilityListener() {
        Wearable.CapabilityApi.removeCapabilityListener(mWearableAPIHelper.getGoogleApiClient(), this, mCompanionCapability);
    }

    @Override
    public void onDestroy() {
        // Runs before the helper is released, because it reads the helper's API client; after
        // teardown the helper field is null.
        teardownCapabilityListener();
        if (mWearableAPIHelper != null) {
            mWearableAPIHelper.onDestroy();
            mWearableAPIHelper = null;
        }
        synchronized (mSendersLock) {
            mSenders.clear();
        }
    }

    @Override
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        updateCapability(capabilityInfo);
    }

    @Override
    public void register(PollingWatchDataClient messageSender) {
        synchronized (mSendersLock) {
            if (!mSenders.contains(messageSender)) {
                mSenders.add(messageSender);
            }
        }
    }

    @Override
    public void unregister(PollingWatchDataClient messageSender) {
        synchronized (mSendersLock) {
            if (mSenders.contains(messageSender)) {
                mSenders.remove(messageSender);
            }
        }
    }

    @Override
    public boolean send(String path, byte[] data, MessagePriority priority) {
        boolean status = false;
        // The node id is read once per call, so a concurrent capability update only affects later
        // sends; the priority argument is not used here.
        if (mDataRequestHandlerNodeId != null) {
            mWearableAPIHelper.putMessageToNode(mDataRequestHandlerNodeId, path, data, null);
            status = true;
        }
        return status;
    }

    @Override
    public boolean isReady() {
        return mIsCurrent;
    }

    @Override
    public void onWearableAPIConnected(GoogleApiClient googleApiClient) {
        // Fetches the current providers once and then listens for changes, so a node present
        // before registration is still found.
        getCapability();
        setupCapabilityListener();
    }

    @Override
    public void onWearableAPIConnectionSuspended(int cause) {
        // noop
    }

    @Override
    public void onWearableAPIConnectionFailed(ConnectionResult connectionResult) {
        // Removes the listener so a failed connection does not leave this instance registered with
        // the capability API.
        teardownCapabilityListener();
    }

    /**
     * Requests an update of the capability provider once the wearable api has connected.
     */
    private void getCapability() {
        // Only reachable nodes are asked for, so send never hands off to a node that cannot get it.
        PendingResult<CapabilityApi.GetCapabilityResult> result = Wearable.CapabilityApi.getCapability(
                mWearableAPIHelper.getGoogleApiClient(), mCompanionCapability, CapabilityApi.FILTER_REACHABLE);
        result.setResultCallback(new ResultCallback<CapabilityApi.GetCapabilityResult>() {
            @Override
            public void onResult(CapabilityApi.GetCapabilityResult getCapabilityResult) {
                // A lookup that failed or timed out carries no capability; the listener reports
                // later changes.
                if (getCapabilityResult.getCapability() != null) {
                    updateCapability(getCapabilityResult.getCapability());
                }
            }
        }, CAPABILITY_API_TIMEOUT_MINUTES, TimeUnit.MINUTES);
    }

    /**
     * Finds the "best" node from the {@link com.google.android.gms.wearable.CapabilityInfo} and
     * uses it as our node to find dataRequestHandlers from.
     *
     * @param capabilityInfo Provided from the {@link com.google.android.gms.wearable.CapabilityApi}.
     */
    private void updateCapability(CapabilityInfo capabilityInfo) {
        Set<Node> connectedNodes = capabilityInfo.getNodes();
        // No providers clears the target node but leaves mIsCurrent unchanged, so isReady may stay
        // true while send returns false.
        if (connectedNodes == null || connectedNodes.isEmpty()) {
            mDataRequestHandlerNodeId = null;
        } else {
            Node bestNode = null;
            for (Node node : connectedNodes) {
                // A nearby node wins; otherwise the first node seen is used.
                if (node.isNearby()) {
                    bestNode = node;
                    break;
                }
                if (bestNode == null) {
                    bestNode = node;
                }
            }
            // Every registered sender is notified on each update that finds a node, not only when
            // the chosen node changes.
            if (bestNode != null) {
                mDataRequestHandlerNodeId = bestNode.getId();
                notifySendersThatCompanionConnected(bestNode, mCompanionCapability);
            } else {
                mDataRequestHandlerNodeId = null;
            }
            mIsCurrent = true;
        }
    }

    /**
     * Passthrough method that notifies the {@link PollingWatchDataClient}s that we've
     * connected to a capability that they've indicated as important to them.
     *
     * @param node             The newly connected node.
     * @param companionCapability The capability that caused the connection
     */
    private void notifySendersThatCompanionConnected(Node node, String companionCapability) {
        LogHelper.d(TAG, String.format("Notifying senders that %s connected", node.getDisplayName()));
        // Iterates over a copy taken under mSendersLock, so a register or unregister from another
        // thread during this loop does not disturb it.
        final List<PollingWatchDataClient> senders;
        synchronized (mSendersLock) {
            senders = new ArrayList<>(mSenders);
        }
        for (PollingWatchDataClient sender : senders) {
            sender.importantPeerConnected(node, companionCapability);
        }
    }
}
