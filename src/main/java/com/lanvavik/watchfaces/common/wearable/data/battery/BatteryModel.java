/*
 * Holds the watch battery percentage, a charging flag and the phone battery percentage as plain
 * mutable fields, shared by BatteryClient with its listeners. Both levels start at -1, the value
 * BatteryClient also stores when a reading fails or no phone is connected.
 */
package com.lanvavik.watchfaces.common.wearable.data.battery;

/**
 * Simple container for battery level data. Used when {@link BatteryClient} notifies its client
 * listener.
 */
public class BatteryModel {

    private int mBatteryLevel = -1;
    private boolean mIsCharging = false;
    private int mPhoneBatteryLevel = -1;

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        mBatteryLevel = batteryLevel;
    }

    public boolean isCharging() {
        return mIsCharging;
    }

    public void setIsCharging(boolean isCharging) {
        mIsCharging = isCharging;
    }

    public int getPhoneBatteryLevel() {
        return mPhoneBatteryLevel;
    }

    public void setPhoneBatteryLevel(int batteryLevel) {
        mPhoneBatteryLevel = batteryLevel;
    }
}
