/*
 * One weather sample: a condition, a timestamp and a temperature, each mapped to a short JSON name
 * and defaulting to UNKNOWN, 0 and 0 when absent.
 */
package com.lanvavik.watchfaces.common.weather;

import com.google.gson.annotations.SerializedName;

public class WeatherDataPoint {

    @SerializedName("condition")
    private WeatherConditionCode mWeatherConditionCode = WeatherConditionCode.UNKNOWN;

    @SerializedName("time")
    private long mTime = 0;

    @SerializedName("temp")
    private double mTemperature = 0;


    public WeatherConditionCode getWeatherConditionCode() {
        return mWeatherConditionCode;
    }


    public void setWeatherConditionCode(WeatherConditionCode weatherConditionCode) {
        mWeatherConditionCode = weatherConditionCode;
    }


    public long getTime() {
        return mTime;
    }


    /**
     * Treats mTime as seconds: a time of 1500 gives 1500000 milliseconds.
     */
    public long getTimeMillis() {
        return mTime * 1000;
    }


    public void setTime(long time) {
        mTime = time;
    }


    public double getTemperature() {
        return mTemperature;
    }


    public void setTemperature(double temp) {
        mTemperature = temp;
    }

}
