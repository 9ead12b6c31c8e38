/*
 * Callback contract for watch-face lifecycle events: creation and destruction, watch mode changes,
 * layout with screen shape, bounds and insets, taps with their type and coordinates, time changes
 * with old and new time plus visibility, and the GL bitmap renderer becoming ready or being
 * destroyed.
 */
package com.lanvavik.watchfaces.facemaker;

import android.graphics.Rect;
import android.support.wearable.watchface.WatchFaceService;

import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;

public interface WatchFaceEventListener {
    void onCreate();

    void onWatchModeChanged(WatchMode watchMode);
    void onLayout(WatchShape shape, Rect screenBounds, Rect screenInsets);
    void onTapCommand(@WatchFaceService.TapType int tapType, int x, int y);
    void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime, boolean faceIsVisible);
    void onRendererReady(GLBitmapRenderer glBitmapRenderer);

    void onRendererDestroyed(GLBitmapRenderer glBitmapRenderer);

    void onDestroy();
}
