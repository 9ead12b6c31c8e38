package com.lanvavik.watchfaces.common.wearable.paint;

import android.graphics.DashPathEffect;

/**
 * Paint for drawing dashed stroke paths.
 *
 */
public class WatchFaceDashedStrokePaint extends WatchFacePaint {

    /**
     * Instantiates a new Watch face dashed stroke paint.
     *
     * @param onLength  the on length
     * @param offLength the off length
     */
    public WatchFaceDashedStrokePaint(final float onLength, final float offLength) {
        super();
        setStyle(Style.STROKE);
        // The pattern array alternates drawn and skipped lengths in pixels, e.g. {4, 2} draws 4
        // and skips 2; phase 0 starts on a drawn segment.
        setPathEffect(new DashPathEffect(new float[] {onLength, offLength}, 0));
    }

}
