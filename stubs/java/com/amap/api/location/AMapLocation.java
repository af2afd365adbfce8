// Stand-in for AMap location's AMapLocation (com.amap.api.location): a platform Location with the city, city code
// and address of the nearest table place, or an error code (0 = success).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int mErrorCode, mLocationType;
    String mErrorInfo = "success", mCity, mCityCode, mAddress;

    AMapLocation(Location location) { super(location); }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    public int getErrorCode() { return mErrorCode; }

    public String getErrorInfo() { return mErrorInfo; }

    public String getCity() { return mCity; }

    public String getCityCode() { return mCityCode; }

    public String getAddress() { return mAddress; }

    /** 1 = GPS, 4 = cached (passive provider), 5 = network. */
    public int getLocationType() { return mLocationType; }
}
