package com.lanvavik.watchfaces.common.wearable.config.legacy;

/**
 * Receives a single setting chosen in a legacy config screen.
 */
public interface WearableConfigListener {

    /**
     * shouldExit asks the screen to close after the value is stored.
     */
    void onConfigCompleted(String key, Object value, boolean shouldExit);
}
