/*
 * Concrete Trio face whose engine supplies the system UI style, the Trio model and view, and the
 * name resource that completes the base engine's config data path.
 */
package com.lanvavik.watchfaces.facemaker;

import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;

import com.lanvavik.watchfaces.common.wearable.GL.GLWatchFace;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;
import com.lanvavik.watchfaces.facemaker.view.FaceView;

/**
 * Trio watch face.
 *
 * Implementation of WatchFaceFaceMaker.
 *
 */
public class WatchFaceTrio extends WatchFaceFaceMakerTester {

    public GLEngine onCreateEngine() {
        // Returns a new TrioEngine in place of the superclass engine.
        return new TrioEngine();
    }

    public class TrioEngine extends FaceMakerTesterEngine {

        public TrioEngine() {
            super();
        }

        @Override
        protected WatchFaceStyle getWatchFaceStyle() {
            // Turns off card peeking, keeps the status bar and hotword indicator at top centre and
            // protected, and accepts taps so onTapCommand reaches the face view.
            return new WatchFaceStyle.Builder(WatchFaceTrio.this)
                    .setCardPeekMode(0)
                    .setAmbientPeekMode(WatchFaceStyle.AMBIENT_PEEK_MODE_HIDDEN) // hide card in ambient mode
                    .setPeekOpacityMode(WatchFaceStyle.PEEK_OPACITY_MODE_OPAQUE) // peek card is opaque
                    .setCardProgressMode(WatchFaceStyle.PROGRESS_MODE_NONE) // no card progress mode
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setViewProtectionMode(WatchFaceStyle.PROTECT_STATUS_BAR | WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                    .setShowSystemUiTime(false) // don't show system ui time
                    .setHotwordIndicatorGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL) // hotword indicator pos
                    .setStatusBarGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL) // status bar pos
                    .setAcceptsTapEvents(true) // receive tap events
                    .build();
        }

        // ========
        // App specific overrides
        // ========

        @Override
        public FaceModel createFaceModel() {
            // Its runtime class becomes the Gson target when stored models are read back.
            return new TrioFaceModel();
        }

        @Override
        public FaceView createFaceView() {
            return new TrioFaceView();
        }

        @Override
        public String getWatchFaceName() {
            // The name comes from a string resource, so the config path, and with it the stored
            // model, follow that resource's value.
            return getString(R.string.usage_metrics_path_watch_face_trio);
        }
    }
}
