package com.lanvavik.watchfaces.facemaker;

import android.content.Context;

import com.lanvavik.watchfaces.facemaker.model.FaceModel;
import com.lanvavik.watchfaces.facemaker.view.FaceView;
import com.lanvavik.watchfaces.facemaker.view.ViewBitmapCache;

/**
 * Contract a watch face implements so the framework can build its model and view, supply bitmaps
 * and control redraws and frame rate.
 */
public interface Face {

    /**
     * Create supporting watch face model. This could be parsed from JSON, instantiated with pre-
     * built components or any other mechanism of defining visual components of your watch face.
     *
     * @return A face model object
     */
    FaceModel createFaceModel();

    /**
     * Creates view that will render using the provided model.
     *
     * @return A view capable of rendering the model
     */
    FaceView createFaceView();

    /**
     * Retrieve an Android context object.
     *
     * @return A context object
     */
    Context getContext();

    /**
     * Invalidates the current render model. Can be used when you want to force a new draw cycle.
     */
    void invalidateView();

    /**
     * Populates the {@link ViewBitmapCache} with a library of bitmaps that will be available for
     * the renderer to use. You only need to worry about drawing your bitmap to the canvas that is
     * offered as a parameter and configuring its mode.
     *
     * @param cache {@link ViewBitmapCache} cache object to populate with bitmaps
     * @param context {@link Context} used for getting resources
     * @param widthPx The width of the bitmaps, in px
     * @param heightPx The height of the bitmaps, in px
     */
    void populateBitmapCache(final ViewBitmapCache cache, Context context, int widthPx,
                             int heightPx);

    /**
     * Free all resource buffers in the bitmap cache.
     *
     * @param cache The bitmap cache containing the bitmaps
     */
    void releaseBitmapCache(ViewBitmapCache cache);

    /**
     * Sets the delay between each animation frame.
     *
     * @param ms Duration between animation frames, in milliseconds
     */
    void setUpdateRate(long ms);
}
