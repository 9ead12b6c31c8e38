package com.lanvavik.watchfaces.common.wearable.paint;

/**
 * Paint for drawing fill paths.
 *
 */
public class WatchFaceFillPaint extends WatchFacePaint {

    /**
     * Instantiates a new Watch face fill paint.
     */
    public WatchFaceFillPaint() {
        super();
        // Fill style paints the interior only, with no outline stroke.
        setStyle(Style.FILL);
    }

}
