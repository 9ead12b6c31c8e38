/*
 * Selects whether only current weather or forecast data is requested too.
 */
package com.lanvavik.watchfaces.common.weather;

public enum WeatherRequestType {

    CURRENT,
    CURRENT_AND_FORECAST
}
