package com.lanvavik.watchfaces.common.wearable.GL;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.lanvavik.watchfaces.common.GL.GLFrames;
import com.lanvavik.watchfaces.testing.Peer;

import org.robolectric.Robolectric;

/**
 * Runs a watch face as the system does: the service, its engine, a 320x320 surface with round
 * insets, shown.
 */
public class Faces {

    public static final int SIZE = 320;

    public static GLWatchFace.GLEngine start(Class<? extends GLWatchFace> face) {
        GLWatchFace.GLEngine engine = Robolectric.setupService(face).onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(true).build());
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, SIZE, SIZE);
        engine.onVisibilityChanged(true);
        Peer.idle();
        return engine;
    }

    /** What the engine's renderer shows now. */
    public static Bitmap frame(GLWatchFace.GLEngine engine) {
        return GLFrames.compose(engine.mGLBitmapRenderer);
    }
}
