/*
 * Stand-in for Google Play services (see README, "Stand-ins"): messages of the in-process data
 * layer.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public final class MessageApi {

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    public static final class SendMessageResult implements Result {
    }

    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        DataLayer.of(client).sendMessage(nodeId, path, data);
        // Unlike Play services, where the send finishes later, this stub returns a PendingResult
        // already built around its SendMessageResult.
        return new PendingResult<>(new SendMessageResult());
    }

    public void addListener(GoogleApiClient client, MessageListener listener) {
        DataLayer layer = DataLayer.of(client);
        layer.add(client, layer.mMessageListeners, listener);
    }
}
