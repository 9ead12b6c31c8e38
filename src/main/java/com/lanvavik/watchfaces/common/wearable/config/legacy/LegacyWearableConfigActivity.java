/*
 * Shows a config layout chosen from the watch face that launched it, and records each setting the
 * layout reports through onConfigCompleted. Each setting is saved to the default SharedPreferences
 * and also sent as a timestamped nested map on the wearable config path. If no matching layout
 * exists, the activity logs an error and finishes without creating the helper.
 */
package com.lanvavik.watchfaces.common.wearable.config.legacy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.common.util.DataMapUtil;
import com.lanvavik.watchfaces.common.util.SharedPreferencesUtil;
import com.lanvavik.wearable.common.R;

import java.util.Locale;

/**
 * Legacy config activity that shows the watch face's "&lt;name&gt;_config" layout and stores
 * settings in the default SharedPreferences.
 */
public class LegacyWearableConfigActivity
        extends Activity implements WearableConfigListener {
    private static final String TAG = LegacyWearableConfigActivity.class.getSimpleName();

    private WearableAPIHelper mWearableAPIHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ComponentName componentName = getIntent().getParcelableExtra("android.support.wearable.watchface.extra.WATCH_FACE_COMPONENT");
        // For example, class com.example.MyFace gives the layout name myface_config, which is
        // looked up in the watch face's own package.
        final String resourceName = createResourceName(componentName.getClassName(), "_config");
        final int resourceId = getResources().getIdentifier(resourceName, "layout", componentName.getPackageName());
        // getIdentifier returns 0 when nothing matches.
        if (resourceId <= 0) {
            Log.e(TAG, "Could not find resource id for: " + resourceName);
            finish();
        } else {
            setContentView(resourceId);

            // The connection callbacks do nothing; the helper is only used to write data items.
            mWearableAPIHelper = new WearableAPIHelper(this, new WearableAPIHelper.WearableAPIHelperListener() {
                @Override
                public void onWearableAPIConnected(GoogleApiClient googleApiClient) {

                }

                @Override
                public void onWearableAPIConnectionSuspended(int reason) {

                }

                @Override
                public void onWearableAPIConnectionFailed(ConnectionResult connectionResult) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the helper's API client connection; it is null when onCreate finished early.
        if (mWearableAPIHelper != null) {
            mWearableAPIHelper.onDestroy();
        }
        super.onDestroy();
    }

    private String createResourceName(final String className,
                                      final String postFix) {
        // Keeps only the part after the last dot; a name without a dot is used whole.
        final int lastDotIndex = className.lastIndexOf('.');
        final String name;
        if (lastDotIndex > -1) {
            name = className.substring(lastDotIndex + 1, className.length());
        } else {
            name = className;
        }
        // Lowercasing with a fixed locale keeps the result independent of the device language.
        return name.toLowerCase(Locale.ENGLISH) + postFix;
    }

    @Override
    public void onConfigCompleted(String key, Object value, boolean shouldExit) {
        final SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(this).edit();
        SharedPreferencesUtil.putObject(editor, key, value);
        editor.apply();

        final DataMap prefsDataMap = new DataMap();
        // The setting is wrapped in a nested map under the prefs key, with a timestamp beside it
        // so repeated writes of the same value still differ.
        DataMapUtil.putObject(prefsDataMap, key, value);

        final DataMap dataMap = new DataMap();
        dataMap.putDataMap(getString(R.string.data_key_config_prefs), prefsDataMap);
        dataMap.putLong(getString(R.string.data_key_config_timestamp), System.currentTimeMillis());
        mWearableAPIHelper.putDataMap(getString(R.string.data_path_config_wearable), dataMap, null);

        // The activity exits only after both writes have been started.
        if (shouldExit) {
            finish();
        }
    }
}
