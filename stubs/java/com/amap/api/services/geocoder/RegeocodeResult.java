// Stand-in for AMap search's RegeocodeResult (com.amap.api.services.geocoder): a reverse-geocode answer.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress mAddress;

    public RegeocodeResult(RegeocodeAddress address) { mAddress = address; }

    /** Null when no place was found. */
    public RegeocodeAddress getRegeocodeAddress() { return mAddress; }
}
