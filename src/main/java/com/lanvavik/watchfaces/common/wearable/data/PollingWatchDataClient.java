package com.lanvavik.watchfaces.common.wearable.data;

import android.support.annotation.CallSuper;

import com.google.android.gms.wearable.Node;
import com.lanvavik.clockwise.common.WearableAPIHelper;

/**
 * Watch data client that sends through a shared mediator when one is ready and otherwise falls
 * back to the given helper.
 */
public abstract class PollingWatchDataClient extends WatchDataClient {

    private final MessageMediator mMessageMediator;

    /**
     * Registers itself with the mediator during construction, so the mediator can hold this
     * instance before the subclass constructor finishes.
     */
    public PollingWatchDataClient(MessageMediator messageMediator) {
        mMessageMediator = messageMediator;
        if (mMessageMediator != null) {
            mMessageMediator.register(this);
        }
    }

    public void sendMessageToPhone(WearableAPIHelper sender, String path, byte[] data, MessagePriority priority) {
        // A ready mediator takes precedence even if its send returns false; the message is then
        // dropped rather than passed to the fallback helper.
        if (mMessageMediator != null && mMessageMediator.isReady()) {
            mMessageMediator.send(path, data, priority);
        } else if (sender != null) {
            sender.putMessage(path, data, null);
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the mediator stops notifying this client once it is destroyed.
        if (mMessageMediator != null) {
            mMessageMediator.unregister(this);
        }
    }

    /**
     * Implmenetations of this method should determine whether the client has any operations
     * that should take place when a particular node connects to the wearable api that provides
     * the mediatingCapability that caused the message to be forwarded.
     *
     * @param node The node that connected.
     * @param mediatingCapability The capability.
     */
    public abstract void importantPeerConnected(Node node, String mediatingCapability);
}
