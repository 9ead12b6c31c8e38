package com.lanvavik.watchfaces.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.lanvavik.clockwise.common.WearableAPIHelper;

import org.robolectric.RuntimeEnvironment;

/**
 * The other device of a test: the phone for the watch's code, the watch for the phone's. It
 * talks through the same in-process data layer.
 */
public class Peer {

    public final WearableAPIHelper helper;

    public Peer() {
        final boolean[] connected = new boolean[1];
        helper = new WearableAPIHelper(RuntimeEnvironment.getApplication(), new WearableAPIHelper.WearableAPIHelperListener() {
            @Override
            public void onWearableAPIConnected(GoogleApiClient googleApiClient) {
                connected[0] = true;
            }

            @Override
            public void onWearableAPIConnectionSuspended(int reason) {
            }

            @Override
            public void onWearableAPIConnectionFailed(ConnectionResult connectionResult) {
            }
        });
        // The connection only shows once the main looper has run. If it has not come by then,
        // construction fails rather than some later call.
        idle();
        if (!connected[0]) {
            throw new AssertionError("not connected");
        }
    }

    /** Runs what is posted to the main thread, as the system would in the meantime. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void send(String path, DataMap data) {
        // Addressed to its own node id: the in-process layer has one node, so the code under test
        // receives it. A null map sends no payload.
        helper.putMessageToNode(helper.getLocalNodeId(), path, data == null ? null : data.toByteArray(), null);
    }

    public void put(String path, DataMap data) {
        helper.putDataMap(path, data, null);
    }

    /** This node's item at the path, empty when there is none. */
    public DataMap fetch(String path) {
        final DataMap[] fetched = new DataMap[1];
        helper.getLocalDataItem(path, new WearableAPIHelper.FetchDataMapCallback() {
            @Override
            public void onDataMapFetched(DataMap dataMap) {
                fetched[0] = dataMap;
            }
        });
        // Runs the main looper so the callback has delivered the item before it is returned.
        idle();
        return fetched[0];
    }
}
