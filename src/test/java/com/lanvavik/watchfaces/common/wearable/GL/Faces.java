package com.lanvavik.watchfaces.common.wearable.GL;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.android.gms.wearable.DataMap;
import com.lanvavik.watchfaces.common.GL.GLFrames;
import com.lanvavik.watchfaces.facemaker.WatchFaceFaceMakerBase;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;
import com.lanvavik.watchfaces.testing.Models;
import com.lanvavik.watchfaces.testing.Peer;

import org.robolectric.Robolectric;

/**
 * Runs a watch face as the system does: the service, its engine, a 320x320 surface with round
 * insets, shown.
 */
public class Faces {

    public static final int SIZE = 320;

    /**
     * Insets are applied before the surface is created and sized, as on a round device.
     * Peer.idle() then runs the work these callbacks queued, so a caller can read the stored model
     * at once.
     */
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

    /**
     * Sets the host's clock to this time of day in the default time zone, for faces whose time
     * classes are instrumented (com.lanvavik.clockwise.common).
     */
    public static void setTime(int hour, int minute, int second) {
        Time time = new Time();
        // Only the time of day matters here. The day is fixed so that every run sees the same
        // date, and month is zero-based in Time.set.
        time.set(second, minute, hour, 12, 11, 2026);
        SystemClock.setCurrentTimeMillis(time.toMillis(false));
    }

    /** The pixel at the clock angle, radius px from the centre. */
    public static int at(Bitmap frame, double degrees, float radius) {
        // Clock angles start at 12 o'clock and turn clockwise, so y is the centre minus r cos
        // because y grows downward. On 320x320, 90 degrees at 100 px gives (260, 160).
        double radians = Math.toRadians(degrees);
        return frame.getPixel((int) Math.round(frame.getWidth() / 2 + radius * Math.sin(radians)),
                (int) Math.round(frame.getHeight() / 2 - radius * Math.cos(radians)));
    }

    /**
     * Each of red, green and blue must be within 39, so anti-aliased and blended edges still
     * count, and alpha is ignored. 0xFFF7786B against 0xFFE91E63 fails, because green differs by
     * 90.
     */
    public static boolean isColour(int pixel, int colour) {
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 40 && Math.abs(Color.green(pixel) - Color.green(colour)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 40;
    }

    /**
     * Left and top are inclusive, right and bottom exclusive. An empty box gives false, and a box
     * reaching outside the bitmap makes getPixel throw.
     */
    public static boolean anyInBox(Bitmap frame, int left, int top, int right, int bottom, int colour) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (isColour(frame.getPixel(x, y), colour)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean anywhere(Bitmap frame, int colour) {
        return anyInBox(frame, 0, 0, frame.getWidth(), frame.getHeight(), colour);
    }

    /** The model a running face shows. */
    public static FaceModel modelOf(GLWatchFace.GLEngine engine) {
        // Throws ClassCastException for a face whose engine is not a FaceMakerBaseEngine.
        return ((WatchFaceFaceMakerBase.FaceMakerBaseEngine) engine).getFaceModel();
    }

    /** Where a face keeps its model: key /face_model of this item. */
    public static String configPath(Peer peer, String faceName) {
        // Scoped to the peer's own node id, so faceName "trio" gives "/<node
        // id>/config_data/trio".
        return "/" + peer.helper.getLocalNodeId() + "/config_data/" + faceName;
    }

    /** Stores a face's model as the settings screens do. */
    public static void putModel(Peer peer, String faceName, String json) {
        DataMap item = new DataMap();
        item.putString("/face_model", json);
        peer.put(configPath(peer, faceName), item);
        Peer.idle();
    }

    public static FaceModel storedModel(Peer peer, String faceName, Class<? extends FaceModel> type) {
        return Models.parse(peer.fetch(configPath(peer, faceName)).getString("/face_model"), type);
    }

    /** What the engine's renderer shows now. */
    public static Bitmap frame(GLWatchFace.GLEngine engine) {
        return GLFrames.compose(engine.mGLBitmapRenderer);
    }
}
