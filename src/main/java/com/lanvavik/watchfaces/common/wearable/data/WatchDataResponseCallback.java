package com.lanvavik.watchfaces.common.wearable.data;

/**
 * Responsible for returning the data when {@link #onResponse(Object, int)} has been called.
 *
 * @param <R> The object type that the implmentation intends to return.
 */
public interface WatchDataResponseCallback<R> {

    /**
     * Method that is called when a response to a request is available.
     *
     * @param data The data requested.
     * @param responseCode Any response integer which accompanied the response.
     */
    void onResponse(R data, int responseCode);
}
