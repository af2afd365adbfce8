// Stand-in for AMap search's LatLonPoint (com.amap.api.services.core): a latitude/longitude pair.
package com.amap.api.services.core;

public class LatLonPoint {
    private final double mLatitude, mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() { return mLatitude; }

    public double getLongitude() { return mLongitude; }
}
