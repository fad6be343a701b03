package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

// Stand-in for the AMap 3D map SDK's CoordinateConverter (the real SDK needs native libraries). Shifting GPS
// (WGS-84) points to the provider's map datum is the provider's own service, so convert() returns the point
// unchanged (a new LatLng with the same values).
public final class CoordinateConverter {

    /**
     * Only GPS exists here; AMap's CoordType also lists other sources, such as BAIDU.
     */
    public enum CoordType {
        GPS
    }

    private LatLng source;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.source = point;
        return this;
    }

    /** The point given to coord(), unchanged; null when none was given. */
    public LatLng convert() {
        if (source == null) {
            return null;
        }
        return new LatLng(source.latitude, source.longitude);
    }
}
