package com.lanvavik.clockwise.common;

import android.text.TextUtils;
import android.text.format.Time;

/**
 * A time of day as the watch face draws it: the fields of {@link Time} plus the milliseconds of
 * the current second.
 */
public class WatchFaceTime extends Time {

    /**
     * Milliseconds into the current second, 0 to 999.
     */
    public int millis;

    /**
     * Creates a time set to now in the default time zone.
     */
    public WatchFaceTime() {
        long now = System.currentTimeMillis();
        set(now);
        // Taken from the same instant as the fields, so millis and second always agree.
        millis = (int) (now % 1000);
    }

    /**
     * Compares the field alone: 10:00:05 and 10:01:05 count as the same second.
     */
    public boolean hasSecondChanged(WatchFaceTime other) {
        return second != other.second;
    }

    public boolean hasMinuteChanged(WatchFaceTime other) {
        return minute != other.minute;
    }

    public boolean hasHourChanged(WatchFaceTime other) {
        return hour != other.hour;
    }

    public boolean hasTimeZoneChanged(WatchFaceTime other) {
        return !TextUtils.equals(timezone, other.timezone);
    }
}
