/*
 * Answers a watch's request for the phone's battery level. A message on
 * /battery_request_phone_level reads the sticky battery broadcast and turns level and scale into a
 * percentage. It then publishes that percentage with a timestamp as a data map on
 * /battery_response_phone_level, through the helper that delivered the message.
 */
package com.lanvavik.watchfaces.common.companion.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.google.android.gms.wearable.DataMap;
import com.lanvavik.clockwise.common.MessageReceivedHandler;
import com.lanvavik.clockwise.common.WearableAPIHelper;

import java.util.Arrays;
import java.util.List;

public class BatteryRequestHandler implements MessageReceivedHandler
{
    private Context mContext;
    /**
     * Replaced by each incoming request's helper just before getBatteryLevel runs, which then uses
     * it to publish the response.
     */
    private WearableAPIHelper mAPIHelper;

    public BatteryRequestHandler(Context context)
    {
        mContext = context;
    }

    @Override
    public List<String> getSupportedPaths() {

        return Arrays.asList(
            "/battery_request_phone_level"
        );
    }

    @Override
    public void onMessageReceived(String path, DataMap data, WearableAPIHelper helper) {
        if (path.equals("/battery_request_phone_level")) {
            mAPIHelper = helper;
            getBatteryLevel();
        }
    }

    private void getBatteryLevel() {

        // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
        // without subscribing to later updates, or null if there is none.
        Intent batteryStatus =  mContext.registerReceiver(
                                        null,
                                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if(batteryStatus != null) {
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            DataMap phoneLevel = new DataMap();
            phoneLevel.putLong("timestamp", System.currentTimeMillis());
            // Multiplying before the integer division keeps precision: level 45 on scale 50 gives
            // 4500 / 50 = 90. If EXTRA_SCALE is absent, its -1 default becomes the divisor.
            phoneLevel.putInt("phone_level", (level * 100) / scale);

            mAPIHelper.putDataMap(
                    "/battery_response_phone_level",
                    phoneLevel,
                    null
            );
        }
    }
}
