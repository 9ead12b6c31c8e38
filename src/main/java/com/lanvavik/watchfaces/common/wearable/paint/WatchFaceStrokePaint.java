package com.lanvavik.watchfaces.common.wearable.paint;

/**
 * Paint for drawing stroke paths.
 *
 */
public class WatchFaceStrokePaint extends WatchFacePaint {

    /**
     * Instantiates a new Watch face stroke paint.
     */
    public WatchFaceStrokePaint() {
        super();
        // Stroke style outlines the path without filling it.
        setStyle(Style.STROKE);
    }

}
