// Stand-in for AMap search's RegeocodeAddress (com.amap.api.services.geocoder): the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String mFormatAddress;

    public RegeocodeAddress(String formatAddress) { mFormatAddress = formatAddress; }

    public String getFormatAddress() { return mFormatAddress; }
}
