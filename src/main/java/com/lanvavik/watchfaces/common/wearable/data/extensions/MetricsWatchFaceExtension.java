package com.lanvavik.watchfaces.common.wearable.data.extensions;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.wearable.common.R;

/**
 * Puts a usage metric when the face is loaded (connected) and when it is unloaded (destroyed),
 * labelled with the screen shape, at the metrics path the settings screens use.
 */
public class MetricsWatchFaceExtension implements WatchFaceExtension {

    private final Context mContext;
    private final WearableAPIHelper mWearableAPIHelper;
    private final String mWatchFaceName;
    private final WatchShape mWatchShape;

    public MetricsWatchFaceExtension(Context context, WearableAPIHelper wearableAPIHelper, String watchFaceName, WatchShape watchShape) {
        mContext = context;
        mWearableAPIHelper = wearableAPIHelper;
        mWatchFaceName = watchFaceName;
        mWatchShape = watchShape;
    }

    @Override
    public void onWearableAPIConnected(GoogleApiClient googleApiClient) {
        // Called on each connection the dispatcher passes on, so each one puts a loaded metric.
        putMetric(R.string.metrics_action_type_loaded);
    }

    @Override
    public void onDestroy() {
        putMetric(R.string.metrics_action_type_unloaded);
    }

    private void putMetric(int actionType) {
        DataMap dataMap = new DataMap();
        dataMap.putString(mContext.getString(R.string.metrics_key_type), mContext.getString(actionType));
        // The label is the shape given at construction, for example CIRCLE. A later change of
        // shape is not seen here.
        dataMap.putString(mContext.getString(R.string.metrics_key_label), mWatchShape.name());
        // The time keeps each metric's path apart, as with the settings screens' metrics.
        String path = String.format("%s/%s/%s%s/%s", mContext.getString(R.string.metrics_path_wearable),
                mWearableAPIHelper.getLocalNodeId(), mWatchFaceName, mContext.getString(R.string.metrics_path_actions),
                Long.toString(System.currentTimeMillis()));
        mWearableAPIHelper.putDataMap(path, dataMap, null);
    }
}
