/*
 * Times a fixed 1400 ms tap-triggered animation on the System.nanoTime clock and, by default,
 * eases its progress with its own elastic curve. onTap records a pending tap, tryAnimatingForTap
 * turns it into a run, and a render loop polls updateAnimation and getAnimationProgress each
 * frame. An optional listener hears onAnimationStarted when a run begins from idle and
 * onAnimationNotRunning once after it ends.
 */
package com.lanvavik.watchfaces.common.wearable.animation;

import android.graphics.PointF;

import java.util.concurrent.TimeUnit;

public class WatchFaceTapAnimation implements WatchFaceAnimationEaseProvider {
    /**
     * 1400 ms is 1,400,000,000 ns, and listeners receive it converted back to 1400.
     */
    private static final long ANIMATION_TIME_NANOS = TimeUnit.MILLISECONDS.toNanos(1400);
    private long mAnimationStartTime = 0;
    /**
     * Matches mAnimationStartTime only while a run's end is still unreported; -1 means no end
     * notification is pending.
     */
    private long mActiveAnimationStartTime = -1;
    private WatchFaceTapAnimationListener mTapAnimationListener = null;
    private PointF mLastTapLocation = new PointF(0, 0);
    private boolean mIsTapHandled = true;
    protected WatchFaceAnimationEaseProvider mEaseProvider = null;

    public WatchFaceTapAnimation() {
        setEaseProvider(this);
    }

    public void setTapAnimationListener(WatchFaceTapAnimationListener listener) {
        mTapAnimationListener = listener;
    }

    public void setEaseProvider(WatchFaceAnimationEaseProvider easeProvider) {
        mEaseProvider = easeProvider;
    }

    private void handleTap() {
        mIsTapHandled = true;
    }

    public boolean isTapHandled() {
        return mIsTapHandled;
    }

    public void onTap(int x, int y) {
        mLastTapLocation.set(x, y);
        mIsTapHandled = false;
    }

    public boolean updateAnimation() {
        final long currentTime = System.nanoTime();
        // Inclusive at both ends, and a start time later than now also counts as not animating.
        final boolean isAnimating = currentTime >= mAnimationStartTime && currentTime <= (mAnimationStartTime + ANIMATION_TIME_NANOS);
        // Fires the end callback once per run, then clears the marker so later polls stay quiet.
        if (!isAnimating && (mActiveAnimationStartTime == mAnimationStartTime) && (mTapAnimationListener != null)) {
            mActiveAnimationStartTime = -1;
            mTapAnimationListener.onAnimationNotRunning();
        }
        return isAnimating;
    }

    // Elastic ease-out.
    @Override
    public float ease(float t, float b, float c, float d) {
        float s;
        float a = 1;
        float p = 0.4f;

        if (t == 0) {
            return b;
        }

        if ( ( t /= d ) == 1 ) {
            return b + c;
        }

        // With a = 1 and c = 1, s becomes asin(1)·p/(2π) = 0.1, so at t = 0.2 the result is b +
        // 0.25·sin(π/2) + 1 = 1.25, an overshoot that decays toward b + c.
        if ( a < Math.abs(c) ) {
            a = c;
            s = p / 4;
        } else {
            s = p / (2 * (float) Math.PI) * (float) Math.asin(c/a);
        }

        return b + (float) Math.pow(2, -10 * t) * a * (float) Math.sin((t * d - s) * (2 * (float) Math.PI) / p ) + c;
    }

    public float getAnimationProgress() {
        final long currentTime = System.nanoTime();
        final long timeDelta = (currentTime - mAnimationStartTime);
        // Not clamped: after the run the fraction exceeds 1 and the elastic curve keeps settling
        // near 1.
        float timePercentage = (float) ((double) timeDelta / ANIMATION_TIME_NANOS);
        if (mEaseProvider != null) {
            timePercentage = mEaseProvider.ease(timePercentage, 0.0f, 1.0f, 1.0f);
        }
        return timePercentage;
    }

    public void tryAnimatingForTap() {
        if (!isTapHandled()) {
            handleTap();
            // Polled before the start time moves, so a finished run is reported before the new one
            // starts. A run still in progress restarts without a second onAnimationStarted.
            boolean oldIsAnimating = updateAnimation();
            mAnimationStartTime = System.nanoTime();
            mActiveAnimationStartTime = mAnimationStartTime;
            if (!oldIsAnimating && (mTapAnimationListener != null)) {
                mTapAnimationListener.onAnimationStarted(TimeUnit.NANOSECONDS.toMillis(ANIMATION_TIME_NANOS));
            }
        }
    }
}
