package com.lanvavik.watchfaces.common.wearable.data;

/**
 * Routes messages from registered clients to a companion node chosen by the implementation.
 */
public interface MessageMediator {

    void register(PollingWatchDataClient client);
    void unregister(PollingWatchDataClient client);

    /**
     * Implementations of this method are expected to send the message to the companion.
     *
     * @param path The path on the wearable api to send the data.
     * @param data Any data associated with this message.
     * @param priority The priority hint for the message.
     * @return Whether the message was handed off for sending to the companion.
     */
    boolean send(String path, byte[] data, MessagePriority priority);

    /**
     * Releases the mediator's resources and drops its registered clients.
     */
    void onDestroy();
    boolean isReady();
}
