package com.lanvavik.watchfaces.facemaker.config;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.common.GL.GLFrames;
import com.lanvavik.watchfaces.facemaker.R;
import com.lanvavik.watchfaces.facemaker.view.ComponentView;
import com.lanvavik.watchfaces.facemaker.view.FaceView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A settings screen opened as the system opens it. The screen's GL thread runs the events the
 * screen queues, but without a surface it never draws: this plays the rest of that thread's
 * part, calling the renderer's surface and frame callbacks as events on that thread.
 */
public class SettingsScreen {

    /**
     * Matches Faces.SIZE, so previews are drawn at the same 320x320.
     */
    public static final int SIZE = 320;

    public final ActivityController<? extends ConfigActivity> controller;
    public final ConfigActivity activity;
    public final SettingsView view;
    private final GLSurfaceView.Renderer mRenderer;

    /**
     * Only fields declared on the object's own class are found. An inherited field fails the test
     * with AssertionError.
     */
    private static Object field(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public SettingsScreen(Class<? extends ConfigActivity> type) {
        controller = Robolectric.buildActivity(type).create();
        activity = controller.get();
        view = activity.findViewById(R.id.swipeview);
        mRenderer = (GLSurfaceView.Renderer) field(view, "mRenderer");
        // The surface callbacks run on the GL thread before start and resume, so the renderer has
        // its size before any frame is drawn.
        onGlThread(new Runnable() {
            @Override
            public void run() {
                mRenderer.onSurfaceCreated(null, null);
                mRenderer.onSurfaceChanged(null, SIZE, SIZE);
            }
        });
        controller.start().postCreate(null).resume().visible();
        settle();
    }

    /** Runs the work on the screen's GL thread and waits for it. */
    public void onGlThread(final Runnable work) {
        // The countdown is in finally, so an event that throws still releases the wait. The wait
        // is bounded to 20 s.
        final CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                try {
                    work.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            if (!done.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("the GL thread did not run the event");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Frames and main thread work, 16 ms apart, until animations and previews are done. */
    public void settle() {
        // At most 400 rounds of 16 ms, 6.4 s of main-looper time, before failing.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            onGlThread(new Runnable() {
                @Override
                public void run() {
                    mRenderer.onDrawFrame(null);
                }
            });
            // At least 31 rounds, about half a second, run even when idle at once, so animations
            // queued by the last input have started.
            if (i > 30 && !view.isAnimating() && previewsDone()) {
                return;
            }
            try {
                // A short real sleep gives work on other threads time to move on.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the screen did not settle");
    }

    private boolean previewsDone() {
        for (SettingsView.FaceViewModelItem item : previews()) {
            FaceView faceView = item.getFaceView();
            // A null combined bitmap means the preview has not been made yet.
            if (faceView.getCombinedBitmapObject() == null || faceView.isCombiningBitmapObjects()) {
                return false;
            }
            for (ComponentView componentView : faceView.getComponentViews()) {
                if (componentView.isWorkingWithBitmaps() || componentView.isPropertyChangeUpdateWorking()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The previews of the page shown, as the screen holds them. */
    @SuppressWarnings("unchecked")
    public List<SettingsView.FaceViewModelItem> previews() {
        // A copy, so callers never hold the screen's own list.
        return new ArrayList<>((List<SettingsView.FaceViewModelItem>) field(view, "mFaceViewModelItems"));
    }

    /** The previews' combined bitmaps, as the screen holds them. */
    public List<Bitmap> previewBitmaps() {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (SettingsView.FaceViewModelItem item : previews()) {
            // A preview with no combined bitmap throws NullPointerException, so call this only
            // after settle.
            bitmaps.add(item.getFaceView().getCombinedBitmapObject().getBitmap());
        }
        return bitmaps;
    }

    /** What the screen shows now. */
    public Bitmap frame() {
        return GLFrames.compose((GLBitmapRenderer) field(mRenderer, "mGLBitmapRenderer"));
    }

    /** How many objects the screen's renderer holds to draw. */
    public int rendererObjects() {
        return ((List<?>) field(field(mRenderer, "mGLBitmapRenderer"), "mBitmapObjects")).size();
    }

    private void touch(int action, float x, float y, long downTime, long time) {
        // The event is recycled after dispatch, so the activity must not keep it.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A slow drag of the finger by dx, dy from the centre, then the screen settles. */
    public void swipe(float dx, float dy) {
        // Event times run ahead of the clock, which is not advanced until settle.
        long down = SystemClock.uptimeMillis();
        float x = SIZE / 2f, y = SIZE / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y, down, down);
        for (int step = 1; step <= 10; step++) {
            // Ten moves 40 ms apart and the up at 440 ms keep it a slow drag. swipeLeft moves 20
            // px a step, 0.5 px/ms.
            touch(MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, down, down + step * 40);
        }
        touch(MotionEvent.ACTION_UP, x + dx, y + dy, down, down + 440);
        settle();
    }

    public void swipeUp() {
        // Half the screen height, upward.
        swipe(0, -160);
    }

    public void swipeLeft() {
        swipe(-200, 0);
    }

    public void tap() {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, SIZE / 2f, SIZE / 2f, down, down);
        touch(MotionEvent.ACTION_UP, SIZE / 2f, SIZE / 2f, down, down + 50);
        // No settle here, because a tap on the tick page finishes the screen. The main looper just
        // gets 500 ms to handle it.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }
}
