package com.lanvavik.watchfaces.facemaker;

import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.lanvavik.clockwise.common.MessageReceivedHandler;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.common.companion.CompanionService;

import java.util.Arrays;
import java.util.List;

/**
 * This is the companion service class for communication between the watch and the phone or tablet.
 * Currently, this is just provided as a stub for implementation in your own project.
 *
 */
public class FaceMakerCompanionService extends CompanionService {
    /**
     * It is important to call super.onCreate(), however it is optional to override onCreate(). This
     * is a good spot to initialise any objects when your class is created.
     */
    @Override
    public void onCreate() {
        // Must run first so the parent service is initialised before a handler is added to
        // mMessageReceivedHandlers.
        super.onCreate();

        // Placeholder handler; it only logs, and only for the one path it reports as supported.
        mMessageReceivedHandlers.add(new MessageReceivedHandler() {
            @Override
            public void onMessageReceived(String path, DataMap argsDataMap,
                                          WearableAPIHelper wearableAPIHelper) {
                // A null path is ignored rather than logged, so String.format never receives null
                // here.
                if (path != null) {
                    Log.d("FaceMakerCompanionSvc", String.format(
                            "Message received by abstract handler for path %s", path));
                }
            }

            @Override
            public List<String> getSupportedPaths() {
                // The handler matches no path until real message paths are added to this list.
                return Arrays.asList("nothing/yet");
            }
        });
    }

    /**
     * Parse the incoming messageEvents from the associated watchface. This will be automatically
     * called by the parent CompanionService class.
     *
     * @param messageEvent  The messageEvent received from the watch.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Delegates to the parent, which dispatches the message to the handlers added in onCreate.
        super.onMessageReceived(messageEvent);
    }
}
