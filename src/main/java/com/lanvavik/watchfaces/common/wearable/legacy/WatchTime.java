/*
 * Keeps two process-wide snapshots of the time, previous and current, as float fields that
 * renderers turn into hand angles. Each update call first copies the current snapshot into the
 * last one and then fills the current one from the new time. Comparing the two tells which hour,
 * minute or second boundaries a tick crossed. Static helpers convert whole or fractional units
 * into degrees through TimeUtil.
 */
package com.lanvavik.watchfaces.common.wearable.legacy;

import android.content.Context;
import android.text.format.Time;

import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.util.TimeUtil;

/**
 *
 * Holds time information for use in rendering.
 *
 */
public class WatchTime {

    /**
     * These are static, so every watch face in the process shares the two snapshots. Their fields
     * are zero until the first update.
     */
    private static final WatchTime mLastTime = new WatchTime();
    private static final WatchTime mCurrentTime = new WatchTime();

    private Time mTime = new Time();
    private boolean mIs24HourFormat = false;

    private float mDayOfMonth;
    private float m24Hour;
    private float m12Hour;
    private float mMinute;
    private float mSecond;
    private float mMillisecond;

    public static WatchTime getLastTime() {
        return mLastTime;
    }

    public static WatchTime getCurrentTime() {
        return mCurrentTime;
    }

    public static void update(Context context, WatchFaceTime previousTime, WatchFaceTime updatedTime, boolean is24HourFormat) {

        mLastTime.setTime(previousTime);
        // The last snapshot's fields come from the current snapshot, not from previousTime, so
        // they hold whatever the previous update stored. Only the Time object is taken from
        // previousTime.
        mLastTime.set24HourFormat(mCurrentTime.is24HourFormat());
        mLastTime.setDayOfMonth(mCurrentTime.getDayOfMonth());
        mLastTime.set24Hour(mCurrentTime.get24Hour());
        mLastTime.set12Hour(mCurrentTime.get12Hour());
        mLastTime.setMinute(mCurrentTime.getMinute());
        mLastTime.setSecond(mCurrentTime.getSecond());
        mLastTime.setMillisecond(mCurrentTime.getMillisecond());

        if (mCurrentTime.getTime() == null) {
            mCurrentTime.setTime(new Time());
        }

        mCurrentTime.setTime(updatedTime);
        mCurrentTime.set24HourFormat(is24HourFormat);
        mCurrentTime.setDayOfMonth(updatedTime.monthDay);
        mCurrentTime.set24Hour(updatedTime.hour);
        mCurrentTime.set12Hour(updatedTime.hour12);
        mCurrentTime.setMinute(updatedTime.minute);
        mCurrentTime.setSecond(updatedTime.second);
        // Milliseconds come from the system clock modulo 1000, not from updatedTime; a clock at
        // 1234567 ms gives 567.
        mCurrentTime.setMillisecond(System.currentTimeMillis() % 1000);
    }

    public Time getTime() {
        return mTime;
    }
    private void setTime(Time time) {
        mTime = time;
    }

    public boolean is24HourFormat() {
        return mIs24HourFormat;
    }

    public void set24HourFormat(boolean is24HourFormat) {
        mIs24HourFormat = is24HourFormat;
    }

    /**
     *
     * @return 1 - 31
     */
    public float getDayOfMonth() {
        return mDayOfMonth;
    }

    private void setDayOfMonth(float dayOfMonth) {
        mDayOfMonth = dayOfMonth;
    }

    public float get24Hour() {
        return m24Hour;
    }

    private void set24Hour(float hour) {
        m24Hour = hour;
    }

    public float get12Hour() {
        return m12Hour;
    }

    private void set12Hour(float hour) {
        m12Hour = hour;

        // A 12-hour value of 0 is stored as 12, so it reads as 12 on the dial.
        if (m12Hour == 0f) {
            m12Hour = 12f;
        }
    }

    public float getMinute() {
        return mMinute;
    }

    private void setMinute(float minute) {
        mMinute = minute;
    }

    public float getSecond() {
        return mSecond;
    }

    private void setSecond(float second) {
        mSecond = second;
    }

    public float getMillisecond() {
        return mMillisecond;
    }

    private void setMillisecond(float millisecond) {
        mMillisecond = millisecond;
    }

    public static float getDegreesFromHour(int hour, int minute) {

        // Adds the minute as a fraction of an hour before TimeUtil converts it; hour 3 and minute
        // 30 pass 3.5.
        float hourFract = hour + ((float) minute / 60f);
        return TimeUtil.getHourDegrees(hourFract);
    }

    public static float getDegreesFromHour(int hour) {

        return TimeUtil.getHourDegrees(hour);
    }

    public static float getDegreesFromMinute(int minute, int second) {

        float minuteFract = minute + ((float) second / 60f);
        return TimeUtil.getMinuteDegrees(minuteFract);
    }

    public static float getDegreesFromMinute(int minute) {

        return TimeUtil.getMinuteDegrees(minute);
    }

    public static float getDegreesFromSecond(int second, int millisecond) {

        // Milliseconds become a fraction of a second; second 15 and millisecond 500 pass 15.5.
        float secondFract = second + ((float) millisecond / 1000f);
        return TimeUtil.getSecondDegrees(secondFract);
    }

    public static float getDegreesFromSecond(int second) {

        return TimeUtil.getSecondDegrees(second);
    }

    /**
     * Uses additional period information to render a more fluid hand movement.
     */
    public float getHourDegreesContinuous() {

        // The float fields are cut to ints before the fraction is added, so the hour hand moves in
        // whole-minute steps.
        return getDegreesFromHour((int)get12Hour(), (int)getMinute());
    }

    /**
     * Uses additional period information to render a more fluid hand movement.
     */
    public float getMinuteDegreesContinuous() {

        return getDegreesFromMinute((int)getMinute(), (int)getSecond());
    }

    /**
     * Uses additional period information to render a more fluid hand movement.
     */
    public float getSecondDegreesContinuous() {

        // Uses the millisecond stored at the last update, so this angle changes only when update
        // runs.
        return getDegreesFromSecond((int)getSecond(), (int)getMillisecond());
    }
}
