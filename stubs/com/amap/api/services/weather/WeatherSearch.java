package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the AMap search SDK's WeatherSearch (the real one asks the provider's servers): live weather
// answers asynchronously on the main thread from the weather that a test or the start example hands over per
// city code with putWeather(...); for an unknown city, and for forecasts, it answers the network error 1806,
// as the real one does offline.
public class WeatherSearch {

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_NETWORK_ERROR = 1806;

    private static final Map<String, LocalWeatherLive> WEATHER = new HashMap<String, LocalWeatherLive>();

    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    /**
     * The context is ignored here, unlike the SDK class, which needs it to send its requests.
     */
    public WeatherSearch(Context context) {
    }

    /** Test hook: the live weather of a city, by its city code (or name, whichever the query uses). */
    public static void putWeather(String cityCode, String weather, String temperature) {
        synchronized (WEATHER) {
            WEATHER.put(cityCode, new LocalWeatherLive(weather, temperature));
        }
    }

    /** Test hook: forgets all weather. */
    public static void clearWeather() {
        synchronized (WEATHER) {
            WEATHER.clear();
        }
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        final OnWeatherSearchListener target = listener;
        final WeatherSearchQuery asked = query;
        final LocalWeatherLive live;
        synchronized (WEATHER) {
            live = asked == null ? null : WEATHER.get(asked.getCity());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (asked != null && asked.getType() == WeatherSearchQuery.WEATHER_TYPE_FORECAST) {
                    target.onWeatherForecastSearched(null, CODE_NETWORK_ERROR);
                } else if (live == null) {
                    target.onWeatherLiveSearched(null, CODE_NETWORK_ERROR);
                } else {
                    target.onWeatherLiveSearched(new LocalWeatherLiveResult(live), CODE_SUCCESS);
                }
            }
        });
    }

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }
}
