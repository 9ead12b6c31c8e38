package com.lanvavik.clockwise.common;

/**
 * The display modes a watch face is drawn in.
 */
public enum WatchMode {
    /**
     * Declaration order fixes each ordinal; inserting a constant shifts those after it.
     */
    INTERACTIVE,
    AMBIENT,
    LOW_BIT,
    BURN_IN,
    LOW_BIT_BURN_IN
}
