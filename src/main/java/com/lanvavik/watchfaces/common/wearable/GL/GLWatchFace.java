/*
 * Runs a GLES2 watch face whose engine takes the host's surface, inset, visibility, ambient,
 * property and tick callbacks and turns them into overridable hooks for subclasses. The shape,
 * surface bounds and insets kept on the service go to onLayout after every inset or surface
 * change. While the face is visible and interactive, a main-looper Handler re-posts one tick
 * Runnable aligned to the update rate; ambient modes redraw only on the minute tick. The data
 * layer connection is held back until a renderer exists, and then listeners are added and
 * subclasses told once per engine.
 */
package com.lanvavik.watchfaces.common.wearable.GL;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.watchface.Gles2WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.DateFormat;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.common.wearable.data.extensions.WatchFaceExtensionDispatcher;
import com.lanvavik.watchfaces.common.wearable.legacy.UpdateRate;

/**
 * A watch face drawn by a {@link GLBitmapRenderer}. Its engine turns the host's callbacks into
 * layout, renderer, time and watch mode events for subclasses, and connects to the Wearable data
 * layer.
 */
public class GLWatchFace extends Gles2WatchFaceService {

    /** CIRCLE or SQUARE from the screen, then from the window insets. */
    protected WatchShape mWatchShape = WatchShape.UNKNOWN;

    /** The surface, in pixels. */
    protected Rect mFaceRect = new Rect();

    /** The system window insets, in pixels. */
    protected Rect mFaceInsets = new Rect();

    @Override
    public GLEngine onCreateEngine() {
        return new GLEngine();
    }

    public class GLEngine extends Gles2WatchFaceService.Engine {

        /** Made on the first GL surface; null before that and after onDestroy. */
        protected GLBitmapRenderer mGLBitmapRenderer;

        /**
         * Made in onCreate(SurfaceHolder) and destroyed in onDestroy.
         */
        protected WearableAPIHelper mWearableAPIHelper;

        /**
         * Made before the helper, because the helper's connection callback forwards to it.
         */
        protected WatchFaceExtensionDispatcher mExtensionDispatcher;

        /**
         * mTick is the only Runnable posted here, so removeCallbacks(mTick) clears every pending
         * tick.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        /**
         * The time last passed to onTimeChanged; updateTime swaps in a new WatchFaceTime so
         * subclasses get both the previous and the current one.
         */
        private WatchFaceTime mTime = new WatchFaceTime();
        private WatchMode mWatchMode = WatchMode.INTERACTIVE;
        private boolean mAmbient = false;
        private boolean mLowBitAmbient = false;
        private boolean mBurnInProtection = false;
        private boolean mVisible = false;
        /**
         * Must stay above zero, because mTick takes the current time modulo it and a long modulo
         * zero throws ArithmeticException.
         */
        private long mUpdateRate = UpdateRate.SECOND.millis;

        /** Set once connected; the engine hears of the connection once its renderer is ready too. */
        private GoogleApiClient mConnectedClient;
        /**
         * Never reset, so the listeners are added and onWearableAPIConnected runs at most once per
         * engine, even if the GL surface is created again.
         */
        private boolean mConnectionDelivered = false;

        private final Runnable mTick = new Runnable() {
            @Override
            public void run() {
                updateTime();
                invalidate();
                // The chain only continues while presenting; once hidden or ambient it stops, and
                // startPresentingWithUpdateRate starts it again.
                if (isPresenting()) {
                    // Waits until the next multiple of the rate: with a rate of 1000 and a time
                    // ending in 12345 ms, 12345 % 1000 = 345, so the next tick comes 655 ms later,
                    // on the whole second.
                    mHandler.postDelayed(this, mUpdateRate - System.currentTimeMillis() % mUpdateRate);
                }
            }
        };

        private final DataApi.DataListener mDataListener = new DataApi.DataListener() {
            @Override
            public void onDataChanged(DataEventBuffer dataEvents) {
                // Added to the client in deliverConnection, so data reaches the overridable method
                // only after the connection is delivered.
                GLEngine.this.onDataChanged(dataEvents);
            }
        };

