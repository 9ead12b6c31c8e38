package com.lanvavik.clockwise.common.util;

import com.lanvavik.clockwise.common.WatchFaceTime;

/**
 * Hand angles for a time: 0 degrees is 12 o'clock and angles grow clockwise. Each hand moves
 * smoothly, taking in the smaller units below it.
 */
public class TimeUtil {

    public static float getHourDegrees(WatchFaceTime time) {
        // At 15:30:00.000 this gives 90 + 180 / 12 = 105 degrees; hour % 12 folds 15 onto 3.
        return (time.hour % 12) * 30f + getMinuteDegrees(time) / 12f;
    }

    public static float getMinuteDegrees(WatchFaceTime time) {
        return time.minute * 6f + getSecondDegrees(time) / 60f;
    }

    public static float getSecondDegrees(WatchFaceTime time) {
        return (time.second + time.millis / 1000f) * 6f;
    }
}
