/*
 * Mirrors watch configuration into local preferences. For each data event it takes the nested
 * preferences map from the event's data item. It writes every entry of that map into the private
 * wearable_config SharedPreferences through SharedPreferencesUtil.putObject, then applies all the
 * changes in one batch.
 */
package com.lanvavik.watchfaces.common.companion.config.legacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.lanvavik.clockwise.common.DataChangedHandler;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.companion.common.R;
import com.lanvavik.watchfaces.common.util.SharedPreferencesUtil;

import java.util.Arrays;
import java.util.List;

public class WearableConfigChangedHandler implements DataChangedHandler {

    /**
     * Name of the preferences file; it is protected so subclasses and same-package classes can
     * open the same file.
     */
    protected final static String PREFS_WEARABLE_CONFIG = "wearable_config";
    private static final String TAG = WearableConfigChangedHandler.class.getSimpleName();
    private Context mContext;

    public WearableConfigChangedHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onDataChanged(String path, DataEvent event, WearableAPIHelper helper) {
        // The path is not checked here; every event passed in is read as a config item.
        DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
        updateSharedPreferences(dataMap);
    }

    @Override
    public List<String> getSupportedPaths() {
        return Arrays.asList(
                mContext.getString(R.string.data_path_config_wearable)
        );
    }

    private void updateSharedPreferences(DataMap dataMap) {

        DataMap preferenceDataMap = dataMap.getDataMap(mContext.getString(R.string.data_key_config_prefs));

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFS_WEARABLE_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Each key in the map is written or overwritten. Keys missing from the map keep their
        // stored values, because nothing is removed.
        for(String key : preferenceDataMap.keySet()) {
            Object prefValue = preferenceDataMap.get(key);
            SharedPreferencesUtil.putObject(editor, key, prefValue);
        }

        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, once for the whole batch.
        editor.apply();
    }
}
