/*
 * Receives start notifications, with the duration in milliseconds, and end notifications from a
 * RealtimeUIAnimation.
 */
package com.lanvavik.watchfaces.common.wearable.animation.ui;

public interface UIAnimationListener {
    public void onAnimationStarted(final RealtimeUIAnimation uiAnimation, long animationTime);
    public void onAnimationNotRunning(final RealtimeUIAnimation uiAnimation);
}
