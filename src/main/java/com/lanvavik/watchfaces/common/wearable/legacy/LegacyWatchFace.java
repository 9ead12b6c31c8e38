/*
 * Base watch face that keeps one renderer per display mode and sends layout, time, card and mode
 * events to whichever renderer is active. Subclasses must supply the model and all five renderers
 * before the first layout, which initializes them once. Each tick refreshes the shared WatchTime
 * snapshots, compares previous and current values, and calls the active renderer's beginUpdate
 * then update for each rate whose boundary was crossed. Drawing goes only to the active renderer.
 */
package com.lanvavik.watchfaces.common.wearable.legacy;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.WindowInsets;

import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.watchfaces.common.wearable.ConfigurableWatchFace;

public abstract class LegacyWatchFace extends ConfigurableWatchFace {

    /**
     * Guards onLayout so the model and renderers are set up only on the first layout; later
     * layouts only reach the superclass.
     */
    private boolean mInitialized = false;
    /**
     * Stays null until the first mode change; every update and draw is skipped while it is null.
     */
    protected WatchFaceRenderer mActiveRenderer;

    private WatchFaceRenderer mAmbientRenderer;
    private WatchFaceRenderer mInteractiveRenderer;
    private WatchFaceRenderer mLowBitRenderer;
    private WatchFaceRenderer mScreenBurnRenderer;
    private WatchFaceRenderer mLowBitAndScreenBurnRenderer;
    protected WatchFaceModel mModel;

    @Override
    protected void onLayout(WatchShape shape, Rect screenBounds, WindowInsets insets) {

        super.onLayout(shape, screenBounds, insets);

        if (!mInitialized) {

            mInitialized = true;

            // initialize everything
            mModel.setFaceRect(new RectF(screenBounds));
            // Sizing runs before the renderers' init, so they read a model that already holds the
            // face rect and center.
            mModel.sizeChanged(this);
            mInteractiveRenderer.init(mModel);
            mAmbientRenderer.init(mModel);
            mLowBitRenderer.init(mModel);
            mScreenBurnRenderer.init(mModel);
            mLowBitAndScreenBurnRenderer.init(mModel);

            onWatchModeChanged(WatchMode.INTERACTIVE);

            // Seeds the snapshots from one time so the first comparison in onTimeChanged is
            // meaningful. The forced update that follows gives renderers real values instead of
            // the zeros the mode change above used.
            WatchFaceTime time = getTime();
            WatchTime.update(this, time, time, is24HourFormat());

            forceUpdate(WatchTime.getCurrentTime());
        }
    }

    @Override
    protected void onCardPeek(Rect card) {
        // The null checks let a card peek arrive before the model or renderers are set.
        if (mModel != null) {
            mModel.setCardSize(card);
            if (mLowBitRenderer != null) { mLowBitRenderer.cardVisibilityChanged(mModel); }
            if (mAmbientRenderer != null) { mAmbientRenderer.cardVisibilityChanged(mModel); }
            if (mInteractiveRenderer != null) { mInteractiveRenderer.cardVisibilityChanged(mModel); }
        }
    }

    @Override
    public void onWatchFaceConfigChanged(SharedPreferences sharedPreferences, String key) {

    }

    protected void setWatchFaceModel(WatchFaceModel model) {

        mModel = model;
        mModel.setContext(this);
    }

