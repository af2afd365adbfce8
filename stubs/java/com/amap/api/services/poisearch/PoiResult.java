// Stand-in for AMap search's PoiResult (com.amap.api.services.poisearch): the places found.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final ArrayList<PoiItem> mPois;

    public PoiResult(ArrayList<PoiItem> pois) { mPois = pois; }

    /** Never null. */
    public ArrayList<PoiItem> getPois() { return mPois; }
}
