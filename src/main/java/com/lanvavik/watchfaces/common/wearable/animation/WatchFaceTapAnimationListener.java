/*
 * Receives the start of a tap animation, with its run length in milliseconds, and its end.
 */
package com.lanvavik.watchfaces.common.wearable.animation;

public interface WatchFaceTapAnimationListener {
    public void onAnimationStarted(long animationTime);
    public void onAnimationNotRunning();
}
