/*
 * Handles data changes on the companion config path. It reads the nested prefs map from the
 * changed item and copies every entry into the default SharedPreferences. Items without the prefs
 * map are ignored.
 */
package com.lanvavik.watchfaces.common.wearable.config.legacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.lanvavik.clockwise.common.DataChangedHandler;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.common.util.SharedPreferencesUtil;
import com.lanvavik.wearable.common.R;

import java.util.Arrays;
import java.util.List;

/**
 * Listens for legacy config settings and saves any settings found into the default
 * SharedPreferences.
 */
public class CompanionConfigChangedHandler implements DataChangedHandler {
    private Context mContext;

    public CompanionConfigChangedHandler(final Context context) {
        mContext = context;
    }

    @Override
    public void onDataChanged(final String path,
                              final DataEvent dataEvent,
                              final WearableAPIHelper wearableAPIHelper) {
        // Turns the changed item into its DataMap so the nested prefs map can be read by key.
        final DataMap dataMap = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();
        if (dataMap != null) {
            // getDataMap returns null when the key is absent, and the check below skips that case.
            final DataMap prefsDataMap = dataMap.getDataMap(mContext.getString(R.string.data_key_config_prefs));
            if (prefsDataMap != null) {
                updateSharedPreferences(prefsDataMap);
            }
        }
    }

    @Override
    public List<String> getSupportedPaths() {
        return Arrays.asList(mContext.getString(R.string.data_path_config_companion));
    }

    private void updateSharedPreferences(final DataMap prefsDataMap) {
        final SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        // All keys go into one editor and are applied once, so the preferences change together.
        // Keys not in the map are left as they are.
        for (final String key : prefsDataMap.keySet()) {
            SharedPreferencesUtil.putObject(editor, key, prefsDataMap.get(key));
        }
        editor.apply();
    }
}
