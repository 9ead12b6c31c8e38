/*
 * Weather condition values whose JSON names are fixed by the SerializedName annotations, so
 * renaming a constant does not change its serialized form. UNKNOWN is the default condition a
 * WeatherDataPoint holds.
 */
package com.lanvavik.watchfaces.common.weather;

import com.google.gson.annotations.SerializedName;

public enum WeatherConditionCode {

    @SerializedName("CLEAR_DAY") CLEAR_DAY,
    @SerializedName("CLEAR_NIGHT") CLEAR_NIGHT,
    @SerializedName("RAIN") RAIN,
    @SerializedName("SNOW") SNOW,
    @SerializedName("SLEET") SLEET,
    @SerializedName("WIND") WIND,
    @SerializedName("FOG") FOG,
    @SerializedName("CLOUDY") CLOUDY,
    @SerializedName("PARTLY_CLOUDY_DAY") PARTLY_CLOUDY_DAY,
    @SerializedName("PARTLY_CLOUDY_NIGHT") PARTLY_CLOUDY_NIGHT,
    @SerializedName("UNKNOWN") UNKNOWN
}
