/*
 * Draws rounded label "toasts" for settings pages into two GL bitmap objects: a primary one for
 * the current page, which fades out about a second after it is drawn, and a secondary one for any
 * page index the caller passes. Sizes are written on a 320-unit spec and scaled by getScreenValue.
 * Callers set the labels and page index, call the render methods, which redraw only when their
 * page index changed, and then call updateToastBitmapPositions. The fade is split across threads:
 * a Timer thread waits out the timeout, then the fade animator is started on the handler's thread.
 */
package com.lanvavik.watchfaces.facemaker.config;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;

import com.lanvavik.watchfaces.common.GL.GLBitmapObject;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ToastManager {
    private static final float SPEC_SIZE = 320;

    private static final float TOAST_WIDTH = 144;
    private static final float TOAST_HEIGHT = 44;

    private static final float TOAST_EDGE_RADIUS = 20;
    private static final float TOAST_FRAME_EDGE_RADIUS = TOAST_EDGE_RADIUS + 2;
    private static final float TOAST_FRAME_WIDTH = 2;

    private static final float TOAST_MESSAGE_OFFSET = 6;
    private static final float TOAST_MESSAGE_FONT_SIZE = 23;

    private static final int TOAST_BG_ALPHA = 191;
    private static final int TOAST_BG_COLOR = 0xFF000000;
    private static final int TOAST_FRAME_ALPHA = 127;
    private static final int TOAST_FRAME_COLOR = 0xFFFFFFFF;
    private static final int TOAST_MESSAGE_COLOR = 0xFFFFFFFF;

    private static final long TOAST_TIMEOUT = 1000;
    private static final long TOAST_FADE_OUT_DURATION = 250;

    /**
     * Default only; the constructor always replaces it with the screen scale it is given.
     */
    private float mScreenScaleSize = 1f;

    private Paint mToastPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mToastFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mToastMessagePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private float mToastEdgeRadius;
    private float mToastFrameEdgeRadius;
    private float mToastMessageOffset;

    /**
     * One Timer, so every timeout task runs on the same background thread, separate from the
     * handler's thread.
     */
    private Timer mToastTimeoutTimer = new Timer();
    private TimerTask mToastTimeoutTimerTask;
    private ValueAnimator mToastAlphaAnimator;

    private GLBitmapObject mPrimaryBitmapObject;
    private GLBitmapObject mSecondaryBitmapObject;

    private RectF mToastFrameRect = new RectF();
    private RectF mToastRect = new RectF();

    private TimeOutRunnable mTimeOutRunnable = new TimeOutRunnable();
    private ToastAnimationUpdateListener mToastAnimationUpdateListener = new ToastAnimationUpdateListener();
    private ToastAnimationListener mToastAnimationListener = new ToastAnimationListener();

    private GLBitmapRenderer mRenderer;
    /**
     * Indexed by page index; an index outside the list hides the toast instead of drawing it.
     */
    private ArrayList<String> mComponentPropertyLabels;

    /**
     * Centre of the bitmap, shared by both toasts, since both bitmaps are created with the same
     * size.
     */
    private float mCenterX;
    private float mCenterY;
    private Paint mSecondaryToastPaint;
    private Paint mSecondaryToastFramePaint;
    private TextPaint mSecondaryToastMessagePaint;

    private RectF mSecondaryToastFrameRect = new RectF();
    private RectF mSecondaryToastRect = new RectF();
    /**
     * Integer.MIN_VALUE never equals a real page index, so the first render call always draws.
     */
    private int mPrimaryToastPageIndex = Integer.MIN_VALUE;
    private int mSecondaryToastPageIndex = Integer.MIN_VALUE;
    private int mPageIndex = 0;
    private Handler mHandler;

    public ToastManager(final GLBitmapRenderer glBitmapRenderer, Handler handler, float screenScale) {
        mRenderer = glBitmapRenderer;
        mHandler = handler;
        mScreenScaleSize = screenScale;

        mToastPaint.setStyle(Paint.Style.FILL);
        mToastPaint.setColor(TOAST_BG_COLOR);
        mToastPaint.setAlpha(TOAST_BG_ALPHA);

        mSecondaryToastPaint = new Paint(mToastPaint);

        mToastFramePaint.setStyle(Paint.Style.STROKE);
        mToastFramePaint.setStrokeWidth(getScreenValue(TOAST_FRAME_WIDTH));
        mToastFramePaint.setColor(TOAST_FRAME_COLOR);
        mToastFramePaint.setAlpha(TOAST_FRAME_ALPHA);

        mSecondaryToastFramePaint = new Paint(mToastFramePaint);

        mToastMessagePaint.setTextSize(getScreenValue(TOAST_MESSAGE_FONT_SIZE));
        mToastMessagePaint.setTextAlign(Paint.Align.CENTER);
        mToastMessagePaint.setColor(TOAST_MESSAGE_COLOR);

        mSecondaryToastMessagePaint = new TextPaint(mToastMessagePaint);

        mToastEdgeRadius = getScreenValue(TOAST_EDGE_RADIUS);
        mToastFrameEdgeRadius = getScreenValue(TOAST_FRAME_EDGE_RADIUS);
        mToastMessageOffset = getScreenValue(TOAST_MESSAGE_OFFSET);

        // Each bitmap spans the full surface width so wide labels fit, and is as tall as the toast
        // plus one frame width above and below. Example: with a screen scale of 400, the height is
        // 55 + 2 × 2.5 = 60 px.
        float bmpWidth = glBitmapRenderer.getSurfaceWidth();
        float bmpHeight = getScreenValue(TOAST_HEIGHT) + 2 * getScreenValue(TOAST_FRAME_WIDTH);
        mPrimaryBitmapObject = glBitmapRenderer.createBitmapObject((int) bmpWidth, (int) bmpHeight);
        // Both objects get explicit draw orders, and the secondary's value is one higher than the
        // primary's.
        mPrimaryBitmapObject.setOrder(102);
        mSecondaryBitmapObject = glBitmapRenderer.createBitmapObject((int) bmpWidth, (int) bmpHeight);
        mSecondaryBitmapObject.setOrder(103);
        glBitmapRenderer.invalidateBitmapObject(mPrimaryBitmapObject);
        glBitmapRenderer.invalidateBitmapObject(mSecondaryBitmapObject);

        mCenterX = bmpWidth / 2;
        mCenterY = bmpHeight / 2;
    }

    /**
     * Converts a spec value to pixels, e.g. TOAST_HEIGHT 44 at screen scale 400 gives 44 / 320 ×
     * 400 = 55.
     */
    private float getScreenValue(float specValue) {
        return specValue / SPEC_SIZE * mScreenScaleSize;
    }

    protected void setComponentPropertyLabels(ArrayList<String> componentPropertyLabels) {
        mComponentPropertyLabels = componentPropertyLabels;
    }

    /**
     * Hides the secondary toast, but does not redraw the primary; that happens on the next
     * renderPrimaryToastBitmapGL call.
     */
    protected void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
        mSecondaryBitmapObject.setVisible(false);
    }

    /**
     * Redraws, and restarts the fade timeout, only when the page index differs from the one last
     * drawn, so repeated calls on the same page cost nothing and do not keep the toast alive.
     */
    protected void renderPrimaryToastBitmapGL() {
        if (mPrimaryToastPageIndex != mPageIndex) {
            mPrimaryToastPageIndex = mPageIndex;
            try {
                // Measuring comes first because the rectangles drawn below depend on this label's
                // width.
                measureToast(mComponentPropertyLabels.get(mPageIndex));
                mPrimaryBitmapObject.clear();
                Canvas c = mPrimaryBitmapObject.getCanvas();
                c.drawRoundRect(mToastRect, mToastEdgeRadius, mToastEdgeRadius, mToastPaint);
                c.drawRoundRect(mToastFrameRect, mToastFrameEdgeRadius, mToastFrameEdgeRadius, mToastFramePaint);
                c.drawText(mComponentPropertyLabels.get(mPageIndex), mCenterX, mCenterY + mToastMessageOffset,
                        mToastMessagePaint);
                mRenderer.invalidateBitmapObject(mPrimaryBitmapObject);
                mPrimaryBitmapObject.setVisible(true);
                startToastTimeOut();
            } catch (IndexOutOfBoundsException e) {
                // The page index is still recorded, so a later call with the same out-of-range
                // page does not retry.
                mPrimaryBitmapObject.setVisible(false);
            }
        }
    }

    /**
     * Same change check as the primary, but tracked with its own page index; it starts no timeout,
     * so this toast stays until hidden.
     */
    protected void renderSecondaryToastBitmapGL(int pageIndex) {
        if (mSecondaryToastPageIndex != pageIndex) {
            mSecondaryToastPageIndex = pageIndex;
            try {
                String message = mComponentPropertyLabels.get(pageIndex);
                measureNextToast(message);
                mSecondaryBitmapObject.clear();
                Canvas c = mSecondaryBitmapObject.getCanvas();
                c.drawRoundRect(mSecondaryToastRect, mToastEdgeRadius, mToastEdgeRadius, mSecondaryToastPaint);
                c.drawRoundRect(mSecondaryToastFrameRect, mToastFrameEdgeRadius, mToastFrameEdgeRadius,
                        mSecondaryToastFramePaint);
                c.drawText(message, mCenterX, mCenterY + mToastMessageOffset,
                        mSecondaryToastMessagePaint);
                mRenderer.invalidateBitmapObject(mSecondaryBitmapObject);
                mSecondaryBitmapObject.setVisible(true);
            } catch (IndexOutOfBoundsException e) {
                mSecondaryBitmapObject.setVisible(false);
            }
        }
    }

    protected void updateToastBitmapPositions(final float primaryToastPositionX,
                                              final float secondaryToastPositionX, final float
                                                      toastArcPositionY) {
        // Only visible toasts are moved, so a hidden toast keeps its last transform.
        if (mPrimaryBitmapObject.isVisible()) {
            mPrimaryBitmapObject.transformTo(0, 1, 1, primaryToastPositionX, toastArcPositionY);
        }
        if (mSecondaryBitmapObject.isVisible()) {
            mSecondaryBitmapObject.transformTo(0, 1, 1, secondaryToastPositionX, toastArcPositionY);
        }
    }

    /**
     * The label may use the toast width minus both frame corner radii; any excess widens the
     * toast. Example at scale 320: the allowance is 144 − 44 = 100, so a 130 px label adds 30 and
     * the toast is 174 wide.
     */
    private void measureToast(String message) {
        float toastTextWidthAllowance = getScreenValue(TOAST_WIDTH) - 2 * getScreenValue(TOAST_FRAME_EDGE_RADIUS);
        float toastTextWidth = mToastMessagePaint.measureText(message);
        float toastTextOverSize = toastTextWidth > toastTextWidthAllowance ? toastTextWidth - toastTextWidthAllowance : 0;
        float toastWidth = (getScreenValue(TOAST_WIDTH) + toastTextOverSize);
        float halfToastWidth = toastWidth / 2;
        float halfToastHeight = getScreenValue(TOAST_HEIGHT) / 2;
        float lineWidth = getScreenValue(TOAST_FRAME_WIDTH);
        float halfLineWidth = lineWidth / 2;
        // The frame is inset by half the line width because the stroke is centred on the path,
        // which keeps the full stroke inside the toast bounds.
        mToastFrameRect.set(mCenterX - halfToastWidth + halfLineWidth, mCenterY - halfToastHeight +
                        halfLineWidth,
                mCenterX + halfToastWidth - halfLineWidth, mCenterY + halfToastHeight - halfLineWidth);
        // The fill is inset by a full line width so it sits inside the frame stroke.
        mToastRect.set(mCenterX - halfToastWidth + lineWidth, mCenterY - halfToastHeight +
                        lineWidth,
                mCenterX + halfToastWidth - lineWidth, mCenterY + halfToastHeight - lineWidth);
    }

    /**
     * Same geometry as measureToast, written to the secondary rectangles. It measures with the
     * primary text paint, which is valid because the secondary paint is a copy with the same text
     * size.
     */
    private void measureNextToast(String message) {
        float toastTextWidthAllowance = getScreenValue(TOAST_WIDTH) - 2 * getScreenValue(TOAST_FRAME_EDGE_RADIUS);
        float toastTextWidth = mToastMessagePaint.measureText(message);
        float toastTextOverSize = toastTextWidth > toastTextWidthAllowance ? toastTextWidth - toastTextWidthAllowance : 0;
        float toastWidth = (getScreenValue(TOAST_WIDTH) + toastTextOverSize);
        float halfToastWidth = toastWidth / 2;
        float halfToastHeight = getScreenValue(TOAST_HEIGHT) / 2;
        float lineWidth = getScreenValue(TOAST_FRAME_WIDTH);
        float halfLineWidth = lineWidth / 2;
        mSecondaryToastFrameRect.set(mCenterX - halfToastWidth + halfLineWidth, mCenterY - halfToastHeight +
                        halfLineWidth,
                mCenterX + halfToastWidth - halfLineWidth, mCenterY + halfToastHeight - halfLineWidth);
        mSecondaryToastRect.set(mCenterX - halfToastWidth + lineWidth, mCenterY - halfToastHeight +
                        lineWidth,
                mCenterX + halfToastWidth - lineWidth, mCenterY + halfToastHeight - lineWidth);
    }

    private void startToastTimeOut() {
        // Posted so that timer and animator bookkeeping always runs on the handler's thread.
        mHandler.post(mTimeOutRunnable);
    }

    private class TimeOutRunnable implements Runnable {
        public void run() {
            // Cancelling the pending task and any running fade makes each new toast restart the
            // full timeout instead of fading early.
            if (mToastTimeoutTimerTask != null) {
                mToastTimeoutTimerTask.cancel();
            }
            if (mToastAlphaAnimator != null) {
                // Update listeners are dropped before cancel so the old fade cannot change alpha
                // again. Other listeners are removed only after cancel, so ToastAnimationListener
                // still gets the cancel and end callbacks, which leave the toast visible at full
                // alpha.
                mToastAlphaAnimator.removeAllUpdateListeners();
                mToastAlphaAnimator.cancel();
                mToastAlphaAnimator.removeAllListeners();
            }
            mToastTimeoutTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Built on the Timer thread, but started through the handler, so the animation
                    // runs on the handler's thread.
                    mToastAlphaAnimator = ValueAnimator.ofFloat(1, 0);
                    mToastAlphaAnimator.setDuration(TOAST_FADE_OUT_DURATION);
                    mToastAlphaAnimator.addUpdateListener(mToastAnimationUpdateListener);
                    mToastAlphaAnimator.addListener(mToastAnimationListener);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mToastAlphaAnimator.start();
                        }
                    });
                }
            };
            // After TOAST_TIMEOUT (1000 ms) a 250 ms fade from alpha 1 to 0 begins.
            mToastTimeoutTimer.schedule(mToastTimeoutTimerTask, TOAST_TIMEOUT);
        }
    }

    private class ToastAnimationListener implements Animator.AnimatorListener {

        /**
         * One listener instance is shared by every fade animator, so this flag must be reset when
         * each animation starts.
         */
        private boolean mCancelled = false;

        @Override
        public void onAnimationStart(Animator animation) {
            mCancelled = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A fade that finishes normally hides the toast; a cancelled one leaves it visible.
            // Alpha is reset to 1 in both cases so the next draw shows fully opaque.
            mPrimaryBitmapObject.setVisible(mCancelled);
            mPrimaryBitmapObject.setAlpha(1);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mCancelled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    private class ToastAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Only the primary toast fades; the secondary's alpha is never changed here.
            mPrimaryBitmapObject.setAlpha((Float) animation.getAnimatedValue());
        }
    }

    public void setSecondaryToastVisible(boolean visible) {
        if(mSecondaryBitmapObject != null) {
            mSecondaryBitmapObject.setVisible(visible);
        }
    }
}
