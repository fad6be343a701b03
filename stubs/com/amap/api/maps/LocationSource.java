package com.amap.api.maps;

import android.location.Location;

// Stand-in for the AMap 3D map SDK's LocationSource (the real SDK needs native libraries): what feeds the
// map the phone's own position.
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
