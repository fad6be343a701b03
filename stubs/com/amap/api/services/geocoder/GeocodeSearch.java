package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the AMap search SDK's GeocodeSearch (the real one asks the provider's servers): reverse
// geocoding answers asynchronously on the main thread from addresses that a test or the start example hands
// over with putAddress(...); with none near the point it answers the network error 1806, as the real one does
// offline. The point is used as given (no datum shift).
public class GeocodeSearch {

    public static final String GPS = "gps";

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_NETWORK_ERROR = 1806;
    private static final double MEAN_EARTH_RADIUS_M = 6371008.8;
    private static final double MIN_RADIUS_M = 1.0;

    private static final List<Place> PLACES = new ArrayList<Place>();

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    /** Test hook: the address of a point. A query gets the nearest address within its radius. */
    public static void putAddress(double latitude, double longitude, String address) {
        synchronized (PLACES) {
            PLACES.add(0, new Place(latitude, longitude, address));
        }
    }

    /** Test hook: forgets every address. */
    public static void clearAddresses() {
        synchronized (PLACES) {
            PLACES.clear();
        }
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Only reverse geocoding is offered; AMap's GeocodeSearch also has getFromLocationNameAsyn,
     * answered through onGeocodeSearched, which this stub never calls.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        final String address = query == null ? null : find(query.getPoint(), query.getRadius());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (address == null) {
                    target.onRegeocodeSearched(null, CODE_NETWORK_ERROR);
                } else {
                    target.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address)), CODE_SUCCESS);
                }
            }
        });
    }

    private static String find(LatLonPoint point, float radius) {
        if (point == null) {
            return null;
        }
        double limit = Math.max(radius, MIN_RADIUS_M);
        String best = null;
        double bestDistance = Double.MAX_VALUE;
        synchronized (PLACES) {
            for (Place place : PLACES) {
                double d = distance(point.getLatitude(), point.getLongitude(), place.latitude, place.longitude);
                if (d <= limit && d < bestDistance) {
                    best = place.address;
                    bestDistance = d;
                }
            }
        }
        return best;
    }

    /** Haversine distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * MEAN_EARTH_RADIUS_M * Math.atan2(Math.sqrt(h), Math.sqrt(Math.max(0.0, 1 - h)));
    }

    private static final class Place {
        final double latitude;
        final double longitude;
        final String address;

        Place(double latitude, double longitude, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
