/*
 * Plugs the classic face into the shared configuration activity by building a ClassicFaceModel and
 * ClassicFaceView on request. The bitmap cache hooks do nothing, so this face neither fills nor
 * frees cache entries. The watch face name comes from a string resource.
 */
package com.lanvavik.watchfaces.facemaker.config;

import android.content.Context;

import com.lanvavik.watchfaces.facemaker.ClassicFaceModel;
import com.lanvavik.watchfaces.facemaker.ClassicFaceView;
import com.lanvavik.watchfaces.facemaker.R;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;
import com.lanvavik.watchfaces.facemaker.view.FaceView;
import com.lanvavik.watchfaces.facemaker.view.ViewBitmapCache;

/**
 * Classic watch face configuration activity.
 */
public class ClassicConfigActivity extends ConfigActivity{
    @Override
    public Context getContext() {
        // An Activity is itself a Context, so the activity returns itself.
        return this;
    }

    @Override
    public FaceModel createFaceModel() {
        return new ClassicFaceModel();
    }

    @Override
    public FaceView createFaceView() {
        return new ClassicFaceView();
    }

    @Override
    public void populateBitmapCache(ViewBitmapCache viewBitmapCache, Context context, int width, int height) {
        // no caching for classic
    }

    @Override
    public void releaseBitmapCache(ViewBitmapCache viewBitmapCache) {
        // no caching for classic
    }

    @Override
    public String getWatchFaceName() {
        // The name is read from string resources, so it needs the activity's resources to be
        // available.
        return getString(R.string.usage_metrics_path_watch_face_classic);
    }

    @Override
    public void setUpdateRate(long updateRateMilliseconds) {

    }

}
