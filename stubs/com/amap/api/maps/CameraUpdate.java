package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

// Stand-in for the AMap 3D map SDK's CameraUpdate (the real SDK needs native libraries): either a whole
// camera position or a new zoom level, applied by AMap.moveCamera.
public final class CameraUpdate {

    final CameraPosition position;
    final Float zoom;

    CameraUpdate(CameraPosition position, Float zoom) {
        this.position = position;
        this.zoom = zoom;
    }
}
