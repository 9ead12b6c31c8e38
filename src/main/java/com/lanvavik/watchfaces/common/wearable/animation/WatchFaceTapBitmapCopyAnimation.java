/*
 * Keeps an ARGB_8888 bitmap and canvas sized at construction, with the same tap-driven timing as
 * the plain tap animation. Its length is configurable (866 ms by default), and a quintic ease-out
 * drives a progress clamped to 0..1. The clip paint erases destination pixels, so a subclass can
 * punch a growing hole in the bitmap each frame. tryAnimatingForTap also marks the bitmap invalid,
 * a flag this class only stores for callers to read and reset. ANIMATION_BITMAP_LOCK serialises
 * bitmap creation and drawing.
 */
package com.lanvavik.watchfaces.common.wearable.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.concurrent.TimeUnit;

public class WatchFaceTapBitmapCopyAnimation implements WatchFaceAnimationEaseProvider {
    /**
     * Public, so code outside this class that writes the bitmap can hold the same monitor as
     * creation and drawing here.
     */
    public final Object ANIMATION_BITMAP_LOCK = new Object();

    protected static final long ANIMATION_TIME_MILLIS = 866;
    /**
     * Run length in nanoseconds, so 866 ms becomes 866,000,000.
     */
    protected final long mAnimationTime;


    protected Bitmap mAnimationBitmap;
    protected Canvas mAnimationBitmapCanvas = new Canvas();

    protected Paint mAnimationBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Paint mClipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long mActiveAnimationStartTime = -1;
    private WatchFaceTapAnimationListener mTapAnimationListener = null;

    protected boolean mIsAnimationBitmapInvalid = false;
    protected WatchFaceAnimationEaseProvider mEaseProvider = null;

    protected long mAnimationStartTime = 0;
    protected PointF mLastTapLocation = new PointF(0, 0);
    protected boolean mIsTapHandled = true;

    public WatchFaceTapBitmapCopyAnimation(final int width, final int height, final long animationTimeMillis) {
        createAnimationBitmap(width, height);
        setEaseProvider(this);
        mAnimationTime = TimeUnit.MILLISECONDS.toNanos(animationTimeMillis);
        // Opaque white under DST_OUT removes destination alpha wherever a shape is drawn, leaving
        // those bitmap pixels transparent.
        mClipPaint.setColor(0xFFFFFFFF);
        mClipPaint.setStyle(Paint.Style.FILL);
        mClipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public WatchFaceTapBitmapCopyAnimation(final int width, final int height) {
        this(width, height, ANIMATION_TIME_MILLIS);
    }

    public void setEaseProvider(WatchFaceAnimationEaseProvider easeProvider) {
        mEaseProvider = easeProvider;
    }

    public void setTapAnimationListener(WatchFaceTapAnimationListener listener) {
        mTapAnimationListener = listener;
    }

    protected void handleTap() {
        mIsTapHandled = true;
    }

    public boolean isTapHandled() {
        return mIsTapHandled;
    }

    public void onTap(int x, int y) {
        mLastTapLocation.set(x, y);
        mIsTapHandled = false;
    }

    public PointF getLastTapLocation() {
        return mLastTapLocation;
    }

    public boolean updateAnimation() {
        final long currentTime = System.nanoTime();
        final boolean isAnimating = currentTime >= mAnimationStartTime && currentTime <= (mAnimationStartTime + mAnimationTime);
        // Reports the end once per run, then resets mActiveAnimationStartTime to -1 so later polls
        // skip the callback.
        if (!isAnimating && (mActiveAnimationStartTime == mAnimationStartTime) && (mTapAnimationListener != null)) {
            mActiveAnimationStartTime = -1;
            mTapAnimationListener.onAnimationNotRunning();
        }
        return isAnimating;
    }

    // Quintic ease-out; only t is used.
    @Override
    public float ease(float t, float b, float c, float d) {
        // With t shifted down by one, the curve is (t−1)^5 + 1: t = 0 gives 0, t = 0.5 gives
        // 0.96875 and t = 1 gives 1.
        t--;
        return (t * t * t * t * t + 1);
    }

    public float getAnimationProgress() {
        final long currentTime = System.nanoTime();
        final long timeDelta = (currentTime - mAnimationStartTime);
        float timePercentage = (float) ((double) timeDelta / mAnimationTime);
        if (mEaseProvider != null) {
            timePercentage = mEaseProvider.ease(timePercentage, 0.0f, 1.0f, 1.0f);
        }
        // After the run the quintic keeps rising (t = 2 gives 2), so it is clamped to 1; the lower
        // bound covers a negative elapsed time.
        if (timePercentage > 1) {
            timePercentage = 1;
        } else if (timePercentage < 0) {
            timePercentage = 0;
        }
        return timePercentage;
    }

    public Paint getAnimationBitmapPaint() {
        return mAnimationBitmapPaint;
    }

    public Paint getClipPaint() {
        return mClipPaint;
    }

    public Canvas getAnimationBitmapCanvas() {
        return mAnimationBitmapCanvas;
    }

    private void createAnimationBitmap(final int width, final int height) {
        synchronized(ANIMATION_BITMAP_LOCK) {
            // Created once, from the constructor; at 320 by 320 pixels ARGB_8888 takes 409,600
            // bytes.
            if (mAnimationBitmap == null) {
                mAnimationBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mAnimationBitmapCanvas.setBitmap(mAnimationBitmap);
            }
        }
    }

    public boolean isAnimationBitmapInvalid() {
        return mIsAnimationBitmapInvalid;
    }

    public void setIsAnimationBitmapInvalid(boolean isAnimationBitmapInvalid) {
        mIsAnimationBitmapInvalid = isAnimationBitmapInvalid;
    }

    public Bitmap getAnimationBitmap() {
        return mAnimationBitmap;
    }

    /**
     * Euclidean length, so for example (3, 4) gives 5.
     */
    public static float getLength(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float getDistance(float x1, float y1, float x2, float y2) {
        return getLength(x2-x1, y2-y1);
    }

    public void tryAnimatingForTap() {
        if (!isTapHandled()) {
            handleTap();
            boolean oldIsAnimating = updateAnimation();
            // Marks the bitmap for refilling on every accepted tap, including one that restarts a
            // running animation.
            setIsAnimationBitmapInvalid(true);
            mAnimationStartTime = System.nanoTime();
            mActiveAnimationStartTime = mAnimationStartTime;
            if (!oldIsAnimating && (mTapAnimationListener != null)) {
                mTapAnimationListener.onAnimationStarted(TimeUnit.NANOSECONDS.toMillis(mAnimationTime));
            }
        }
    }
}
