// Stand-in for AMap search's Tip (com.amap.api.services.help): one input tip.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String mName, mAddress;
    private final LatLonPoint mPoint;

    public Tip(String name, String address, LatLonPoint point) {
        mName = name;
        mAddress = address;
        mPoint = point;
    }

    public String getName() { return mName; }

    public String getAddress() { return mAddress; }

    /** Null for a tip that is only a keyword. */
    public LatLonPoint getPoint() { return mPoint; }
}
