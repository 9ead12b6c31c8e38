/*
 * Callback for configuration changes, arriving either as a DataMap of fresh keys or as one changed
 * preference key.
 */
package com.lanvavik.watchfaces.common.wearable;

import android.content.SharedPreferences;

import com.google.android.gms.wearable.DataMap;

public interface ConfigChangeResponder {
    void onWatchFaceConfigChanged(DataMap freshConfigKeys);

    void onWatchFaceConfigChanged(SharedPreferences configPrefs, String configKey);
}
