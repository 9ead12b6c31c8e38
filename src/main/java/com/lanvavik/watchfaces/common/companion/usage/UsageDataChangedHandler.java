package com.lanvavik.watchfaces.common.companion.usage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.lanvavik.clockwise.common.DataChangedHandler;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.companion.common.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Records the usage metrics the watch puts under the wearable metrics path. An item's path holds
 * node, face and time, and two metrics of one moment share it, so each metric is kept under its
 * path and type in the phone's "usage_metrics" preferences, as a JSON object of its type, label
 * and value.
 */
public class UsageDataChangedHandler implements DataChangedHandler {

    private static final String TAG = UsageDataChangedHandler.class.getSimpleName();

    protected final static String PREFS_USAGE_METRICS = "usage_metrics";

    private Context mContext;

    public UsageDataChangedHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onDataChanged(String path, DataEvent dataEvent, WearableAPIHelper wearableAPIHelper) {
        DataMap dataMap = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();
        // Read as a string; it is also the suffix of the stored key.
        String type = dataMap.getString(mContext.getString(R.string.metrics_key_type));
        try {
            JSONObject metric = new JSONObject();
            metric.put(mContext.getString(R.string.metrics_key_type), type);
            metric.put(mContext.getString(R.string.metrics_key_label), dataMap.getString(mContext.getString(R.string.metrics_key_label)));
            // The value keeps whatever type the watch put; JSONObject.put throws on a NaN or
            // infinite number, which lands in the catch.
            metric.put(mContext.getString(R.string.metrics_key_value), dataMap.get(mContext.getString(R.string.metrics_key_value)));
            Log.i(TAG, path + ": " + metric);

            SharedPreferences metrics = mContext.getSharedPreferences(PREFS_USAGE_METRICS, Context.MODE_PRIVATE);
            // A later item with the same path and type replaces the stored one; apply writes in
            // the background.
            metrics.edit().putString(path + "/" + type, metric.toString()).apply();
        } catch (JSONException e) {
            Log.w(TAG, "Unable to record " + path, e);
        }
    }

    @Override
    public List<String> getSupportedPaths() {
        // CompanionService matches this as a prefix, so items below the metrics path reach this
        // handler too.
        return Arrays.asList(mContext.getString(R.string.metrics_path_wearable));
    }
}
