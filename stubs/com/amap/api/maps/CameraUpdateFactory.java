package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

// Stand-in for the AMap 3D map SDK's CameraUpdateFactory (the real SDK needs native libraries).
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * This stub offers only zoomTo and newCameraPosition; AMap's factory has more.
     */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, null);
    }
}
