/*
 * Drives each face engine and each settings activity through a fixed sequence under Robolectric
 * and saves a PNG of every step in target/start. Each face is started by Faces, then pictured
 * interactive, after 20 seconds of main-looper time, in ambient and interactive again, and is then
 * hidden and destroyed. Each settings screen writes its previews, then frames when open and after
 * an upward and a leftward swipe, and is then torn down.
 */
package com.lanvavik.watchfaces;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.lanvavik.watchfaces.common.wearable.GL.Faces;
import com.lanvavik.watchfaces.common.wearable.GL.GLWatchFace;
import com.lanvavik.watchfaces.facemaker.WatchFaceClassic;
import com.lanvavik.watchfaces.facemaker.WatchFaceTrio;
import com.lanvavik.watchfaces.facemaker.config.ClassicConfigActivity;
import com.lanvavik.watchfaces.facemaker.config.ConfigActivity;
import com.lanvavik.watchfaces.facemaker.config.SettingsScreen;
import com.lanvavik.watchfaces.facemaker.config.TrioConfigActivity;
import com.lanvavik.watchfaces.testing.Peer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command. Robolectric is the Android host: this does the host's part, and
 * writes what each face and settings screen drew to target/start/. GL draws nothing here, so a
 * frame is the renderer's bitmap objects composed by their transforms, in order; the settings
 * previews are their face views' combined bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp-round-mdpi", instrumentedPackages = {"com.lanvavik.clockwise.common"})
public class StartExample {

    // A relative path, so the files land under the test's working directory.
    private final File mOut = new File("target/start");

    private void write(Bitmap frame, String name) throws IOException {
        File file = new File(mOut, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    @Test
    public void start() throws IOException {
        // mkdirs returns false when the directory already exists, which is ignored;
        // FileOutputStream throws if the directory could not be made.
        mOut.mkdirs();
        // The faces read the host's clock; start it at the wall clock's time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());

        for (Class<? extends GLWatchFace> face : new Class[]{WatchFaceTrio.class, WatchFaceClassic.class}) {
            String name = face.getSimpleName();
            GLWatchFace.GLEngine engine = Faces.start(face);
            write(Faces.frame(engine), name + "-1-interactive");

            // Advances the main looper's clock by 20 seconds and runs the tasks due in that span,
            // so the second frame shows a later time.
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
            write(Faces.frame(engine), name + "-2-20s-later");

            engine.onAmbientModeChanged(true);
            // Ambient modes redraw only on the time tick, so the tick is sent by hand after
            // entering ambient.
            engine.onTimeTick();
            Peer.idle();
            write(Faces.frame(engine), name + "-3-ambient");

            engine.onAmbientModeChanged(false);
            Peer.idle();
            write(Faces.frame(engine), name + "-4-interactive-again");

            // Hiding the face first cancels its tick, as the host would, before onDestroy releases
            // the renderer.
            engine.onVisibilityChanged(false);
            engine.onDestroy();
        }

        for (Class<? extends ConfigActivity> settings : new Class[]{TrioConfigActivity.class, ClassicConfigActivity.class}) {
            String name = settings.getSimpleName();
            SettingsScreen screen = new SettingsScreen(settings);
            int preview = 0;
            for (Bitmap bitmap : screen.previewBitmaps()) {
                // Numbers the previews in order: -preview-0, -preview-1 and so on.
                write(bitmap, name + "-preview-" + preview++);
            }
            write(screen.frame(), name + "-1-open");
            screen.swipeUp();
            write(screen.frame(), name + "-2-swiped-up");
            screen.swipeLeft();
            write(screen.frame(), name + "-3-swiped-left");
            // Runs the activity's teardown in lifecycle order before the next screen is opened.
            screen.controller.pause().stop().destroy();
        }
    }
}
