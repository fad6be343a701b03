package com.amap.api.maps.model;

// Stand-in for the AMap 3D map SDK's BitmapDescriptorFactory (the real SDK needs native libraries):
// fromResource(id) makes an icon that remembers the resource id.
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
