package com.amap.api.services.geocoder;

// Stand-in for the AMap search SDK's GeocodeResult (its services answer only from the provider's servers):
// the answer to an address-to-point search, which the stand-in never runs.
public class GeocodeResult {

    GeocodeResult() {
    }
}
