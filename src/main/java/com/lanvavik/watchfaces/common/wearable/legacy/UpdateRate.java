package com.lanvavik.watchfaces.common.wearable.legacy;

public enum UpdateRate {
    /**
     * Nominal period of each rate in milliseconds; CONTINUOUS is roughly 30 frames per second.
     */
    HOUR(3600000), MINUTE(60000), SECOND(1000), HALF_SECOND(500), CONTINUOUS(33); // all of these are millis

    public long millis;
    UpdateRate(long time) {
        millis = time;
    }
}
