/*
 * Gson-mapped weather bundle holding a forecast list, sunrise and sunset times, the current
 * conditions and the next distinct conditions. Every field has a getter and, except the forecast
 * list, a setter; forecast entries are appended one at a time with addWeatherDataPoint.
 */
package com.lanvavik.watchfaces.common.weather;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WeatherData {

    /**
     * Starts empty with capacity 5, so a bundle without forecast entries yields an empty list, not
     * null.
     */
    @SerializedName("forecast")
    private List<WeatherDataPoint> mForecastDataPoints = new ArrayList<WeatherDataPoint>(5);

    @SerializedName("sunrise")
    private long mSunriseTime = 0;

    @SerializedName("sunset")
    private long mSunsetTime = 0;

    /**
     * Stay null unless set or present in the parsed JSON, so callers must check for null.
     */
    @SerializedName("current")
    private WeatherDataPoint mCurrentConditions = null;

    @SerializedName("next")
    private WeatherDataPoint mNextUniqueConditions = null;


    /**
     * Returns the stored list itself, so changes made through it alter this object's forecast.
     */
    public List<WeatherDataPoint> getForecastDataPoints() {
        return mForecastDataPoints;
    }


    public void addWeatherDataPoint(WeatherDataPoint weatherDataPoint) {
        mForecastDataPoints.add(weatherDataPoint);
    }


    public WeatherDataPoint getCurrentConditions() {
        return mCurrentConditions;
    }


    public void setCurrentConditions(WeatherDataPoint weatherDataPoint) {
        mCurrentConditions = weatherDataPoint;
    }


    public WeatherDataPoint getNextUniqueConditions() {
        return  mNextUniqueConditions;
    }


    public void setNextUniqueConditions(WeatherDataPoint weatherDataPoint) {
        mNextUniqueConditions = weatherDataPoint;
    }


    public long getSunriseTime() {
        return mSunriseTime;
    }


    public void setSunriseTime(long sunriseTime) {
        mSunriseTime = sunriseTime;
    }


    public long getSunsetTime() {
        return mSunsetTime;
    }


    public void setSunsetTime(long sunsetTime) {
        mSunsetTime = sunsetTime;
    }

}
