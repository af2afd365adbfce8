// Stand-in for AMap search's GeocodeSearch (com.amap.api.services.geocoder), a map-service stand-in over PlaceTable:
// reverse geocoding answers the nearest table place within 50 km ("city + address", code 1000), or code 1900 and a
// result without address when none is that near. Delivered on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_NO_PLACE = 1900;
    private static final double MAX_DISTANCE = 50000;
    private OnGeocodeSearchListener mListener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        PlaceTable.Place place = PlaceTable.nearest(point.getLatitude(), point.getLongitude());
        boolean found = PlaceTable.distance(point.getLatitude(), point.getLongitude(), place.lat, place.lng) <= MAX_DISTANCE;
        final RegeocodeResult result = new RegeocodeResult(found ? new RegeocodeAddress(place.city + place.address) : null);
        final int code = found ? CODE_SUCCESS : CODE_NO_PLACE;
        final OnGeocodeSearchListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(result, code);
            }
        });
    }
}
