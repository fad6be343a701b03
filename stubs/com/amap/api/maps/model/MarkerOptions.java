package com.amap.api.maps.model;

// Stand-in for the AMap 3D map SDK's MarkerOptions (the real SDK needs native libraries): position, icon
// and visibility of a marker to add; each setter returns this for chaining.
public final class MarkerOptions {

    /**
     * Only position, icon and visibility are carried; AMap's MarkerOptions also has title,
     * snippet, anchor and more.
     */
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean visible = true;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }
}
