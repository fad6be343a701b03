package com.amap.api.services.geocoder;

// Stand-in for the AMap search SDK's RegeocodeAddress (its services answer only from the provider's servers):
// the address found for a point.
public class RegeocodeAddress {

    /**
     * Only the formatted address is kept; AMap's RegeocodeAddress also gives province, city,
     * district and more.
     */
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