        private final MessageApi.MessageListener mMessageListener = new MessageApi.MessageListener() {
            @Override
            public void onMessageReceived(MessageEvent messageEvent) {
                GLEngine.this.onMessageReceived(messageEvent);
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // getWatchFaceStyle runs before the onCreate() hook, so an override cannot rely on
            // fields that the hook sets.
            setWatchFaceStyle(getWatchFaceStyle());
            // isScreenRound() needs API 23; the window insets correct the shape on API 21 and 22
            mWatchShape = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_ROUND_MASK) == Configuration.SCREENLAYOUT_ROUND_YES ? WatchShape.CIRCLE : WatchShape.SQUARE;

            mExtensionDispatcher = new WatchFaceExtensionDispatcher();
            mWearableAPIHelper = new WearableAPIHelper(GLWatchFace.this, new WearableAPIHelper.WearableAPIHelperListener() {
                @Override
                public void onWearableAPIConnected(GoogleApiClient googleApiClient) {
                    // Stored first so deliverConnection can see it. The extensions hear of the
                    // connection at once, while the subclass still waits for the renderer.
                    mConnectedClient = googleApiClient;
                    mExtensionDispatcher.onWearableAPIConnected(googleApiClient);
                    deliverConnection();
                }

                @Override
                public void onWearableAPIConnectionSuspended(int reason) {
                }

                @Override
                public void onWearableAPIConnectionFailed(ConnectionResult connectionResult) {
                }
            });

            // The hook runs once the style, shape, dispatcher and helper exist, so it can add
            // extensions to mExtensionDispatcher.
            onCreate();
        }

        /**
         * Called once the engine is created, before any surface.
         */
        public void onCreate() {
        }

        @Override
        public void onDestroy() {
            // Cancels a pending tick first, so no tick runs once teardown has started.
            mHandler.removeCallbacks(mTick);
            mWearableAPIHelper.onDestroy();
            if (mGLBitmapRenderer != null) {
                // The subclass gets the renderer while it is still usable, before its own
                // onDestroy. Clearing the field afterwards makes onDraw skip it.
                onRendererDestroyed(mGLBitmapRenderer);
                mGLBitmapRenderer.onDestroy();
                mGLBitmapRenderer = null;
            }
            super.onDestroy();
        }

        /**
         * Called once, from onCreate; subclasses override it to change the style.
         */
        protected WatchFaceStyle getWatchFaceStyle() {
            return new WatchFaceStyle.Builder(GLWatchFace.this).build();
        }

        public WatchShape getWatchShape() {
            return mWatchShape;
        }

        public boolean is24HourFormat() {
            // Reads the system's 12/24-hour setting on every call, so a change takes effect
            // without restarting the engine.
            return DateFormat.is24HourFormat(GLWatchFace.this);
        }

        // Layout and renderer

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            // The insets replace the shape taken from the configuration in onCreate.
            mWatchShape = insets.isRound() ? WatchShape.CIRCLE : WatchShape.SQUARE;
            mFaceInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            // This can run before any surface exists, and onLayout then gets the empty 0,0,0,0
            // rect.
            onLayout(mWatchShape, mFaceRect, mFaceInsets);
        }

        @Override
        public void onGlSurfaceCreated(int width, int height) {
            super.onGlSurfaceCreated(width, height);
            // The bounds follow every new surface, but the renderer is only made on the first one,
            // so it keeps the first surface's width and height.
            mFaceRect.set(0, 0, width, height);
            if (mGLBitmapRenderer == null) {
                mGLBitmapRenderer = new GLBitmapRenderer(width, height);
                onRendererReady(mGLBitmapRenderer);
            }
            // Layout comes after onRendererReady, so a subclass can place objects on the renderer
            // it was just given.
            onLayout(mWatchShape, mFaceRect, mFaceInsets);
            // If the connection arrived before this surface, this is where it gets delivered.
            deliverConnection();
        }

        /**
         * The screen's shape, its bounds and the insets of the system windows.
         */
        public void onLayout(WatchShape watchShape, Rect screenBounds, Rect screenInsets) {
        }

        /**
         * The renderer stays usable until onRendererDestroyed.
         */
        public void onRendererReady(GLBitmapRenderer renderer) {
        }

        public void onRendererDestroyed(GLBitmapRenderer renderer) {
        }

        @Override
        public void onDraw() {
            // Clears to opaque black every frame, so the screen is black until a renderer exists.
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (mGLBitmapRenderer != null) {
                mGLBitmapRenderer.draw();
            }
        }

