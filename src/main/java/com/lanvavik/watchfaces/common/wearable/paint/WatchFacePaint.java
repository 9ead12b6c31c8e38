package com.lanvavik.watchfaces.common.wearable.paint;

import android.graphics.Paint;

/**
 * Base paint for watch faces, with anti-aliasing enabled.
 */
public class WatchFacePaint extends Paint {

    public WatchFacePaint() {
        super();
        // Every subclass inherits anti-aliasing by calling this constructor first.
        setAntiAlias(true);
    }

}
