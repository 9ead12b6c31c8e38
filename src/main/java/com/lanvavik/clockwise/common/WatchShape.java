package com.lanvavik.clockwise.common;

/**
 * The screen shape of the watch; UNKNOWN until the insets have been applied.
 */
public enum WatchShape {
    /**
     * UNKNOWN is declared first and so has ordinal 0.
     */
    UNKNOWN,
    SQUARE,
    CIRCLE
}
