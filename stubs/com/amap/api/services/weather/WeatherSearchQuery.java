package com.amap.api.services.weather;

// Stand-in for the AMap search SDK's WeatherSearchQuery (its services answer only from the provider's
// servers): the city (name or city code) and whether live weather or a forecast is wanted.
public class WeatherSearchQuery {

    public static final int WEATHER_TYPE_LIVE = 1;
    public static final int WEATHER_TYPE_FORECAST = 2;

    private final String city;
    private final int type;

    public WeatherSearchQuery(String city, int type) {
        this.city = city;
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public int getType() {
        return type;
    }
}