        // Time and watch mode

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            mVisible = visible;
            if (visible) {
                updateTime();
                // Showing the face resets the rate to getInteractiveModeUpdateRate(), replacing
                // any rate a subclass set earlier; the first tick comes on the next whole second.
                startPresentingWithUpdateRate(getInteractiveModeUpdateRate(), true);
                invalidate();
            } else {
                mHandler.removeCallbacks(mTick);
            }
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            // Both flags default to false when the host leaves them out of the bundle.
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
            mBurnInProtection = properties.getBoolean(PROPERTY_BURN_IN_PROTECTION, false);
            updateWatchMode();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            mAmbient = inAmbientMode;
            updateWatchMode();
        }

        /**
         * Ambient with both low-bit and burn-in protection gives LOW_BIT_BURN_IN, and ambient with
         * neither gives AMBIENT. Outside ambient the result is always INTERACTIVE, whatever the
         * properties say.
         */
        private void updateWatchMode() {
            WatchMode watchMode = WatchMode.INTERACTIVE;
            if (mAmbient) {
                if (mLowBitAmbient && mBurnInProtection) {
                    watchMode = WatchMode.LOW_BIT_BURN_IN;
                } else if (mLowBitAmbient) {
                    watchMode = WatchMode.LOW_BIT;
                } else if (mBurnInProtection) {
                    watchMode = WatchMode.BURN_IN;
                } else {
                    watchMode = WatchMode.AMBIENT;
                }
            }
            // Only a real change goes further: a property change while interactive leaves the mode
            // INTERACTIVE, and no hook or redraw runs.
            if (watchMode != mWatchMode) {
                mWatchMode = watchMode;
                onWatchModeChanged(watchMode);
                updateTime();
                // When the new mode is not INTERACTIVE, isPresenting() is false, so this only
                // cancels the tick.
                startPresentingWithUpdateRate(getInteractiveModeUpdateRate(), true);
                invalidate();
            }
        }

        protected void onWatchModeChanged(WatchMode watchMode) {
        }

        /**
         * Once a minute; in ambient modes the only time the face is redrawn.
         */
        @Override
        public void onTimeTick() {
            super.onTimeTick();
            updateTime();
            invalidate();
        }

        /**
         * The milliseconds between frames while interactive.
         */
        protected long getInteractiveModeUpdateRate() {
            return UpdateRate.SECOND.millis;
        }

        /**
         * Updates the time and redraws every updateRate milliseconds while the face is visible
         * and interactive: at once, or from the next whole second.
         */
        protected void startPresentingWithUpdateRate(long updateRate, boolean delayUntilWholeSecond) {
            mUpdateRate = updateRate;
            mHandler.removeCallbacks(mTick);
            if (isPresenting()) {
                // With delayUntilWholeSecond and a time ending in 250 ms, the first tick waits 750
                // ms. This first wait aligns to 1000 whatever the rate; later ticks in mTick align
                // to the rate. Without it the tick is posted with no delay.
                mHandler.postDelayed(mTick, delayUntilWholeSecond ? 1000 - System.currentTimeMillis() % 1000 : 0);
            }
        }

        private boolean isPresenting() {
            return mVisible && mWatchMode == WatchMode.INTERACTIVE;
        }

        private void updateTime() {
            // The previous time is kept so that onTimeChanged gets both the old and the new time.
            WatchFaceTime oldTime = mTime;
            mTime = new WatchFaceTime();
            onTimeChanged(oldTime, mTime);
        }

        protected void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime) {
        }

        // Wearable data layer

        /**
         * The engine hears of the connection, and of data and messages from then on, once both
         * the connection and the renderer are there.
         */
        private void deliverConnection() {
            // Called both when the client connects and when the surface is created; whichever
            // happens last gets through.
            if (mConnectedClient != null && mGLBitmapRenderer != null && !mConnectionDelivered) {
                mConnectionDelivered = true;
                Wearable.DataApi.addListener(mConnectedClient, mDataListener);
                Wearable.MessageApi.addListener(mConnectedClient, mMessageListener);
                // The listeners are added before the subclass is told, so data and messages reach
                // the overridable methods from this point on.
                onWearableAPIConnected(mConnectedClient);
            }
        }

        public void onWearableAPIConnected(GoogleApiClient googleApiClient) {
        }

        public void onDataChanged(DataEventBuffer dataEvents) {
        }

        public void onMessageReceived(MessageEvent messageEvent) {
        }
    }
}
