package com.amap.api.services.weather;

// Stand-in for the AMap search SDK's LocalDayWeatherForecast (its services answer only from the provider's
// servers): one day of a forecast, which the stand-in never has.
public class LocalDayWeatherForecast {

    /**
     * No getters here, unlike the SDK's date and day temperatures.
     */
    LocalDayWeatherForecast() {
    }
}
