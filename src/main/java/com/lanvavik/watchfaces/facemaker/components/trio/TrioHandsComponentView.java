/*
 * Draws an hour, minute and second hand plus a second-hand decoration layer as four GL bitmap
 * objects, each as large as the renderer's maximum bitmap size. When the renderer is ready, the
 * four objects are created, the hand images are drawn for the current style and color variations,
 * and the hour and minute rotations are set. After that, time changes only rotate the objects
 * around the render center, while the decoration layer is redrawn on every draw. Property or
 * component changes redraw the hand images, either at once under a shared lock or, in interactive
 * combine mode, on a background thread that copies cached bitmaps and then queues the upload on
 * the renderer.
 */
package com.lanvavik.watchfaces.facemaker.components.trio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.clockwise.common.util.TimeUtil;
import com.lanvavik.watchfaces.common.GL.GLBitmapObject;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.common.GL.RenderMode;
import com.lanvavik.watchfaces.common.wearable.legacy.UpdateRate;
import com.lanvavik.watchfaces.facemaker.TrioBitmapCacheHelper;
import com.lanvavik.watchfaces.facemaker.components.trio.variations.TrioHandColorVariation;
import com.lanvavik.watchfaces.facemaker.components.trio.variations.TrioHandStyleVariation;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentChangedListener;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.specs.trio.TrioHandsSpecs;
import com.lanvavik.watchfaces.facemaker.view.ComponentView;
import com.lanvavik.watchfaces.facemaker.view.ViewBitmapCache;

import java.util.List;

public class TrioHandsComponentView extends ComponentView implements ComponentChangedListener {
    /**
     * Holds the per-style specs and their assets; onRendererReady sets its screen size before any
     * hand image is drawn into the layers.
     */
    private TrioHandsSpecs mTrioHandSpecs = new TrioHandsSpecs();

    private TrioHandsComponent mTrioHandsComponent;

    /**
     * Each layer pairs a GL bitmap object with the canvas returned by its getCanvas(); after
     * drawing on a canvas the code calls invalidateBitmapObject for the matching object.
     */
    private Canvas mSecondHandBitmapCanvas;
    private GLBitmapObject mSecondHandBitmapObject;
    private Canvas mSecondDecorationBitmapCanvas;
    private GLBitmapObject mSecondDecorationBitmapObject;

    private Canvas mMinuteHandBitmapCanvas;
    private GLBitmapObject mMinuteHandBitmapObject;
    private Canvas mHourHandBitmapCanvas;
    private GLBitmapObject mHourHandBitmapObject;


