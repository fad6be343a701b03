package com.amap.api.location;

import android.location.Location;

// Stand-in for the AMap Location SDK 1.x AMapLocation (no registry serves that SDK): a platform Location
// that also names the city, its city code and the district it lies in.
public class AMapLocation extends Location {

    /**
     * Only city, city code and district are kept here; AMap's AMapLocation also carries province,
     * address and more.
     */
    private String city;
    private String cityCode;
    private String district;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
        if (location instanceof AMapLocation) {
            AMapLocation other = (AMapLocation) location;
            city = other.city;
            cityCode = other.cityCode;
            district = other.district;
        }
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
