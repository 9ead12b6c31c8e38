/*
 * Plugs the Trio face into the shared configuration activity by building a TrioFaceModel and
 * TrioFaceView on request. Unlike the classic face, it fills the shared bitmap cache through
 * TrioBitmapCacheHelper at the given size and later frees the entries under that helper's tag. The
 * watch face name comes from a string resource.
 */
package com.lanvavik.watchfaces.facemaker.config;

import android.content.Context;

import com.lanvavik.watchfaces.facemaker.R;
import com.lanvavik.watchfaces.facemaker.TrioBitmapCacheHelper;
import com.lanvavik.watchfaces.facemaker.TrioFaceModel;
import com.lanvavik.watchfaces.facemaker.TrioFaceView;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;
import com.lanvavik.watchfaces.facemaker.view.FaceView;
import com.lanvavik.watchfaces.facemaker.view.ViewBitmapCache;

/**
 * Trio watch face configuration activity.
 */
public class TrioConfigActivity extends ConfigActivity {
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FaceModel createFaceModel() {
        return new TrioFaceModel();
    }

    @Override
    public FaceView createFaceView() {
        return new TrioFaceView();
    }

    @Override
    public void populateBitmapCache(ViewBitmapCache viewBitmapCache, Context context, int width, int height) {
        // Bitmaps are built for the width and height passed in, so a later size change needs
        // another populate call.
        TrioBitmapCacheHelper.populateBitmapCache(viewBitmapCache, context, width, height);
    }

    @Override
    public void releaseBitmapCache(ViewBitmapCache viewBitmapCache) {
        // Only the entries under the Trio tag are freed, so other faces' entries in the same cache
        // are left in place.
        viewBitmapCache.free(TrioBitmapCacheHelper.TRIO_BITMAP_CACHE_TAG);
    }

    @Override
    public String getWatchFaceName() {
        return getString(R.string.usage_metrics_path_watch_face_trio);
    }

    @Override
    public void setUpdateRate(long updateRateMilliseconds) {

    }

}
