package com.lanvavik.watchfaces.facemaker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.common.GL.RenderMode;
import com.lanvavik.watchfaces.facemaker.ClassicFaceModel;
import com.lanvavik.watchfaces.facemaker.ClassicFaceView;
import com.lanvavik.watchfaces.facemaker.Face;
import com.lanvavik.watchfaces.facemaker.TrioBitmapCacheHelper;
import com.lanvavik.watchfaces.facemaker.TrioFaceModel;
import com.lanvavik.watchfaces.facemaker.TrioFaceView;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;

import org.robolectric.RuntimeEnvironment;

/**
 * Draws a face model the way the settings screen draws its previews: a FaceView in COMBINE mode
 * on a 320x320 renderer whose bitmaps are 0.65 of the surface, with the GL thread's queue run by
 * the caller's thread.
 */
class Previews {

    static final int SURFACE = 320;
    static final float PREVIEW_BITMAP_SCALE = 0.65f;

    /** The face the previews belong to, as the settings screen is one. */
    static class PreviewFace implements Face {
        private final boolean mTrio;

        PreviewFace(boolean trio) {
            mTrio = trio;
        }

        @Override
        public FaceModel createFaceModel() {
            return mTrio ? new TrioFaceModel() : new ClassicFaceModel();
        }

        @Override
        public FaceView createFaceView() {
            return mTrio ? new TrioFaceView() : new ClassicFaceView();
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void invalidateView() {
        }

        @Override
        public void populateBitmapCache(ViewBitmapCache cache, Context context, int widthPx, int heightPx) {
            if (mTrio) {
                TrioBitmapCacheHelper.populateBitmapCache(cache, context, widthPx, heightPx);
            }
        }

        @Override
        public void releaseBitmapCache(ViewBitmapCache cache) {
        }

        @Override
        public void setUpdateRate(long ms) {
        }
    }

    static GLBitmapRenderer renderer() {
        return new GLBitmapRenderer(SURFACE, SURFACE, PREVIEW_BITMAP_SCALE);
    }

    /** Returns the combined bitmap of the model drawn at the given time. */
    static Bitmap draw(Face face, FaceModel model, WatchFaceTime time) throws InterruptedException {
        GLBitmapRenderer renderer = renderer();
        face.populateBitmapCache(ViewBitmapCache.getInstance(), face.getContext(),
                renderer.getMaxBitmapWidth(), renderer.getMaxBitmapHeight());
        FaceView faceView = face.createFaceView();
        faceView.setRenderMode(RenderMode.COMBINE);
        faceView.setFace(face);
        faceView.onCreate();
        faceView.onRendererReady(renderer);
        faceView.onLayout(WatchShape.CIRCLE, new Rect(0, 0, SURFACE, SURFACE), new Rect());
        faceView.updateComponentViews(model);
        for (ComponentView view : faceView.getComponentViews()) {
            view.onTimeChanged(new WatchFaceTime(), time, false);
        }
        model.notifyAllComponentChanges();
        faceView.tryRenderingToCombinedBitmap();
        awaitCombined(faceView, renderer);
        return faceView.getCombinedBitmapObject().getBitmap();
    }

    /** Runs the GL queue until every view is idle and the combined bitmap is done. */
    static void awaitCombined(FaceView faceView, GLBitmapRenderer renderer) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!isIdle(faceView)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the combined bitmap was not drawn");
            }
            renderer.executeQueuedEvents();
            Thread.sleep(5);
        }
    }

    private static boolean isIdle(FaceView faceView) {
        for (ComponentView view : faceView.getComponentViews()) {
            if (view.isWorkingWithBitmaps() || view.isPropertyChangeUpdateWorking()) {
                return false;
            }
        }
        return faceView.getCombinedBitmapObject() != null && !faceView.isCombiningBitmapObjects();
    }

    static WatchFaceTime time(int hour, int minute, int second) {
        WatchFaceTime time = new WatchFaceTime();
        time.set(second, minute, hour, time.monthDay, time.month, time.year);
        time.millis = 0;
        return time;
    }
}
