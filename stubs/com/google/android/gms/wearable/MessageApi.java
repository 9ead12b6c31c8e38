/*
 * Stand-in for Google Play services (see README, "Stand-ins"): messages of the in-process data
 * layer.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class MessageApi {

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    public static final class SendMessageResult implements Result {
        private final Status mStatus;

        SendMessageResult(Status status) {
            mStatus = status;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }
    }

    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        boolean sent = DataLayer.of(client).sendMessage(nodeId, path, data);
        return new PendingResult<>(new SendMessageResult(new Status(sent ? Status.SUCCESS : Status.TARGET_NODE_NOT_CONNECTED)));
    }

    public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
        DataLayer layer = DataLayer.of(client);
        layer.add(client, layer.mMessageListeners, listener);
        return new PendingResult<>(new Status(Status.SUCCESS));
    }
}
