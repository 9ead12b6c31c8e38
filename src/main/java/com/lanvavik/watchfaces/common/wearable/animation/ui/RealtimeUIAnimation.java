/*
 * Runs a value animation on SystemClock.elapsedRealtime, so durations are in milliseconds, shaped
 * by a supplied ease provider; its own elastic curve can be passed in. startAnimating only records
 * the range and a pending start. The clock starts on the first getAnimationValue call after the
 * requested frames are skipped, and isAnimating reports true while that start is pending. A
 * listener hears onAnimationStarted when a run begins from idle and onAnimationNotRunning once
 * after it ends.
 */
package com.lanvavik.watchfaces.common.wearable.animation.ui;

import android.os.SystemClock;

import com.lanvavik.watchfaces.common.wearable.animation.WatchFaceAnimationEaseProvider;

public class RealtimeUIAnimation implements WatchFaceAnimationEaseProvider {
    private long mAnimationStartTime = 0;
    private boolean mPendingAnimationStart = false;
    private int mFramesToSkipRemaining = 0;
    private float mMinValue = 0.0f;
    private float mValueChange = 1.0f;
    /**
     * Ease duration d: elapsed fractions are multiplied by it before easing, and ease divides by
     * it again.
     */
    private float mDuration = 1.0f;
    private final long mAnimationDuration;
    private long mActiveAnimationStartTime = -1;
    private UIAnimationListener mAnimationListener = null;
    protected WatchFaceAnimationEaseProvider mEaseProvider = null;

    public RealtimeUIAnimation(long animationDuration, WatchFaceAnimationEaseProvider easeProvider) {
        mAnimationDuration = animationDuration;
        setEaseProvider(easeProvider);
    }

    public void setListener(UIAnimationListener listener) {
        mAnimationListener = listener;
    }

    public void setEaseProvider(WatchFaceAnimationEaseProvider easeProvider) {
        mEaseProvider = easeProvider;
    }

    public boolean isAnimating() {
        return mPendingAnimationStart ? true : updateAnimation();
    }

    private boolean updateAnimation() {
        final long currentTime = SystemClock.elapsedRealtime();
        final boolean isAnimating = currentTime >= mAnimationStartTime && currentTime <= (mAnimationStartTime + mAnimationDuration);
        if (!isAnimating && (mActiveAnimationStartTime == mAnimationStartTime) && (mAnimationListener != null)) {
            mActiveAnimationStartTime = -1;
            mAnimationListener.onAnimationNotRunning(this);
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

        if ( a < Math.abs(c) ) {
            a = c;
            s = p / 4;
        } else {
            s = p / (2 * (float) Math.PI) * (float) Math.asin(c/a);
        }

        return b + (float) Math.pow(2, -10 * t) * a * (float) Math.sin((t * d - s) * (2 * (float) Math.PI) / p ) + c;
    }

    public float getAnimationValue() {
        if (mFramesToSkipRemaining > 0) {
            mFramesToSkipRemaining--;
            float timePercentage = 0;
            if (mEaseProvider != null) {
                // Skipped frames hold the value at t = 0, which is minValue for the elastic curve,
                // or 0 with no provider.
                timePercentage = mEaseProvider.ease(0, mMinValue, mValueChange, mDuration);
            }
            return timePercentage;
        } else {
            final long currentTime = SystemClock.elapsedRealtime();
            if (mPendingAnimationStart) {
                // Polled before the start time moves, so a run that has ended is reported before
                // the next one is announced.
                final boolean oldIsAnimating = updateAnimation();
                mPendingAnimationStart = false;
                mAnimationStartTime = currentTime;
                mActiveAnimationStartTime = mAnimationStartTime;
                if (!oldIsAnimating && (mAnimationListener != null)) {
                    mAnimationListener.onAnimationStarted(this, mAnimationDuration);
                }
            }
            final long timeDelta = (currentTime - mAnimationStartTime);
            float timePercentage = (float) ((double) timeDelta / mAnimationDuration);
            if (mEaseProvider != null) {
                // With a 500 ms duration, 250 ms elapsed and mDuration 2, t is 1.0, and ease
                // divides it back to 0.5. Values are not clamped after the run.
                timePercentage = mEaseProvider.ease(timePercentage * mDuration, mMinValue, mValueChange, mDuration);
            }
            return timePercentage;
        }
    }

    public void startAnimating() {
        startAnimating(0);
    }

    public void startAnimating(final int initialFramesToSkip) {
        startAnimating(initialFramesToSkip, 0.0f, 1.0f, 1.0f);
    }

    /**
     * Calling this during a run restarts it without another onAnimationStarted, because the
     * previous run is still inside its window when the new start is taken.
     */
    public void startAnimating(final int initialFramesToSkip, final float minValue, final float valueChange, final float duration) {
        mMinValue = minValue;
        mValueChange = valueChange;
        mDuration = duration;
        mFramesToSkipRemaining = initialFramesToSkip;
        mPendingAnimationStart = true;
    }

    public float getValueAtTime(float time) {
        final float value;
        if (mEaseProvider != null) {
            // time is a fraction of the run; without a provider it is returned unchanged, ignoring
            // the stored range.
            value = mEaseProvider.ease(time * mDuration, mMinValue, mValueChange, mDuration);
        } else {
            value = time;
        }
        return value;
    }
}
