/*
 * Holds the weather conditions and location permission flag that WeatherClient updates in place;
 * permission starts true and conditions stay null until a reply parses.
 */
package com.lanvavik.watchfaces.common.wearable.data.weather;

import com.lanvavik.watchfaces.common.weather.WeatherData;

public class WeatherModel {

    private WeatherData mConditions;
    private boolean mHasPermission = true;

    public WeatherData getWeatherConditionsData() {
        return mConditions;
    }

    public void setWeatherConditionsData(WeatherData conditions){
        mConditions = conditions;
    }

    public boolean hasPermission() {
        return mHasPermission;
    }

    public void setHasPermission(boolean hasPermission) {
        mHasPermission = hasPermission;
    }
}
