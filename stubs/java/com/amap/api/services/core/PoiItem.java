// Stand-in for AMap search's PoiItem (com.amap.api.services.core): one place found by PoiSearch.
package com.amap.api.services.core;

public class PoiItem {
    private final String mTitle, mSnippet;
    private final LatLonPoint mPoint;

    public PoiItem(String title, String snippet, LatLonPoint point) {
        mTitle = title;
        mSnippet = snippet;
        mPoint = point;
    }

    public String getTitle() { return mTitle; }

    /** The address. */
    public String getSnippet() { return mSnippet; }

    public LatLonPoint getLatLonPoint() { return mPoint; }
}
