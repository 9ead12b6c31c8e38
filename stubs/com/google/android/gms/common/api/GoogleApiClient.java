/*
 * Stand-in for Google Play services (see README, "Stand-ins"). A client of the in-process data
 * layer of its application: connect() reports the connection on the main thread, and
 * disconnect() drops the listeners added through this client.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context mContext;
    private final List<ConnectionCallbacks> mConnectionCallbacks;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected = false;
    private final List<Runnable> mOnDisconnect = new ArrayList<>();

    private GoogleApiClient(Builder builder) {
        mContext = builder.mContext.getApplicationContext();
        mConnectionCallbacks = builder.mConnectionCallbacks;
    }

    /** The application whose data layer this client reaches. */
    public Context getContext() {
        return mContext;
    }

    /**
     * Always succeeds here, on the next main-looper turn; Play services can fail.
     */
    public void connect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    mConnected = true;
                    for (ConnectionCallbacks callbacks : mConnectionCallbacks) {
                        callbacks.onConnected(null);
                    }
                }
            }
        });
    }

    public void disconnect() {
        mConnected = false;
        for (Runnable runnable : mOnDisconnect) {
            runnable.run();
        }
        mOnDisconnect.clear();
    }

    /** Runs when this client disconnects; the data layer removes this client's listeners so. */
    public void onDisconnect(Runnable runnable) {
        mOnDisconnect.add(runnable);
    }

    public static final class Builder {
        private final Context mContext;
        private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The API is ignored, unlike Play services, where only added APIs can be used.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mConnectionCallbacks.add(callbacks);
            return this;
        }

        /** The in-process data layer cannot fail to connect, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
