// Stand-in for AMap search's PoiSearch (com.amap.api.services.poisearch), a map-service stand-in over PlaceTable:
// the places matching the query's keyword (name or address; empty = all) and city (code or name; empty = any),
// within the bound's radius of its centre sorted nearest first when a bound is set, else in table order.
// Delivered to onPoiSearched with code 1000 on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String mKeyword, mCity;

        /** The table has no categories, so category is not used. */
        public Query(String query, String category, String city) {
            mKeyword = query;
            mCity = city;
        }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;

        /** Radius in metres. */
        public SearchBound(LatLonPoint center, int radius) {
            mCenter = center;
            mRadius = radius;
        }
    }

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        List<PlaceTable.Place> places = mBound == null ? PlaceTable.PLACES
                : PlaceTable.byDistance(mBound.mCenter.getLatitude(), mBound.mCenter.getLongitude());
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (PlaceTable.Place place : places) {
            if (PlaceTable.matches(place, mQuery.mKeyword) && PlaceTable.inCity(place, mQuery.mCity) && (mBound == null
                    || PlaceTable.distance(mBound.mCenter.getLatitude(), mBound.mCenter.getLongitude(), place.lat,
                    place.lng) <= mBound.mRadius)) {
                pois.add(new PoiItem(place.name, place.address, place.getPoint()));
            }
        }
        final PoiResult result = new PoiResult(pois);
        final OnPoiSearchListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, 1000);
            }
        });
    }
}
