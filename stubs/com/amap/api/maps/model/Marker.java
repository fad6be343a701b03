package com.amap.api.maps.model;

import java.util.List;

// Stand-in for the AMap 3D map SDK's Marker (the real SDK needs native libraries): a marker on the map that
// keeps the exact position, icon and visibility it was added with; destroy() takes it off its map.
public final class Marker {

    /**
     * Position, icon and visibility are fixed here, while AMap's Marker lets them change through
     * setPosition, setIcon and setVisible.
     */
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final boolean visible;
    private final List<Marker> owner;

    /** Made by AMap.addMarker; owner is the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.visible = options.isVisible();
        this.owner = owner;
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

    /** Removes the marker from its map; does nothing when it is gone already (after AMap.clear()). */
    public void destroy() {
        owner.remove(this);
    }
}
