/*
 * Keeps the day's step count from Google Fit on the default account, using a Play services client
 * built with the Fitness History and Recording APIs. Each successful connection subscribes to step
 * recording, resets the retry strategy and reads today's total. A read stores the count in one
 * shared FitModel and notifies the listener only when the count changes. If a read is asked for
 * while not connected, the retry strategy decides whether to reconnect the existing client or
 * build a new one. Connection failures are counted by the strategy, and onDestroy disconnects and
 * drops the client.
 */
package com.lanvavik.watchfaces.common.wearable.data.fit;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DailyTotalResult;
import com.lanvavik.watchfaces.common.retry.ClientRetryStrategy;
import com.lanvavik.watchfaces.common.retry.RetryStrategy;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataClient;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataContext;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataListener;

import java.util.List;

public class FitClient extends WatchDataClient {

    private static final String TAG = FitClient.class.getSimpleName();

    // Client-related members
    private WatchDataContext mWatchDataContext;
    /**
     * May be null; every notification checks it before calling.
     */
    private WatchDataListener<FitModel> mWatchDataListener;
    private GoogleApiClient mFitApiClient;
    /**
     * One instance is reused for every update, so the listener always receives the same object; it
     * starts at 0, so a first read of 0 steps notifies nothing.
     */
    private FitModel mFitModel = new FitModel();

    // Data request retry strategy
    private RetryStrategy mConnectionRetryStrategy = new ClientRetryStrategy(5);

    public FitClient(WatchDataContext watchDataContext, WatchDataListener<FitModel> fitDataListener) {
        mWatchDataContext = watchDataContext;
        mWatchDataListener = fitDataListener;
        // The connection starts during construction, so the first step read happens from
        // onConnected without the caller asking for it.
        createFitApiClient();
    }

    @Override
    public void onDestroy() {
        if(mFitApiClient != null) {
            // disconnect() is called while connected or still connecting, so no later onConnected
            // arrives. The reference is then cleared so later requests take the create-client path.
            if(mFitApiClient.isConnected() || mFitApiClient.isConnecting()) { mFitApiClient.disconnect(); }
            mFitApiClient = null;
        }
    }

    @Override
    public List<String> getRequiredWearablePermissions() {
        // No permissions are declared for this client, and null is returned rather than an empty
        // list.
        return null;
    }

    @Override
    public List<String> getRequiredCompanionPermissions() {
        return null;
    }

    /**
     * The callbacks registered here capture this instance, so they read and write the same retry
     * strategy, model and listener fields.
     */
    private void createFitApiClient() {
        mFitApiClient = new GoogleApiClient.Builder(mWatchDataContext.getContext())
                .addApi(Fitness.HISTORY_API)
                .addApi(Fitness.RECORDING_API)
                .useDefaultAccount()
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // Subscribe to receive step data from Google Fit
                        subscribeToRecordingApi(DataType.TYPE_STEP_COUNT_DELTA);
                        // Both the delta and cumulative step types are subscribed, but the daily
                        // read below uses only the delta type.
                        subscribeToRecordingApi(DataType.TYPE_STEP_COUNT_CUMULATIVE);

                        // Reset retry strategy
                        mConnectionRetryStrategy.handleSuccess();

                        // Request new Data
                        requestDailyTotalStepCount();

                        Log.d (TAG, "Fit API connected successfully");
                    }

                    @Override
                    public void onConnectionSuspended(int reason) {
                        Log.d (TAG, String.format("Fit connection suspended with reason: %d", reason));
                    }
                }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        // Failure is only recorded here; no reconnect starts until the next
                        // requestDailyTotalStepCount call finds canRetry true.
                        mConnectionRetryStrategy.handleFailure();
                        Log.w (TAG, String.format("Connection to the Fit API failed: ConnectionResult error code %d",
                                result.getErrorCode()));
                    }
                }).build();

        if(!mFitApiClient.isConnected()) {
            mFitApiClient.connect();
        }
    }

    /**
     * If onDestroy has cleared the client, this does nothing; the null result callback means the
     * subscription outcome is not observed.
     */
    private void subscribeToRecordingApi(DataType dataType) {
        if(mFitApiClient != null) {
            Fitness.RecordingApi.subscribe(mFitApiClient, dataType)
                    .setResultCallback(null);
        }
    }

    /**
     * Only the connected path reads data; otherwise the call starts a connection whose onConnected
     * performs the read, or does nothing once retries are used up.
     */
    public void requestDailyTotalStepCount() {
        if(mFitApiClient != null && mFitApiClient.isConnected()) {
            PendingResult<DailyTotalResult> result = Fitness.HistoryApi.readDailyTotal(mFitApiClient, DataType.TYPE_STEP_COUNT_DELTA);
            result.setResultCallback(new ResultCallback<DailyTotalResult>() {
                @Override
                public void onResult(DailyTotalResult dailyTotalResult) {
                    if (dailyTotalResult.getStatus().isSuccess()) {
                        DataSet totalSet = dailyTotalResult.getTotal();

                        int steps = 0;
                        // An empty total set means nothing was recorded today, so the count stays
                        // 0.
                        if(!totalSet.isEmpty()) {
                            // Only the first data point's steps field is used. For example, a
                            // point holding 4200 while the model holds 4100 stores 4200 and
                            // notifies; if the model already holds 4200, only the log line runs.
                            steps = totalSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
                        }

                        if(steps != mFitModel.getCurrentStepCount()) {
                            mFitModel.setCurrentStepCount(steps);

                            if(mWatchDataListener != null) {
                                mWatchDataListener.onWatchDataUpdated(mFitModel);
                            }
                        }

                        Log.d (TAG, "Received daily total step count: " + String.valueOf(steps));
                    } else {
                        Log.w (TAG, "Error getting daily total: " + dailyTotalResult.getStatus());
                    }
                }
            });
        } else if(mConnectionRetryStrategy.canRetry()) {
            // Reached when the client is missing or not connected and the strategy still allows a
            // retry.
            if(mFitApiClient != null) {
                Log.w (TAG, String.format("Requested daily total, but client is not connected [ %s ], reconnecting...",
                        mConnectionRetryStrategy.toString()));

                // Reconnects the existing client; the read then happens in onConnected.
                mFitApiClient.connect();
            } else {
                Log.w (TAG, String.format("Requested daily total, but client doesn't exist, [ %s ], creating...",
                        mConnectionRetryStrategy.toString()));

                // Reached after onDestroy has cleared the reference; building the client also
                // starts its connection.
                createFitApiClient();
            }
        } else {
            // The request is dropped, and the listener hears nothing.
            Log.d (TAG, "Requested daily total, but no more retries remaining.");
        }
    }
}
