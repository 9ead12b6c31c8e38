/*
 * Holds one mutable point of an animation curve, an integer time and a float value;
 * KeyframeEaseProvider sorts these by time and interpolates between neighbours.
 */
package com.lanvavik.watchfaces.common.wearable.animation.ui.keyframes;

public class Keyframe {
    private int   mTime;
    private float mValue;

    public int getTime() {
        return mTime;
    }

    public void setTime(final int pTime) {
        this.mTime = pTime;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(final float pValue) {
        this.mValue = pValue;
    }

    public Keyframe(final int pTime, final float pValue) {
        mTime = pTime;
        mValue = pValue;
    }
}
