package com.lanvavik.watchfaces.common.wearable.data;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.lanvavik.clockwise.common.WearableAPIHelper;

/**
 * This effectively allows what would be constructor arguments to be updated
 * as subclasses further define what they need.  When a
 * {@link com.google.android.gms.common.api.GoogleApiClient} is provided, the
 * {@link WearableAPIHelper} wraps it directly; otherwise a new helper is created from the
 * context and the given
 * {@link com.lanvavik.clockwise.common.WearableAPIHelper.WearableAPIHelperListener}.
 *
 * <p><b>In most situations, calling the constructor with a <code>null</code>
 * <code>apiHelperListener</code> would be bad practice.  Be conscious when doing so.</b></p>
 */
public class WatchDataContext {

    private Context mContext;
    private WearableAPIHelper mWearableAPIHelper;

    /**
     * Without a listener the helper created for a null client reports no connection events.
     */
    public WatchDataContext(Context context, GoogleApiClient apiClient) {
        this(context, apiClient, null);
    }

    public WatchDataContext(Context context, GoogleApiClient apiClient, WearableAPIHelper.WearableAPIHelperListener listener) {
        setContext(context);
        // A supplied client is wrapped directly and the listener is ignored; only a null client
        // makes a new helper from the context and listener.
        setWearableAPIHelper(apiClient == null ? new WearableAPIHelper(context, listener) :
                new WearableAPIHelper(apiClient));
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public WearableAPIHelper getWearableAPIHelper() {
        return mWearableAPIHelper;
    }

    /**
     * Replaces the helper without destroying the previous one.
     */
    public void setWearableAPIHelper(WearableAPIHelper wearableAPIHelper) {
        mWearableAPIHelper = wearableAPIHelper;
    }
}
