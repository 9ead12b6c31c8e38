package com.lanvavik.watchfaces.facemaker;

import android.support.wearable.watchface.WatchFaceStyle;

import com.lanvavik.watchfaces.common.wearable.GL.GLWatchFace;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;
import com.lanvavik.watchfaces.facemaker.view.FaceView;

/**
 * Classic watch face.
 */
public class WatchFaceClassic extends WatchFaceFaceMakerTester {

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
            // The gravity value 49 is used for both the hotword indicator and the status bar; the
            // time from the system UI is hidden and the face receives tap events.
            return new WatchFaceStyle.Builder(WatchFaceClassic.this)
                    .setCardPeekMode(0)
                    .setAmbientPeekMode(1)
                    .setPeekOpacityMode(0)
                    .setCardProgressMode(0)
                    .setBackgroundVisibility(0)
                    .setViewProtectionMode(3)
                    .setShowSystemUiTime(false)
                    .setHotwordIndicatorGravity(49)
                    .setStatusBarGravity(49)
                    .setAcceptsTapEvents(true)
                    .build();
        }

        @Override
        public FaceModel createFaceModel() {
            // Each engine builds its own model, so no model state is shared between instances.
            return new ClassicFaceModel();
        }

        @Override
        public FaceView createFaceView() {
            return new ClassicFaceView();
        }

        @Override
        public String getWatchFaceName() {
            // This name is read from a resource string rather than hard coded.
            return getString(R.string.usage_metrics_path_watch_face_classic);
        }

    }

}