    @Override
    protected void onTimeChanged(WatchFaceTime old, WatchFaceTime updated) {
        super.onTimeChanged(old, updated);

        // After this call the last snapshot holds the previous tick's values, so each check below
        // fires once per boundary.
        WatchTime.update(this, old, updated, is24HourFormat());

        if (WatchTime.getLastTime().get24Hour() != WatchTime.getCurrentTime().get24Hour()) {
            onUpdate(UpdateRate.HOUR, WatchTime.getCurrentTime());
        }

        if (WatchTime.getLastTime().getMinute() != WatchTime.getCurrentTime().getMinute()) {
            onUpdate(UpdateRate.MINUTE, WatchTime.getCurrentTime());
        }

        // Second, half-second and continuous rates are produced only in interactive mode; other
        // modes get only hour and minute updates.
        WatchMode mode = getCurrentWatchMode();
        if (mode == WatchMode.INTERACTIVE) {

            if (WatchTime.getLastTime().getSecond() != WatchTime.getCurrentTime().getSecond()) {
                onUpdate(UpdateRate.SECOND, WatchTime.getCurrentTime());
                onUpdate(UpdateRate.HALF_SECOND, WatchTime.getCurrentTime());
            } else {
                // Within one second this fires when the clock passes the half mark, e.g. last 480
                // ms and current 520 ms. A new second has already sent HALF_SECOND above.
                if (WatchTime.getLastTime().getMillisecond() < 500 && WatchTime.getCurrentTime().getMillisecond() >= 500) {
                    onUpdate(UpdateRate.HALF_SECOND, WatchTime.getCurrentTime());
                }
            }

            onUpdate(UpdateRate.CONTINUOUS, WatchTime.getCurrentTime());
        }
    }

    @Override
    protected void on24HourFormatChanged(boolean is24HourFormat) {

        onUpdate(UpdateRate.HOUR, WatchTime.getCurrentTime());
    }

    /**
     * beginUpdate always precedes update for the same rate.
     */
    protected void onUpdate(UpdateRate updateRate, WatchTime time) {

        if (mActiveRenderer != null) {
            mActiveRenderer.beginUpdate(updateRate, mModel);
            mActiveRenderer.update(updateRate, mModel);
        }
    }

    /**
     * Sends every rate from coarsest to finest so a renderer can rebuild all its state after a
     * mode switch or the first layout.
     */
    protected void forceUpdate(WatchTime time) {

        onUpdate(UpdateRate.HOUR, time);
        onUpdate(UpdateRate.MINUTE, time);
        onUpdate(UpdateRate.SECOND, time);
        onUpdate(UpdateRate.HALF_SECOND, time);
        onUpdate(UpdateRate.CONTINUOUS, time);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (mActiveRenderer != null) {
            mActiveRenderer.drawWatchFace(canvas, mModel);
        }
    }

    @Override
    public void onWatchModeChanged(WatchMode mode) {

        WatchFaceRenderer renderer = getWatchFaceRenderer(mode);

        // Reselecting the same renderer does nothing. A switch notifies the new renderer and
        // forces a full update so it does not draw stale state.
        if (mActiveRenderer == null || mActiveRenderer != renderer) {

            mActiveRenderer = renderer;
            mActiveRenderer.ambientModeChanged(mModel);

            forceUpdate(WatchTime.getCurrentTime());
        }
    }

    private WatchFaceRenderer getWatchFaceRenderer(WatchMode mode) {

        WatchFaceRenderer renderer;
        switch (mode) {

            case INTERACTIVE:

                renderer = mInteractiveRenderer;
                break;
            case LOW_BIT:

                renderer = mLowBitRenderer;
                break;
            case BURN_IN:

                renderer = mScreenBurnRenderer;
                break;
            case LOW_BIT_BURN_IN:

                renderer = mLowBitAndScreenBurnRenderer;
                break;
            // Any other mode falls back to the ambient renderer.
            default:
                renderer = mAmbientRenderer;
        }

        return renderer;
    }

    protected void setLowBitRenderer(WatchFaceRenderer lowBit) {

        mLowBitRenderer = lowBit;
    }

    protected void setScreenBurnRenderer(WatchFaceRenderer screenBurn) {
        mScreenBurnRenderer = screenBurn;
    }

    protected void setLowBitAndScreenBurnRenderer(WatchFaceRenderer lowBitAndScreenBurn) {
        mLowBitAndScreenBurnRenderer = lowBitAndScreenBurn;
    }

    protected void setAmbientRenderer(WatchFaceRenderer ambient) {

        mAmbientRenderer = ambient;
    }

    protected void setInteractiveRenderer(WatchFaceRenderer interactive) {

        mInteractiveRenderer = interactive;
    }

}
