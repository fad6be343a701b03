package com.amap.api.maps.model;

// Stand-in for the AMap 3D map SDK's BitmapDescriptor (the real SDK needs native libraries): it only holds
// the drawable resource id the icon was made from.
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor(" + resourceId + ")";
    }
}
