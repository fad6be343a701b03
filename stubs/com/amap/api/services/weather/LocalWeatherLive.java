package com.amap.api.services.weather;

// Stand-in for the AMap search SDK's LocalWeatherLive (its services answer only from the provider's servers):
// the weather now (e.g. 晴, 多云, 小雨) and the temperature in degrees Celsius, as text.
public class LocalWeatherLive {

    /**
     * Unlike the SDK class, this has no city, wind or humidity.
     */
    private final String weather;
    private final String temperature;

    LocalWeatherLive(String weather, String temperature) {
        this.weather = weather;
        this.temperature = temperature;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }
}
