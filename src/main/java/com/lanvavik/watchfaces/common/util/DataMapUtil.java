/*
 * Writes one value of unknown type into a Wearable DataMap, choosing the typed put from the
 * value's runtime class, with the same branches as SharedPreferencesUtil.putObject.
 */
package com.lanvavik.watchfaces.common.util;

import android.util.Log;

import com.google.android.gms.wearable.DataMap;

public class DataMapUtil {

    private static final String TAG = DataMapUtil.class.getSimpleName();

    /**
     * Puts the value with the DataMap method for its type; values of other types are skipped.
     */
    public static void putObject(DataMap dataMap, String key, Object value) {
        // A null value matches no instanceof test, so it is only logged. A Double, Short or other
        // Number is not converted either, so it is skipped and any value already under the key
        // stays.
        if (value instanceof Boolean) {
            dataMap.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            dataMap.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            dataMap.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            dataMap.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            dataMap.putString(key, (String) value);
        } else {
            Log.w(TAG, "Skipping " + key + ": a DataMap cannot hold " + value);
        }
    }
}
