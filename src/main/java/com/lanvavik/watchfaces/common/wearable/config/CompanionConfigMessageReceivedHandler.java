/*
 * Handles a config message by merging its DataMap into the locally stored config item at the same
 * path and writing the result back. The fetch is asynchronous, so the write happens later, inside
 * the callback.
 */
package com.lanvavik.watchfaces.common.wearable.config;

import android.content.Context;

import com.google.android.gms.wearable.DataMap;
import com.lanvavik.clockwise.common.MessageReceivedHandler;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.wearable.common.R;

import java.util.Arrays;
import java.util.List;

/**
 * Listens for incoming config messages and merges the new settings into the config Data Map.
 */
public class CompanionConfigMessageReceivedHandler implements MessageReceivedHandler {

    private Context mContext;

    public CompanionConfigMessageReceivedHandler(final Context context) {
        mContext = context;
    }

    @Override
    public void onMessageReceived(final String path,
                                  final DataMap dataMap,
                                  final WearableAPIHelper wearableAPIHelper) {
        wearableAPIHelper.getLocalDataItem(path, new WearableAPIHelper.FetchDataMapCallback() {
            @Override
            public void onDataMapFetched(final DataMap currentConfig) {
                final DataMap overwrittenConfig = new DataMap();
                overwrittenConfig.putAll(currentConfig);
                // Incoming keys are put last so they overwrite stored ones. Stored keys that the
                // message lacks are kept.
                overwrittenConfig.putAll(dataMap);

                wearableAPIHelper.putDataMap(path, overwrittenConfig, null);
            }
        });
    }

    @Override
    public List<String> getSupportedPaths() {
        // Only the config path from the string resource is routed to this handler.
        return Arrays.asList(mContext.getString(R.string.data_path_config));
    }
}