    /**
     * Serialises drawing into the hand canvases between the calling thread and any cache loader
     * thread started in generateAllHandBitmapsForCurrentSpecs.
     */
    private final Object mBitmapLock = new Object();
    /**
     * Bitmap filtering is used only when copying cached hand bitmaps onto the layer canvases.
     */
    private Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);


    @Override
    public void setComponent(Component<?> component) {
        super.setComponent(component);

        // The cast throws ClassCastException if any other component type is passed in.
        mTrioHandsComponent = (TrioHandsComponent) component;

        // Before onRendererReady the canvases do not exist yet; onRendererReady draws the hands
        // itself once they do.
        if (mGLBitmapRenderer != null) {
            // Wiping under the lock makes a loader thread that is still copying cached hands
            // finish before the layers are cleared.
            synchronized (mBitmapLock) {
                mSecondDecorationBitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mGLBitmapRenderer.invalidateBitmapObject(mSecondDecorationBitmapObject);

                mSecondHandBitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mGLBitmapRenderer.invalidateBitmapObject(mSecondHandBitmapObject);

                mHourHandBitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mGLBitmapRenderer.invalidateBitmapObject(mHourHandBitmapObject);

                mMinuteHandBitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mGLBitmapRenderer.invalidateBitmapObject(mMinuteHandBitmapObject);
            }

            // Redraws the hands for the new component's variations, then aligns the hour and
            // minute objects with the current time.
            generateAllHandBitmapsForCurrentSpecs();
            updateHourAndMinuteRotations();
        }
    }

    @Override
    public void invalidateBitmap() {
        // The hand images are rebuilt before the base class runs its own invalidation.
        generateAllHandBitmapsForCurrentSpecs();
        super.invalidateBitmap();
    }

    @Override
    public void onRendererReady(GLBitmapRenderer renderer) {
        super.onRendererReady(renderer);

        // Sized to the same maximum bitmap size as each layer below, so the assets are drawn to
        // full layer size.
        mTrioHandSpecs.setScreenSize(renderer.getMaxBitmapWidth(), renderer.getMaxBitmapHeight());

        mSecondHandBitmapObject
            = mComponentViewContainer.createBitmapObject(renderer.getMaxBitmapWidth(), renderer.getMaxBitmapHeight(), null);
        mSecondHandBitmapCanvas = mSecondHandBitmapObject.getCanvas();

        mSecondDecorationBitmapObject
            = mComponentViewContainer.createBitmapObject(renderer.getMaxBitmapWidth(), renderer.getMaxBitmapHeight(), null);
        mSecondDecorationBitmapCanvas = mSecondDecorationBitmapObject.getCanvas();

        mMinuteHandBitmapObject
            = mComponentViewContainer.createBitmapObject(renderer.getMaxBitmapWidth(), renderer.getMaxBitmapHeight(), null);
        mMinuteHandBitmapCanvas = mMinuteHandBitmapObject.getCanvas();

        mHourHandBitmapObject
            = mComponentViewContainer.createBitmapObject(renderer.getMaxBitmapWidth(), renderer.getMaxBitmapHeight(), null);
        mHourHandBitmapCanvas = mHourHandBitmapObject.getCanvas();


        // Must run after all four canvases exist, because generation draws into every one of them.
        generateAllHandBitmapsForCurrentSpecs();
        updateHourAndMinuteRotations();
    }

    @Override
    public void onRendererDestroyed(GLBitmapRenderer renderer) {
        // Releases the same four objects that onRendererReady created.
        renderer.destroyBitmapObject(mSecondHandBitmapObject);
        renderer.destroyBitmapObject(mSecondDecorationBitmapObject);

        renderer.destroyBitmapObject(mHourHandBitmapObject);
        renderer.destroyBitmapObject(mMinuteHandBitmapObject);

        super.onRendererDestroyed(renderer);
    }

    @Override
    public void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime, boolean is24HourFormat) {
        super.onTimeChanged(oldTime, newTime, is24HourFormat);

        // Because the check includes the second, the hour and minute hands are re-rotated in every
        // frame where the second value changes, not in every frame.
        if (oldTime.hasSecondChanged(newTime) || oldTime.hasMinuteChanged(newTime) || oldTime.hasHourChanged(newTime)) {
            updateHourAndMinuteRotations();
        }

        // The second hand is rotated on every time change; any stepping comes from
        // getSecondDegreesToDraw.
        updateSecondRotation();
    }

    private void updateSecondRotation() {
        mSecondHandBitmapObject.transformTo(getSecondDegreesToDraw(), 1f, 1f, mRenderCenter.x, mRenderCenter.y);
    }

    private void updateHourAndMinuteRotations() {
        float minuteDegrees = TimeUtil.getMinuteDegrees(mCurrentTime);
        float hourDegrees = TimeUtil.getHourDegrees(mCurrentTime);

        TrioHandStyleVariation handStyleVariation = (TrioHandStyleVariation) getCurrentComponentPropertyVariation(mTrioHandsComponent.getHandStyleProperty());

        if (handStyleVariation == TrioHandStyleVariation.HAND_STYLE_4) {
            // Style 4 snaps the minute hand to 6° steps and the hour hand to 12° steps; for
            // example, 147.5° becomes 144°, and since the hour hand covers 30° per hour, it moves
            // in 24-minute jumps.
            minuteDegrees = minuteDegrees - (minuteDegrees % 6f);
            hourDegrees = hourDegrees - (hourDegrees % 12f);
        }

        mHourHandBitmapObject.transformTo(hourDegrees, 1f, 1f, mRenderCenter.x, mRenderCenter.y);
        mMinuteHandBitmapObject.transformTo(minuteDegrees, 1f, 1f, mRenderCenter.x, mRenderCenter.y);
    }

    @Override
    public void onDraw(GLBitmapRenderer renderer) {
        // Runs on every frame, so animated decorations follow the current milliseconds.
        TrioHandStyleVariation handStyleVariation = (TrioHandStyleVariation) getCurrentComponentPropertyVariation(mTrioHandsComponent.getHandStyleProperty());

        // With no style variation the decoration layer is not redrawn and keeps whatever it last
        // held.
        if (handStyleVariation != null) {
            generateHandDecorationBitmapForCurrentSpecs(handStyleVariation);
        }


        super.onDraw(renderer);
    }

    private float getSecondDegreesToDraw() {
        float secondDegrees = TimeUtil.getSecondDegrees(mCurrentTime);

        TrioHandStyleVariation handStyleVariation = (TrioHandStyleVariation) getCurrentComponentPropertyVariation(mTrioHandsComponent.getHandStyleProperty());
        if (handStyleVariation != null) {
            switch (handStyleVariation) {
                case HAND_STYLE_2:
                    // Style 2 ticks in 3° steps, half of the 6° that one second covers; for
                    // example, 100° becomes 99°.
                    secondDegrees = secondDegrees - (secondDegrees % 3f);
                    break;

                case HAND_STYLE_4:
                    // Style 4 ticks once per second in 6° steps; for example, 100° becomes 96°.
                    // Every other style returns the unsnapped angle.
                    secondDegrees = secondDegrees - (secondDegrees % 6f);
                    break;

                default:
                    // add case statements for animating other second hands here. see 2 and 4 as examples.
                    break;
            }
        }

        return secondDegrees;
    }

    /**
     * Length in milliseconds of the style 4 decoration fade-in at the start of each second.
     */
    private static final int HAND_LINE_ANIMATE_DURATION = 300;

    private void generateHandDecorationBitmapForCurrentSpecs(TrioHandStyleVariation handStyleVariation) {
        boolean needToInvalidate = false;
        float secondDegrees = getSecondDegreesToDraw();

        // The layer is cleared for every style, but it is only uploaded for styles 2 and 4;
        // handleComponentPropertyChangedGL uploads it once more so a switch away from those styles
        // drops the old decoration.
        mSecondDecorationBitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        switch (handStyleVariation) {
            case HAND_STYLE_2:
                needToInvalidate = true;
                // The alpha ramps up every half second, from 0 to a maximum of 199; for example,
                // 750 ms gives 250, and 250 * 200 / 500 = 100.
                int repeatingMillis = mCurrentTime.millis % 500;
                int alpha = (int) ((repeatingMillis * 200) / 500);

                mTrioHandSpecs.getAssets()
                        .createSecondHandStyle2Decoration(mCurrentWatchMode, mSecondDecorationBitmapCanvas, secondDegrees, alpha);
                break;

            case HAND_STYLE_4:
                needToInvalidate = true;
                alpha = 255;
                // The alpha fades in over the first 300 ms of each second, then stays at 255; for
                // example, 150 ms gives 255 * 150 / 300 = 127.
                if (mCurrentTime.millis < HAND_LINE_ANIMATE_DURATION) {
                    alpha = (255 * mCurrentTime.millis) / HAND_LINE_ANIMATE_DURATION;
                }
                mTrioHandSpecs.getAssets().createSecondHandStyle4Decoration(mCurrentWatchMode, mSecondDecorationBitmapCanvas, secondDegrees, alpha);
                break;

            default:
                // Add decorations for any new second hands which require them.
                break;
        }

        if (needToInvalidate) {
            mGLBitmapRenderer.invalidateBitmapObject(mSecondDecorationBitmapObject);
        }
    }

    private void generateAllHandBitmapsForCurrentSpecs() {
        // Stores the chosen color spec on the matching style spec, so it is in place for the
        // createHandsAssets call below.
        TrioHandStyleVariation handStyleVariation
            = (TrioHandStyleVariation) getCurrentComponentPropertyVariation(mTrioHandsComponent.getHandStyleProperty());

        if (handStyleVariation != null) {
            TrioHandsSpecs.HandColorSpec handColorSpec = getColorSpecForCurrentVariation();
            // If the style or the color spec is null, nothing is drawn or uploaded, and the
            // working flag is not cleared from here.
            if (handColorSpec != null) {

                switch (handStyleVariation) {
                    case HAND_STYLE_1:
                        mTrioHandSpecs.getHandStyle1Spec().setCurrentHandColorSpec(handColorSpec);
                        break;

                    case HAND_STYLE_2:
                        mTrioHandSpecs.getHandStyle2Spec().setCurrentHandColorSpec(handColorSpec);
                        break;

                    case HAND_STYLE_3:
                        mTrioHandSpecs.getHandStyle3Spec().setCurrentHandColorSpec(handColorSpec);
                        break;

                    case HAND_STYLE_4:
                        mTrioHandSpecs.getHandStyle4Spec().setCurrentHandColorSpec(handColorSpec);
                        break;

                    case HAND_STYLE_5:
                        mTrioHandSpecs.getHandStyle5Spec().setCurrentHandColorSpec(handColorSpec);
                        break;

                    default:
                        // add your custom style here and make sure you call the color spec setter here.
                        break;
                }

                // In interactive combine mode the hands are loaded off the GL thread from the
                // cache; otherwise they are drawn synchronously right here.
                if (mCurrentWatchMode == WatchMode.INTERACTIVE && mBitmapObject != null && mBitmapObject.getRenderMode() == RenderMode.COMBINE) {
                    // A final copy is needed because the anonymous Runnable captures it.
                    final TrioHandStyleVariation finalHandStyleVariation = handStyleVariation;
                    // A new thread is started on each call; overlapping loaders take turns through
                    // mBitmapLock.
                    Thread threadLoadHandsIntoMemCache = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (mBitmapLock) {
                                // If the cache lacks the Trio hands, nothing is drawn, but the
                                // invalidate below is still queued so the working flag is reset.
                                if (ViewBitmapCache.getInstance().contains(TrioBitmapCacheHelper.TRIO_BITMAP_CACHE_TAG)) {
                                    int hourHandBitmapId
                                        = TrioBitmapCacheHelper.getCachedHandStyleBitmapCacheId(finalHandStyleVariation, TrioBitmapCacheHelper.HandType.HOUR);
                                    int minuteHandBitmapId
                                        = TrioBitmapCacheHelper.getCachedHandStyleBitmapCacheId(finalHandStyleVariation, TrioBitmapCacheHelper.HandType.MINUTE);
                                    int secondHandBitmapId
                                        = TrioBitmapCacheHelper.getCachedHandStyleBitmapCacheId(finalHandStyleVariation, TrioBitmapCacheHelper.HandType.SECOND);

                                    Bitmap hourHandBitmap = ViewBitmapCache.getInstance().get(TrioBitmapCacheHelper.TRIO_BITMAP_CACHE_TAG, hourHandBitmapId);
                                    Bitmap minuteHandBitmap = ViewBitmapCache.getInstance().get(TrioBitmapCacheHelper.TRIO_BITMAP_CACHE_TAG, minuteHandBitmapId);
                                    Bitmap secondHandBitmap = ViewBitmapCache.getInstance().get(TrioBitmapCacheHelper.TRIO_BITMAP_CACHE_TAG, secondHandBitmapId);

                                    // Each layer is cleared, the cached hand is copied in at the
                                    // origin, and then createHandsAssets draws on top with its
                                    // last argument true, unlike the false passed in the
                                    // synchronous branch.
                                    mHourHandBitmapObject.clear();
                                    mMinuteHandBitmapObject.clear();
                                    mSecondHandBitmapObject.clear();

                                    mHourHandBitmapCanvas.drawBitmap(hourHandBitmap, 0,0, mBitmapPaint);
                                    mMinuteHandBitmapCanvas.drawBitmap(minuteHandBitmap, 0,0, mBitmapPaint);
                                    mSecondHandBitmapCanvas.drawBitmap(secondHandBitmap, 0, 0, mBitmapPaint);

                                    mTrioHandSpecs.getAssets()
                                            .createHandsAssets(
                                                    mCurrentWatchMode,
                                                    finalHandStyleVariation,
                                                    mHourHandBitmapCanvas,
                                                    mMinuteHandBitmapCanvas,
                                                    mSecondHandBitmapCanvas, true);
                                }
                            }

                            // Queued outside the lock, so uploading the layers and clearing the
                            // working flag happen on the renderer after the copy finishes.
                            mGLBitmapRenderer.queue(mInvalidateHandBitmapsRunnable);
                        }
                    });
                    threadLoadHandsIntoMemCache.start();

                } else {
                    // Under the lock, so a cache loader thread still drawing finishes first.
                    synchronized (mBitmapLock) {
                        mTrioHandSpecs.getAssets()
                            .createHandsAssets(
                            mCurrentWatchMode,
                            handStyleVariation,
                            mHourHandBitmapCanvas,
                            mMinuteHandBitmapCanvas,
                            mSecondHandBitmapCanvas, false);
                    }

                    // In this branch the hands are already drawn on the calling thread, so the
                    // invalidation runs at once.
                    mInvalidateHandBitmapsRunnable.run();
                }
            }
        }
    }

    /**
     * Uploads the three hand layers, but not the decoration layer, and clears the working flag
     * that handleComponentPropertyChangedGL sets.
     */
    private Runnable mInvalidateHandBitmapsRunnable = new Runnable() {
        @Override
        public void run() {
            mGLBitmapRenderer.invalidateBitmapObject(mSecondHandBitmapObject);


            mGLBitmapRenderer.invalidateBitmapObject(mHourHandBitmapObject);
            mGLBitmapRenderer.invalidateBitmapObject(mMinuteHandBitmapObject);

            setIsWorkingWithBitmaps(false);
        }
    };

    /**
     * Returns null when the color property has no current variation, which makes
     * generateAllHandBitmapsForCurrentSpecs skip drawing.
     */
    private TrioHandsSpecs.HandColorSpec getColorSpecForCurrentVariation() {
        TrioHandsSpecs.HandColorSpec handColorSpec = null;

        TrioHandColorVariation handColorVariation
            = (TrioHandColorVariation) getCurrentComponentPropertyVariation(mTrioHandsComponent.getHandColorProperty());

        if (handColorVariation != null) {
            handColorSpec = mTrioHandSpecs.getColorSpecForColorVariation(handColorVariation);
        }

        return handColorSpec;
    }

    @Override
    public void handleComponentPropertyChangedGL(List<ComponentProperty> componentProperties) {
        super.handleComponentPropertyChangedGL(componentProperties);
        // Set before generation; mInvalidateHandBitmapsRunnable clears it either right away or
        // after the loader thread's queued run.
        setIsWorkingWithBitmaps(true);
        generateAllHandBitmapsForCurrentSpecs();
        updateHourAndMinuteRotations();
        // The decoration layer is cleared at the next draw; marked for upload so a style without
        // decoration drops the old one.
        mGLBitmapRenderer.invalidateBitmapObject(mSecondDecorationBitmapObject);
    }

    @Override
    public long getUpdateRate() {
        // A continuous rate keeps the millisecond-based decoration alpha and the half-second steps
        // of style 2 moving between whole seconds.
        return UpdateRate.CONTINUOUS.millis;
    }
}
