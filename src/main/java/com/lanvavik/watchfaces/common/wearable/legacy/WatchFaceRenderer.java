/*
 * No-op hooks for subclasses. LegacyWatchFace calls init on each renderer after the first layout,
 * then ambientModeChanged, beginUpdate, update and drawWatchFace on the active one.
 */
package com.lanvavik.watchfaces.common.wearable.legacy;

import android.graphics.Canvas;

public abstract class WatchFaceRenderer {

    public void init(WatchFaceModel model) {}

    public void ambientModeChanged(WatchFaceModel model) {}

    protected void cardVisibilityChanged(WatchFaceModel model) {}

    public void drawWatchFace(Canvas canvas, WatchFaceModel model) {}

    protected void updateColors(WatchFaceModel model) {}

    public void beginUpdate(UpdateRate updateRate, WatchFaceModel model) {}

    public void update(UpdateRate updateRate, WatchFaceModel model) {}

}
