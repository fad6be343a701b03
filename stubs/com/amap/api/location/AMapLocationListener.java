package com.amap.api.location;

import android.location.LocationListener;

// Stand-in for the AMap Location SDK 1.x AMapLocationListener (no registry serves that SDK): a platform
// LocationListener that also receives the provider's own fixes.
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
