package com.amap.api.services.weather;

// Stand-in for the AMap search SDK's LocalWeatherForecastResult (its services answer only from the provider's
// servers): the answer to a forecast query, which the stand-in never has.
public class LocalWeatherForecastResult {

    /**
     * No getForecastResult() here, unlike the SDK class.
     */
    LocalWeatherForecastResult() {
    }
}
