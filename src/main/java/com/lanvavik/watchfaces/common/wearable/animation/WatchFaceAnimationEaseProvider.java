/*
 * Easing contract that maps time t, start b, change c and duration d to a value.
 */
package com.lanvavik.watchfaces.common.wearable.animation;

public interface WatchFaceAnimationEaseProvider {
    public float ease(float t, float b, float c, float d);
}
