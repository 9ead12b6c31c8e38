package com.lanvavik.watchfaces.common.wearable.paint;

import android.graphics.Typeface;

/**
 * Paint for drawing text.
 *
 */
public class WatchFaceTextPaint extends WatchFacePaint {

    /**
     * Instantiates a new Watch face text paint.
     */
    public WatchFaceTextPaint(final String typefaceFamily, final int style, final Align align) {
        super();
        // Typeface.create falls back to a default family when the name is not found, so the style
        // still applies.
        setTypeface(Typeface.create(typefaceFamily, style));
        setTextAlign(align);
    }

}
