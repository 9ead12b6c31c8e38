package com.lanvavik.watchfaces.facemaker;

import com.google.android.gms.wearable.MessageEvent;
import com.lanvavik.watchfaces.common.wearable.GL.GLWatchFace;
import com.lanvavik.watchfaces.facemaker.test.FaceMakerScreenshotTester;

/**
 * Face maker base with screenshot test hooks.
 *
 */
public class WatchFaceFaceMakerTester extends WatchFaceFaceMakerBase {

    /* Set this to create snapshots of each step in the screenshot test process.
     */
    private static final boolean MAKE_SCREENSHOTS = false;

    public GLEngine onCreateEngine() {
        return super.onCreateEngine();
    }

    /**
     * Tester engine based on the face maker engine. startScreenshotTest is empty and
     * MAKE_SCREENSHOTS is off, so this engine currently behaves like its parent.
     */
    public abstract class FaceMakerTesterEngine extends FaceMakerBaseEngine {

        private FaceMakerScreenshotTester mScreenshotTester;

        /**
         * Constructor
         */
        public FaceMakerTesterEngine() {
            super();
        }

        @Override
        public void onDraw() {
            super.onDraw();
        }

        @Override
        public void onMessageReceived(MessageEvent event) {
            super.onMessageReceived(event);
        }

        // ========
        // Screenshot tests
        // ========

        private void startScreenshotTest() {
        }
    }
}
