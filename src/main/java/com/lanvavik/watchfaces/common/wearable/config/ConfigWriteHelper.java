/*
 * Sends settings in two ways. pushConfig merges a DataMap into the stored config item.
 * pushLegacyConfig saves a single setting locally and publishes it on the wearable config path.
 */
package com.lanvavik.watchfaces.common.wearable.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.DataMap;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.common.util.DataMapUtil;
import com.lanvavik.watchfaces.common.util.SharedPreferencesUtil;
import com.lanvavik.wearable.common.R;

public class ConfigWriteHelper {

    public static void pushConfig(final Context context,
                                   final DataMap dataMap,
                                   final WearableAPIHelper wearableAPIHelper) {
        final String path = context.getString(R.string.data_path_config);
        wearableAPIHelper.getLocalDataItem(path, new WearableAPIHelper.FetchDataMapCallback() {
            @Override
            public void onDataMapFetched(final DataMap currentConfig) {
                final DataMap overwrittenConfig = new DataMap();
                overwrittenConfig.putAll(currentConfig);
                // The new map is applied last, so its values win over the current config for any
                // shared key.
                overwrittenConfig.putAll(dataMap);

                wearableAPIHelper.putDataMap(path, overwrittenConfig, null);
            }
        });
    }

    public static void pushLegacyConfig(final Context context,
                                        final WearableAPIHelper wearableApiHelper,
                                        final String key,
                                        final Object value) {
        final SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        SharedPreferencesUtil.putObject(editor, key, value);
        // apply commits the preference change asynchronously, and the data item below is sent
        // either way.
        editor.apply();

        final DataMap prefsDataMap = new DataMap();
        // The setting goes into a nested map under the prefs key, the same shape that
        // CompanionConfigChangedHandler reads.
        DataMapUtil.putObject(prefsDataMap, key, value);

        final DataMap dataMap = new DataMap();
        dataMap.putDataMap(context.getString(R.string.data_key_config_prefs), prefsDataMap);
        // The current time makes each write's content differ, even when the same value is sent
        // twice.
        dataMap.putLong(context.getString(R.string.data_key_config_timestamp), System.currentTimeMillis());
        wearableApiHelper.putDataMap(context.getString(R.string.data_path_config_wearable), dataMap, null);
    }
}
