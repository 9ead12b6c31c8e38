/*
 * Stand-in for the wearable support library's OpenGL ES 2 watch face service (see README,
 * "Stand-ins"). It makes no EGL context and renders nothing: it tells the engine when the GL
 * surface would be ready and calls onDraw() for each invalidate(), on the main looper, so that a
 * face's own drawing code runs.
 */
package android.support.wearable.watchface;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public abstract class Gles2WatchFaceService extends WatchFaceService {

    public class Engine extends WatchFaceService.Engine {

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private boolean mGlSurfaceCreated = false;
        private boolean mDrawPending = false;

        private final Runnable mDrawRunnable = new Runnable() {
            @Override
            public void run() {
                mDrawPending = false;
                if (mGlSurfaceCreated) {
                    onDraw();
                }
            }
        };

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            mGlSurfaceCreated = true;
            // No onGlContextCreated() comes before this, unlike the library, which calls it first.
            onGlSurfaceCreated(width, height);
            invalidate();
        }

        @Override
        public void onDestroy() {
            mHandler.removeCallbacks(mDrawRunnable);
            super.onDestroy();
        }

        public void onGlSurfaceCreated(int width, int height) {
        }

        /** Draws one frame; the GL context is current. */
        public void onDraw() {
        }

        /** Asks for one more frame. */
        public void invalidate() {
            if (!mDrawPending) {
                mDrawPending = true;
                mHandler.post(mDrawRunnable);
            }
        }
    }
}
