package com.lanvavik.watchfaces.common.wearable.paint;

/**
 * Paint for drawing stroke paths with rounded ends.
 *
 */
public class WatchFaceRoundStrokePaint extends WatchFacePaint {

    /**
     * Instantiates a new Watch face round stroke paint.
     */
    public WatchFaceRoundStrokePaint() {
        super();
        setStyle(Style.STROKE);
        // Round caps extend each open end by half the stroke width.
        setStrokeCap(Cap.ROUND);
    }

}
