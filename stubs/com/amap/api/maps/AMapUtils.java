package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

// Stand-in for the AMap 3D map SDK's AMapUtils (the real SDK needs native libraries):
// calculateLineDistance is the great-circle (haversine) distance on a sphere of the mean Earth radius.
public final class AMapUtils {

    private static final double MEAN_EARTH_RADIUS_M = 6371008.8;

    private AMapUtils() {
    }

    /** The distance in metres between two points, or 0 if either is null. */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return 0.0f;
        }
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double angle = 2 * Math.atan2(Math.sqrt(h), Math.sqrt(Math.max(0.0, 1 - h)));
        return (float) (MEAN_EARTH_RADIUS_M * angle);
    }
}
