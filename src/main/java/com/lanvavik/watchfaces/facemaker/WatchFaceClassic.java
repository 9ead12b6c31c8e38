/*
 * A watch face service whose engine reuses the shared FaceMakerTesterEngine behaviour and fills in
 * only the classic parts. Those parts are the system UI style, a new ClassicFaceModel and
 * ClassicFaceView pair, and a name taken from a string resource. The outer service is the Context
 * used both for building the style and for the resource lookup.
 */
package com.lanvavik.watchfaces.facemaker;

import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;

import com.lanvavik.watchfaces.common.wearable.GL.GLWatchFace;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;
import com.lanvavik.watchfaces.facemaker.view.FaceView;

/**
 * Classic watch face.
 */
public class WatchFaceClassic extends WatchFaceFaceMakerTester {

    /**
     * Each call returns a new inner ClassicEngine bound to this service instance.
     */
    @Override
    public GLWatchFace.GLEngine onCreateEngine() {
        return new ClassicEngine();
    }

    /**
     * The type Classic engine.
     */
    public class ClassicEngine extends FaceMakerTesterEngine {

        @Override
        protected WatchFaceStyle getWatchFaceStyle() {
            // The hotword indicator and the status bar sit at the top centre; the time from the
            // system UI is hidden and the face receives tap events.
            return new WatchFaceStyle.Builder(WatchFaceClassic.this)
                    .setCardPeekMode(0)
                    .setAmbientPeekMode(WatchFaceStyle.AMBIENT_PEEK_MODE_HIDDEN)
                    .setPeekOpacityMode(WatchFaceStyle.PEEK_OPACITY_MODE_OPAQUE)
                    .setCardProgressMode(WatchFaceStyle.PROGRESS_MODE_NONE)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setViewProtectionMode(WatchFaceStyle.PROTECT_STATUS_BAR | WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                    .setShowSystemUiTime(false)
                    .setHotwordIndicatorGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                    .setStatusBarGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                    .setAcceptsTapEvents(true)
                    .build();
        }

        /**
         * This model and the view from createFaceView are meant to be used together: the view's
         * component factory builds views for the classic components listed here.
         */
        @Override
        public FaceModel createFaceModel() {
            return new ClassicFaceModel();
        }

        @Override
        public FaceView createFaceView() {
            return new ClassicFaceView();
        }

        /**
         * Resolved through the outer service's resources, so the value follows the string resource
         * rather than being fixed in code.
         */
        @Override
        public String getWatchFaceName() {
            return getString(R.string.usage_metrics_path_watch_face_classic);
        }

    }

}
