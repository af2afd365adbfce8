// Stand-in for AMap search's RegeocodeQuery (com.amap.api.services.geocoder): the point to reverse-geocode.
// The stand-in answers the nearest place, so radius and coordinate type are not used.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint mPoint;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) { mPoint = point; }

    public LatLonPoint getPoint() { return mPoint; }
}
