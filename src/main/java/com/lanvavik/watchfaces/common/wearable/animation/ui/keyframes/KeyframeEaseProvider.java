/*
 * Turns time-sorted keyframes into an easing curve. ease maps a progress value onto the keyframe
 * timeline, finds the segment it falls in and applies a cubic ease-in-out between that segment's
 * two values. Every constructor and add method re-sorts the shared list, so segments are taken in
 * time order.
 */
package com.lanvavik.watchfaces.common.wearable.animation.ui.keyframes;

import com.lanvavik.watchfaces.common.wearable.animation.WatchFaceAnimationEaseProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyframeEaseProvider implements WatchFaceAnimationEaseProvider {

    /**
     * Kept sorted by time. getKeyframes exposes this same list, so adding to it directly skips the
     * sort.
     */
    private List<Keyframe> mKeyframes = new ArrayList<>();
    private KeyframeComparator mKeyframeComparator = new KeyframeComparator();

    public KeyframeEaseProvider() {
    }

    public KeyframeEaseProvider(final int[] pTimes,
                                final float[] pValues) {
        // If either array is null or the lengths differ, the arrays are ignored and the provider
        // starts empty.
        if (pTimes != null &&
                pValues != null &&
                pTimes.length == pValues.length) {
            for (int i = 0; i < pTimes.length; i++) {
                mKeyframes.add(new Keyframe(pTimes[i], pValues[i]));
            }
        }
        Collections.sort(mKeyframes, mKeyframeComparator);
    }

    public KeyframeEaseProvider(final Keyframe[] pKeyframes) {
        if (pKeyframes != null &&
                pKeyframes.length > 0) {
            Collections.addAll(mKeyframes, pKeyframes);
        }
        Collections.sort(mKeyframes, mKeyframeComparator);
    }

    public List<Keyframe> getKeyframes() {
        return mKeyframes;
    }

    public void addKeyframe(final int pTime,
                            final float pValue) {
        mKeyframes.add(new Keyframe(pTime, pValue));
        // The list is re-sorted after each add. The sort is stable, so keyframes with equal times
        // keep their insertion order.
        Collections.sort(mKeyframes, mKeyframeComparator);
    }

    public void addKeyframe(final Keyframe keyframe) {
        mKeyframes.add(keyframe);
        Collections.sort(mKeyframes, mKeyframeComparator);
    }

    @Override
    public float ease(float t,
                      final float b,
                      final float c,
                      final float d) {
        // ease needs at least one keyframe. Every time is divided by the last keyframe's time, so
        // t is read as progress from 0 to 1 along the timeline; b, c and d are not used.
        final long finalKeyframeTime = mKeyframes.get(mKeyframes.size() - 1).getTime();

        for (int i = 1; i < mKeyframes.size(); i++) {
            final float currentKeyframeEndTimeNormalized = (float) mKeyframes.get(i).getTime() / finalKeyframeTime;
            final float previousKeyframeEndTimeNormalized = (float) mKeyframes.get(i - 1).getTime() / finalKeyframeTime;

            final float previousKeyframeValue = mKeyframes.get(i - 1).getValue();
            final float currentKeyframeValue = mKeyframes.get(i).getValue();

            // With keyframes (0,0), (100,10) and (200,0), t=0.25 falls in the first segment, which
            // spans 0 to 0.5. The call is easeInOut(0.25, 0, 10, 0.5), which gives 5.
            if (t < currentKeyframeEndTimeNormalized) {
                return easeInOut(
                        t - previousKeyframeEndTimeNormalized,
                        previousKeyframeValue,
                        currentKeyframeValue - previousKeyframeValue,
                        currentKeyframeEndTimeNormalized - previousKeyframeEndTimeNormalized
                );
            }
        }

        // At or past the last normalised time no segment matches: the last keyframe's value holds.
        return mKeyframes.get(mKeyframes.size() - 1).getValue();
    }

    /**
     * This is a cubic ease-in-out, where t is elapsed time, b the start value, c the change and d
     * the duration. The first half accelerates to b+c/2 and the second half mirrors it, so t=d
     * gives b+c.
     */
    public static float easeInOut(float t, float b, float c, float d) {
        if ((t /= d / 2) < 1)
            return c / 2 * t * t * t + b;
        t -= 2;
        return c / 2 * (t * t * t + 2) + b;
    }
}
