package com.lanvavik.watchfaces.common.wearable.data;

/**
 * Priority hint for the mechanism used to send a message.  Use high for a fast connection
 * and normal for a slower one.  Not all implementations heed this value.
 */

public enum MessagePriority {
    /**
     * NORMAL first, so ordinal order runs from slower to faster transport.
     */
    NORMAL, HIGH
}
