package com.amap.api.services.geocoder;

// Stand-in for the AMap search SDK's RegeocodeResult (its services answer only from the provider's servers):
// the answer to a RegeocodeQuery.
public class RegeocodeResult {

    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
