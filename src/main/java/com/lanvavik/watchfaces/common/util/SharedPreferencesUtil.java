/*
 * Stages one value of unknown type in a SharedPreferences editor, choosing the typed put from the
 * value's runtime class; nothing is stored until the caller commits or applies the editor.
 */
package com.lanvavik.watchfaces.common.util;

import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreferencesUtil {

    private static final String TAG = SharedPreferencesUtil.class.getSimpleName();

    /**
     * Puts the value with the editor method for its type; values of other types are skipped.
     */
    public static void putObject(SharedPreferences.Editor editor, String key, Object value) {
        // Null, and any type outside these five, reaches the warning, and nothing is staged for
        // the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            Log.w(TAG, "Skipping " + key + ": preferences cannot hold " + value);
        }
    }
}
