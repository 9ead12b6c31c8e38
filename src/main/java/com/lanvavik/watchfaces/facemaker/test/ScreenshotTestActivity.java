/*
 * Activity that shows a screenshot-test layout and handles a test-mode exchange over Wearable
 * messages. When the Wearable connection is up, it sends a request_test_mode message to the local
 * node and registers itself for incoming messages. A message whose path starts with the completion
 * path swaps in a done-confirmation layout on the activity's thread. The connection callback uses
 * mWearableAPIHelper, so that field has to be assigned before the callback fires.
 */
package com.lanvavik.watchfaces.facemaker.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.facemaker.R;

public class ScreenshotTestActivity extends Activity implements WearableAPIHelper.WearableAPIHelperListener,
        MessageApi.MessageListener {

    private static final boolean MAKE_SCREENSHOTS = false;

    public static final String REQUEST_TEST_MODE_MESSAGE_PATH = "/request_test_mode";
    /**
     * Matched as a prefix in onMessageReceived, so paths that extend it also count as completion.
     */
    public static final String TEST_MODE_COMPLETE_MESSAGE_PATH = "/test_mode_complete";

    private WearableAPIHelper mWearableAPIHelper;

    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_screenshot_test_wrong_build);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

//region WearableAPIHelper.WearableAPIHelperListener Interface

    @Override
    public void onWearableAPIConnected(GoogleApiClient googleApiClient) {

        // Request test mode from the local node.
        mWearableAPIHelper.putMessageToNode(mWearableAPIHelper.getLocalNodeId(), REQUEST_TEST_MODE_MESSAGE_PATH, null, null);

        // Registered after the request is sent, using the client held by the helper.
        Wearable.MessageApi.addListener(mWearableAPIHelper.getGoogleApiClient(),
                this);

    }

    @Override
    public void onWearableAPIConnectionSuspended(int reason) {

    }

    @Override
    public void onWearableAPIConnectionFailed(ConnectionResult connectionResult) {

    }

//endregion

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

        String path = messageEvent.getPath();

        // The test is startsWith, not equals, so a suffix on the path still matches.
        if (path.startsWith(TEST_MODE_COMPLETE_MESSAGE_PATH)) {

            // test complete
            showDoneConfirmation();

        }

    }

    private void showDoneConfirmation() {

        // The layout change is posted to the Handler made with the activity, because views must be
        // changed on the UI thread and this callback's thread is not guaranteed to be that thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                setContentView(R.layout.activity_screenshot_test_done_confirmation);

            }
        });

    }

}
