package com.lanvavik.watchfaces.facemaker.usage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.facemaker.common.R;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;

import java.util.UUID;

/**
 * This helper class sends usage metrics over the data layer.
 */
public class UsageMetricsUtil {

    /*
     * Shared Prefs For Unique ID Preference
     */
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    /*
     * Unique ID - Anonymous
     */
    private static String uniqueID = null;
    /*
     * Singleton
     */
    private static UsageMetricsUtil mInstance = null;

    /*
     * Singleton
     */
    private UsageMetricsUtil() {

    }

    /**
     * Returns singleton.
     *
     * @return Return the instance of the usage metrics
     */
    public static UsageMetricsUtil getInstance() {
        // Lazy creation without synchronization; concurrent first calls may build two instances.
        if (mInstance == null) {
            mInstance = new UsageMetricsUtil();
        }
        return mInstance;
    }

    /**
     * Create an anonymous, non-identifying, unique ID.
     *
     * @param context The context to use to get resources
     * @return Return the unique ID for this instance
     */
    public synchronized static String getUniqueId(final Context context) {
        // The ID is cached in memory after the first call, so preferences are read at most once
        // per process, unless an exception occurred, in which case "UNKNOWN" stays cached.
        if (uniqueID == null) {
            try {
                final SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
                uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
                if (uniqueID == null) {
                    uniqueID = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString(PREF_UNIQUE_ID, uniqueID);
                    // apply writes asynchronously; the cached value is returned before the write
                    // is on disk.
                    editor.apply();
                }
            } catch (Exception e) {
                uniqueID = "UNKNOWN";
                Log.w("UsageMetrics", "Unable to generate a unique anonymous ID");
            }
        }
        return uniqueID;
    }

    /**
     * When the config for a watch face ends, send the metric over the data layer.
     *
     * @param context      The context to use to get resources
     * @param apiHelper    The API helper to use to transmit the data over the data layer
     * @param watchFaceName The name of the watch face
     * @param aborted      Log if the config was aborted
     */
    public void onConfigEnd(final Context context, final WearableAPIHelper apiHelper, final String watchFaceName, final boolean aborted) {
        final String path = getMetricsActionDataLayerPath(context, apiHelper, watchFaceName);
        final DataMap dataMap = new DataMap();
        dataMap.putString(context.getString(R.string.metrics_key_type), context.getString(R.string.metrics_action_type_config_end));
        dataMap.putString(context.getString(R.string.metrics_key_label), UsageMetricsUtil.getUniqueId(context));
        // 1 for a finished configuration, 0 for an aborted one.
        dataMap.putLong(context.getString(R.string.metrics_key_value), aborted ? 0 : 1);
        apiHelper.putDataMap(path, dataMap, null);
    }

    /**
     * When the model is set, send the metric over the data layer.
     *
     * @param context      The context to use to get resources
     * @param apiHelper    The API helper to use to transmit the data over the data layer
     * @param watchFaceName The name of the watch face
     * @param model        The model that has been set
     */
    public void onConfigSet(final Context context, final WearableAPIHelper apiHelper, final String watchFaceName, final FaceModel model) {
        final String path = getMetricsActionDataLayerPath(context, apiHelper, watchFaceName);
        final DataMap dataMap = new DataMap();
        dataMap.putString(context.getString(R.string.metrics_key_type), context.getString(R.string.metrics_action_type_config_set));
        dataMap.putString(context.getString(R.string.metrics_key_label), modelToString(model));
        apiHelper.putDataMap(path, dataMap, null);
    }

    /**
     * Assembles the data layer metrics path.
     *
     * @param context      The context to use to get resources
     * @param apiHelper    The API helper to use to transmit the data over the data layer
     * @param watchFaceName The name of the watch face
     * @return The metrics path for the given watch face
     */
    private String getMetricsActionDataLayerPath(final Context context, final WearableAPIHelper apiHelper, final String watchFaceName) {
        final String pathRoot = context.getString(R.string.metrics_path_wearable);
        final String userId = apiHelper.getLocalNodeId();
        final String pathActions = context.getString(R.string.metrics_path_actions);
        // No separator is added before pathActions, so that string must begin with its own one.
        // The timestamp makes each metric's path unique, so earlier metrics are not overwritten;
        // two within the same millisecond share a path.
        return String.format("%s/%s/%s%s/%s", pathRoot, userId,
                (watchFaceName == null || watchFaceName.equals("") ? context.getString(R.string.usage_metrics_path_watch_face_unknown) : watchFaceName),
                pathActions, Long.toString(System.currentTimeMillis()));
    }

    /**
     * Provides string representation of the model
     *
     * @param model The face model to convert to a string
     * @return A basic string representation of the model
     */
    private String modelToString(FaceModel model) {
        // Lists selected variations in Settings order, for example "RED, THIN". A null selection
        // throws a NullPointerException, which is not caught.
        final StringBuilder sb = new StringBuilder();
        int i = 0;
        try {
            // The loop ends only when the index runs past the last property and get throws; a
            // model with no properties yields an empty string.
            while (true) {
                final String variationName = model.getSelectedVariation(i++).name();
                // Start of sequence?
                if (sb.length() > 0)
                    sb.append(", ");
                sb.append(variationName);
            }
        } catch (IndexOutOfBoundsException e) {
            // Past the last property; stop the loop
        }
        return sb.toString();
    }

}
